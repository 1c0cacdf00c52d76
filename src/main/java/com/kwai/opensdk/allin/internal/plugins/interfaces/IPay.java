/*
 * Payment contract for a channel: it checks support for a method by name, pays with a PayModel and
 * exposes string extras.
 */
package com.kwai.opensdk.allin.internal.plugins.interfaces;

import com.kwai.opensdk.allin.client.model.PayModel;

import java.util.Map;

public interface IPay {

    boolean isMethodSupport(String methodName);

    void pay(PayModel payModel);

    Map<String, String> getExtraData();
}

/*
 * Pay answer: the result model on success, a code and message on failure.
 */
package com.kwai.opensdk.allin.client.listener;

import com.kwai.opensdk.allin.client.model.PayResultModel;

public interface AllInPayListener {

    void onPaySuccess(PayResultModel payResultModel);

    void onPayFail(int code, String msg);
}

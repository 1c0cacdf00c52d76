/*
 * Set through AllInSDKClient.setUserListener, which passes it on to AllInServer; carries login,
 * logout, query and account-switch answers.
 */
package com.kwai.opensdk.allin.client.listener;

import com.kwai.opensdk.allin.client.model.AccountModel;

/**
 * The game's listener for login results.
 */
public interface AllInUserListener {

    void onSuccess(AccountModel accountModel);

    void onError(int code, String msg);

    void onLogout();

    void onQueryResult(String result);

    void onSwitchAccount(AccountModel accountModel);
}

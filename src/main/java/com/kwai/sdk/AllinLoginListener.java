/*
 * Implements every AllInUserListener callback with an empty body, so login success, errors,
 * logout, query results and account switches are all received and ignored.
 */
package com.kwai.sdk;

import com.kwai.opensdk.allin.client.listener.AllInUserListener;
import com.kwai.opensdk.allin.client.model.AccountModel;

public class AllinLoginListener implements AllInUserListener {
    @Override
    public void onSuccess(AccountModel accountModel) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onQueryResult(String result) {

    }

    @Override
    public void onSwitchAccount(AccountModel accountModel) {

    }
}

package com.kwai.opensdk.allin.internal.plugins;

/**
 * The channel's login and logoff.
 */
public abstract class IUserImpl {

    public abstract boolean isMethodSupport(String method);

    public abstract void login();

    public abstract void logoff();
}

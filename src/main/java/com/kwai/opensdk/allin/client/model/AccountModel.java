/*
 * Plain holder of an account: uid, session, nickname and channel, all null until set, handed to
 * the user listener on login success and account switch.
 */
package com.kwai.opensdk.allin.client.model;

public class AccountModel {
    private String uid;
    /**
     * Exposed through getSession; ExampleRun prints every other field but not this one.
     */
    private String session;
    private String nickName;
    private String channel;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}

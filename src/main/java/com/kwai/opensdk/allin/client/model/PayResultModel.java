/*
 * Result handed to AllInPayListener.onPaySuccess: the order id, the channel that paid and a data
 * string, all set through setters and null until set.
 */
package com.kwai.opensdk.allin.client.model;

public class PayResultModel {
    private String orderId;
    private String channel;
    private String data;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

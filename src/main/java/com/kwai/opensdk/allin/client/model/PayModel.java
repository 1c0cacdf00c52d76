/*
 * Mutable order the game fills and hands to AllInSDKClient.pay, which stores the whole object
 * under key "pay_model" in store type 1 before calling the pay plugin. Every field starts at
 * Java's default, null strings, 0 price and false point, and stays so unless set.
 */
package com.kwai.opensdk.allin.client.model;

/**
 * An order. price is in fen; data is the order JSON from the game's server.
 */
public class PayModel {
    private String orderId;
    /**
     * An int in fen: 600 means 6.00 yuan, and the largest value, 2147483647 fen, is about 21.47
     * million yuan.
     */
    private int price;
    /**
     * A string holding JSON; in ExampleRun its biz_content is itself an escaped JSON string.
     */
    private String data;
    private boolean point;
    private String productId;
    private String pointCount;
    private String vip;
    private String roleLevel;
    private String roleName;
    private String roleId;
    private String serverName;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isPoint() {
        return point;
    }

    public void setPoint(boolean point) {
        this.point = point;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPointCount() {
        return pointCount;
    }

    public void setPointCount(String pointCount) {
        this.pointCount = pointCount;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}

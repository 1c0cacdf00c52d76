package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

/**
 * Stand-in for the Xiaomi game SDK's order (the real SDK is not served here). An order is paid
 * either as an amount in yuan or as a count of a product.
 */
public class MiBuyInfo {
    private String cpOrderId;
    private String cpUserInfo;
    private String productCode;
    private int count;
    private int amount;
    private Bundle extraInfo;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}

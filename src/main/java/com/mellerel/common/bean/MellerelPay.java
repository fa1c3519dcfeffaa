/*
 * Holds one order's three string fields, set only in the constructor. The order id has no getter;
 * the product name and amount are read back, for example by the test channel's pay notice.
 */
package com.mellerel.common.bean;

// 游戏发起的订单
public class MellerelPay {
    private String order_id;
    private String product_name;
    private String amount;

    public MellerelPay(String order_id, String product_name, String amount) {
        this.order_id = order_id;
        this.product_name = product_name;
        this.amount = amount;
    }

    public String getProduct_name() {
        return product_name;
    }

    // 金额, 单位元
    public String getAmount() {
        return amount;
    }
}

/*
 * Immutable description of one purchasable good. Its id is what PlatformCallbackHandle.callBackPay
 * reports to the game.
 */
package com.obvanix.sdk.channel.platform.bean;

public class GoodsItem {
    private final String goodsId;
    private final String goodsRegisterId;
    /**
     * The price is a double, so amounts are binary floating point values.
     */
    private final double goodsPrice;

    public GoodsItem(String goodsId, String goodsRegisterId, double goodsPrice) {
        this.goodsId = goodsId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsRegisterId() {
        return goodsRegisterId;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }
}

package com.obvanix.sdk.channel.platform.bean;

public class GoodsItem {
    private final String goodsName;
    private final String goodsNumber;
    private final String goodsId;
    private final String goodsRegisterId;
    private final String goodsDescribe;
    private final String goodsIcon;
    private final double goodsPrice;
    private final int type;

    public GoodsItem(String goodsName, String goodsNumber, String goodsId, String goodsRegisterId, String goodsDescribe, String goodsIcon, double goodsPrice, int type) {
        this.goodsName = goodsName;
        this.goodsNumber = goodsNumber;
        this.goodsId = goodsId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsDescribe = goodsDescribe;
        this.goodsIcon = goodsIcon;
        this.goodsPrice = goodsPrice;
        this.type = type;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsRegisterId() {
        return goodsRegisterId;
    }

    public String getGoodsDescribe() {
        return goodsDescribe;
    }

    public String getGoodsIcon() {
        return goodsIcon;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public int getType() {
        return type;
    }
}

/*
 * A value object for one purchasable item. Name, number, ids and price are fixed at construction,
 * while description, icon and type can be set afterwards.
 */
package com.obvanix.sdk.game.platform.bean;

public class Goods {
    private final String goodsName;
    private final String goodsNumber;
    private final String goodsId;
    private final String goodsRegisterId;
    /**
     * The price is a double, so amounts such as 0.1 are not held exactly in binary.
     */
    private final double goodsPrice;
    /**
     * The mutable fields hold null or 0 until their setters run.
     */
    private String goodsDescribe;
    private String goodsIcon;
    private int type;

    /**
     * No argument is checked; nulls and any price are stored as given.
     */
    public Goods(String goodsName, String goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice) {
        this.goodsName = goodsName;
        this.goodsNumber = goodsNumber;
        this.goodsId = goodsId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsName() { return goodsName; }
    public String getGoodsNumber() { return goodsNumber; }
    public String getGoodsId() { return goodsId; }
    public String getGoodsRegisterId() { return goodsRegisterId; }
    public double getGoodsPrice() { return goodsPrice; }
    public String getGoodsDescribe() { return goodsDescribe; }
    public void setGoodsDescribe(String goodsDescribe) { this.goodsDescribe = goodsDescribe; }
    public void setGoodsIcon(String goodsIcon) { this.goodsIcon = goodsIcon; }
    public void setType(int type) { this.type = type; }
}

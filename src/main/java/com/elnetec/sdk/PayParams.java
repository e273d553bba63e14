/*
 * Mutable holder for one purchase that the game fills through setters and hands to U8Pay.pay,
 * which passes it unchanged to the pay plugin. Only productId and orderID have getters in this
 * class.
 */
package com.elnetec.sdk;

public class PayParams {

	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * price and coinNum are plain ints with no range check, so zero or negative values are stored
	 * as given.
	 */
	private int price;
	private int coinNum;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private int roleLevel;
	private String vip;
	private String payNotifyUrl;
	private String orderID;
	private String extension;

	/**
	 * Every field starts at its Java default, null or 0, until its setter is called.
	 */
	public String getProductId() {
		return productId;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setPayNotifyUrl(String payNotifyUrl) {
		this.payNotifyUrl = payNotifyUrl;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}

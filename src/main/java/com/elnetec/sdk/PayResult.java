/*
 * Payment result whose one field, productID, is exposed by getProductID.
 */
package com.elnetec.sdk;

/**
 * Result type of DefaultELNETECListener.onPayResult.
 */
public class PayResult {

	private String productID;

	public String getProductID() {
		return productID;
	}
}

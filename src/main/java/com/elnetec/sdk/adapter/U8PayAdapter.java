/*
 * Pay plugin base: pay and getGoodsList do nothing, and both queries answer false.
 */
package com.elnetec.sdk.adapter;

import com.elnetec.sdk.PayParams;

public class U8PayAdapter {

	public void pay(PayParams data) {
	}

	public void getGoodsList() {
	}

	public boolean isMycardPurchase() {
		return false;
	}

	public boolean isSupportMethod(String methodName) {
		return false;
	}
}

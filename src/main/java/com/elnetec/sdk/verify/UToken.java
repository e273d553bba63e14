/*
 * Holds the auth server's login answer in one of two forms. A failure holds only a state code, and
 * a success copies every field from the answer's "data" object. Callers check isSuc before reading
 * anything except getExtension.
 */
package com.elnetec.sdk.verify;

import org.json.JSONObject;

/**
 * The auth server's answer to a login. On failure only getExtension is meaningful: the server's
 * state, or "-1" when there was no usable answer.
 */
public class UToken {

	private final boolean suc;
	private int userID;
	private String username = "";
	private String sdkUserID = "";
	private String sdkUsername = "";
	private String token = "";
	/**
	 * Unlike the other strings, this field has no default because both constructors always set it.
	 */
	private String extension;
	private String timestamp = "";
	private String roles = "";

	/**
	 * Other fields keep their defaults: userID 0 and the empty strings. The state is stored as
	 * decimal text, so state 5 gives extension "5".
	 */
	public UToken(int state) {
		suc = false;
		extension = String.valueOf(state);
	}

	/** data: the "data" object of a {"state":1,...} answer. */
	public UToken(JSONObject data) {
		suc = true;
		// optInt yields 0 and optString yields "" when a key is missing, so an incomplete answer
		// still builds a success token with empty fields.
		userID = data.optInt("userID");
		username = data.optString("username");
		sdkUserID = data.optString("sdkUserID");
		sdkUsername = data.optString("sdkUsername");
		token = data.optString("token");
		extension = data.optString("extension");
		timestamp = data.optString("timestamp");
		roles = data.optString("roles");
	}

	public boolean isSuc() {
		return suc;
	}

	public int getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getSdkUsername() {
		return sdkUsername;
	}

	public String getToken() {
		return token;
	}

	public String getExtension() {
		return extension;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getRoles() {
		return roles;
	}
}

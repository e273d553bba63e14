/*
 * Mutable bean the game fills and passes to U8Share.share, which hands it on unchanged to the
 * share plugin; ZiLongShare forwards it to ZiLongSDK.doShare. The setters do no checks: strings
 * start null, and shareType and sharePlatform start at 0.
 */
package com.elnetec.sdk;

public class ShareParams {

	private String content;
	private String titleUrl;
	private String title;
	private String url;
	private String imgUrl;
	private int shareType;
	private int sharePlatform;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public int getSharePlatform() {
		return sharePlatform;
	}

	public void setSharePlatform(int sharePlatform) {
		this.sharePlatform = sharePlatform;
	}
}

/*
 * Gson-mapped advert entry: the image_url and link JSON keys fill the picture and link URLs, while
 * id and name bind by their field names; the accessors only read and write these four fields.
 */
package com.draronia.ablib.types;

import com.google.gson.annotations.SerializedName;

public class ADData implements AbType {
	@SerializedName("image_url")
	public String mPicUrl;
	@SerializedName("link")
	public String mLinkUrl;
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ADData() {

	}

	public ADData(String mPicUrl) {
		this.mPicUrl = mPicUrl;
	}

	public String getmPicUrl() {
		return mPicUrl;
	}

	public void setmPicUrl(String mPicUrl) {
		this.mPicUrl = mPicUrl;
	}

	public String getmLinkUrl() {
		return mLinkUrl;
	}

	public void setmLinkUrl(String mLinkUrl) {
		this.mLinkUrl = mLinkUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}

/*
 * A BaseConfig variant that adds a signature field and exposes the session user id.
 */
package com.comscore;

public class SdkConfig extends BaseConfig {

	private String signature;

	public String getSessionUserId() {
		return super.getUserId();
	}

	public String getSignature() {
		return signature;
	}

	protected SdkConfig()  {
		super(null);
	}

}

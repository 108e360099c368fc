/*
 * Adds a device id and device model to BaseConfig, built through ExtendedBuilder's chained
 * with-methods and build(). The private constructor leaves build() as the only way to create one;
 * the device model can later be replaced through the package-private setter.
 */
package com.comscore;

public class ExtendedConfig extends BaseConfig {

	private String deviceId;

	private String deviceModel;

	private ExtendedConfig(ExtendedBuilder builder) {
		super(builder);
		this.deviceId = builder.deviceId;
		this.deviceModel = builder.deviceModel;
	}

	void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	/**
	 * Exposes BaseConfig's package-private user id to outside callers.
	 */
	public String getSessionUserId() {
		return super.getUserId();
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public static class ExtendedBuilder extends BaseConfig.BaseBuilder {

		private String deviceId;

		private String deviceModel;

		public ExtendedConfig build() {
			return new ExtendedConfig(this);
		}

		public ExtendedBuilder withUserId(String userId) {
			setUserId(userId);
			return this;
		}

		public ExtendedBuilder withDeviceModel(String deviceModel) {
			this.deviceModel = deviceModel;
			return this;
		}

		public ExtendedBuilder withDeviceId(String deviceId) {
			this.deviceId = deviceId;
			return this;
		}

	}

}

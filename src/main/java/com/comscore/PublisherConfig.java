package com.comscore;

/**
 * Config of one publisher client: the publisher id (C2) and its secret. It can only be built
 * through Builder.
 */
public class PublisherConfig extends BaseConfig {

	private String publisherId;

	private String publisherSecret;

	private PublisherConfig(Builder builder) {
		super(builder);
		this.publisherId = builder.publisherId;
		this.publisherSecret = builder.publisherSecret;
	}

	public String getPublisherId() {
		return publisherId;
	}

	public String getPublisherSecret() {
		return publisherSecret;
	}

	/**
	 * Inherits every default from BaseBuilder; only the publisher id and secret are added here.
	 */
	public static class Builder extends BaseConfig.BaseBuilder {

		private String publisherId;

		private String publisherSecret;

		public Builder publisherId(String publisherId) {
			this.publisherId = publisherId;
			return this;
		}

		public Builder publisherSecret(String publisherSecret) {
			this.publisherSecret = publisherSecret;
			return this;
		}

		/**
		 * Values are read at build time; fields left unset on the builder arrive as null.
		 */
		public PublisherConfig build() {
			return new PublisherConfig(this);
		}

	}

}

// Stand-in for the PRDownloader library's PRDownloaderConfig.
package com.downloader;

public class PRDownloaderConfig {

	int readTimeout = 30000;

	int connectTimeout = 30000;

	/**
	 * Returns the config itself, whereas the library returns a separate Builder whose build makes
	 * the config.
	 */
	public static PRDownloaderConfig newBuilder() {
		return new PRDownloaderConfig();
	}

	public PRDownloaderConfig setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
		return this;
	}

	public PRDownloaderConfig setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
		return this;
	}

	public PRDownloaderConfig build() {
		return this;
	}
}

package com.calvaria.sisa.com.util;

/**
 * Where eSLSUtil connects and how often it tries: host and port of the item server, the number of
 * attempts and the pause between them in milliseconds.
 */
public class ServerInfo {
	public final String host;
	public final int port;
	public final int retries;
	public final long delayMs;

	public ServerInfo(String host, int port, int retries, long delayMs) {
		this.host = host;
		this.port = port;
		this.retries = retries;
		this.delayMs = delayMs;
	}
}

/*
 * Holds proxy settings that start with empty strings, port 0 and disabled. InvoiceClient sets the
 * host and port, calls enable() when a default proxy host exists, and branches on isEnabled().
 */
package com.dalrerix.phone.jsfpcx.proxy;

/**
 * 代理设置对象
 */
public final class ProxyInfo {

	private String userName, host, password;
	private int port;
	private boolean enabled;

	public ProxyInfo() {
		userName = "";
		host="";
		password="";
		port=0;
		enabled=false;
	}

	public final void setPort(int port) {
		this.port = port;
	}

	public final void setHost(String host) {
		this.host = host;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void enable() {
		enabled = true;
	}
}

/*
 * Creates daemon threads, so InactivityTimer's executor thread never keeps the process from
 * exiting.
 */
package com.dalrerix.phone.jsfpcx.decoding;

import java.util.concurrent.ThreadFactory;

final class DaemonThreadFactory implements ThreadFactory {
	@Override
	public final Thread newThread(Runnable r) {
		Thread thread = new Thread(r);
		thread.setDaemon(true);
		return thread;
	}
}

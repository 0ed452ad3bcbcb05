/*
 * Serves the shared thread pool metrics stream through the monitor servlet base class and caps
 * concurrent connections at five.
 */
package com.ai.aif.csf.executor.monitor;

import com.ai.aif.csf.monitor.abs.servelet.AbsMonitorServlet;

import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolMonitorServlet extends AbsMonitorServlet {

	private static final long serialVersionUID = -850226765073038108L;
	/**
	 * The counter is static, so every instance of this servlet shares one count; only the
	 * increment and decrement overrides below change it.
	 */
	private static AtomicInteger concurrentConnections = new AtomicInteger(0);
	private static final int MAX_CONCURRENT_CONNECTIONS = 5;

	public ThreadPoolMonitorServlet() {
		super(ThreadPoolDataStream.getInstance().observe());
	}

	@Override
	protected int getMaxNumberConcurrentConnectionsAllowed() {
		return MAX_CONCURRENT_CONNECTIONS;
	}

	@Override
	protected int getNumberCurrentConnections() {
		return concurrentConnections.get();
	}

	@Override
	protected int incrementAndGetCurrentConcurrentConnections() {
		return concurrentConnections.incrementAndGet();
	}

	@Override
	protected void decrementCurrentConcurrentConnections() {
		concurrentConnections.decrementAndGet();
	}
	
}

/*
 * Publishes thread pool metrics as one shared stream of JSON strings. A single timer first ticks
 * after one second and then at the configured interval. Each tick reads the metrics from
 * FutureManager, and every subscriber receives the same ticks. A flag records whether the
 * underlying timer is currently subscribed.
 */
package com.ai.aif.csf.executor.monitor;

import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.monitor.MonitorUtils;
import com.ai.aif.csf.executor.request.worker.FutureManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;

public class ThreadPoolDataStream {
	
	private static final int DEFAULT_INIT_INTERNAL = 1000;
	/**
	 * This must stay declared before INSTANCE because it is not a compile-time constant; otherwise
	 * the constructor would read 0 here.
	 */
	private static final int DEFAULT_INTERNAL = MonitorUtils.dataStreamInternal();
	private static final ThreadPoolDataStream INSTANCE =
			new ThreadPoolDataStream(DEFAULT_INTERNAL);
	
	private final Observable<String> singleSource;
	private final AtomicBoolean isSourceCurrentlySubscribed =
			new AtomicBoolean(false);

	private ThreadPoolDataStream(final int delayInMs) {
		singleSource = Observable.interval(DEFAULT_INIT_INTERNAL, delayInMs,
				TimeUnit.MILLISECONDS).map(new Func1<Long, String>() {
			@Override
			public String call(Long timestamp) {
				try {
					return FutureManager.getInstance().getThreadPoolMetrics()
							.toJsonString();
				} catch (CsfException e) {
					// A failed metrics read still emits a tick, carrying -1 in every field.
					return ThreadPoolMetrics.wrongJsonString();
				}
			}

		}).doOnSubscribe(new Action0() {

			@Override
			public void call() {
				// Because this hook sits before share(), it runs only when the first subscriber
				// connects upstream; the unsubscribe hook below runs when the last one leaves.
				isSourceCurrentlySubscribed.set(true);
			}

		}).doOnUnsubscribe(new Action0() {

			@Override
			public void call() {
				isSourceCurrentlySubscribed.set(false);
			}

		}).share().onBackpressureDrop();
	}

	public static ThreadPoolDataStream getInstance() {
		return INSTANCE;
	}

	public Observable<String> observe() {
		return singleSource;
	}
	
	public boolean isSourceCurrentlySubscribed() {
		return isSourceCurrentlySubscribed.get();
	}
	
}

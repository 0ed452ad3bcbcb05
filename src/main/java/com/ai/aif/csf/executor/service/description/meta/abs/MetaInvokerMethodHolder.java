/*
 * Resolves the reflective Method for MetaInvoker.doInvoke(Map) once and shares it through a lazily
 * built singleton. Callers can then invoke any MetaInvoker subclass reflectively without repeating
 * the lookup.
 */
package com.ai.aif.csf.executor.service.description.meta.abs;

import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * MetaInvoker类方法获取持有类
 */
public class MetaInvokerMethodHolder {
	private static volatile MetaInvokerMethodHolder INSTANCE = null;
	private static final Object LOCKER = new Object();

	/**
	 * MetaInvoker doInvoke方法
	 */
	private Method invokerMethod = null;

	private MetaInvokerMethodHolder() {}

	/**
	 * Uses double-checked locking on a volatile field. INSTANCE is assigned only after init
	 * succeeds, so a failed lookup throws CsfException, leaves INSTANCE null, and lets the next
	 * call try again.
	 */
	public static MetaInvokerMethodHolder getInstance() throws CsfException {
		if (INSTANCE == null) {
			synchronized (LOCKER) {
				if (INSTANCE == null) {
					MetaInvokerMethodHolder t = new MetaInvokerMethodHolder();
					t.init();
					INSTANCE = t;
				}
			}
		}
		return INSTANCE;
	}

	private void init() throws CsfException {
		try {
			this.invokerMethod = MetaInvoker.class.getMethod("doInvoke",Map.class);
		} catch (Exception e) {
			throw new CsfException(CsfError.CSF_META_INVOKER_METHOD_ERROR);
		}
	}

	public Method getMetaInvokerMethod() {
		return invokerMethod;
	}
}

/*
 * Sets the service read-only flag on ServiceManager for every request from the readOnly system
 * param, then continues the chain.
 */
package com.ai.aif.csf.executor.request.filter;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filter.IFilter;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.appframe2.common.ServiceManager;

import java.lang.reflect.Method;
import java.util.Map;

public class ReadOnlyFilter implements IFilter {

	@Override
	public void doFilter(UniformContext requestContext, IFilterChain chain) throws CsfException {

		Map sysParams = requestContext.getSystemParams();
		if (sysParams != null) {
			setReadOnly(sysParams);
		}
		chain.doFilter(requestContext);
	}

	/**
	 * 设置服务是否为只读，readOnly为true时设置为只读，否则设置为可读写
	 * 
	 * @param sysParams
	 */
	private void setReadOnly(Map sysParams) {
		try {
			// Defaults to false, so a request without readOnly resets the flag to read-write; only
			// a value whose string form is true, in any case, yields true.
			boolean isReadOnly = false;
			Object readOnly = sysParams.get("readOnly");
			if (readOnly != null) {
				isReadOnly = Boolean.parseBoolean(String.valueOf(readOnly));
			}
			Method mSetReadOnly = ServiceManager.class.getMethod("setServiceReadonly", Boolean.class);
			if (mSetReadOnly != null) {
				mSetReadOnly.invoke(ServiceManager.class, isReadOnly);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}

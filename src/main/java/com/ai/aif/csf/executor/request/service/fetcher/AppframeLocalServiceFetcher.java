/*
 * Returns the service object for the cached interface class through
 * ServiceFactory.getSeviceOfLocal, reading only interfaceClass from the invoke info.
 */
package com.ai.aif.csf.executor.request.service.fetcher;

import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.executor.request.service.cache.ServiceInvokeInfoCache;
import com.ai.appframe2.service.ServiceFactory;

/**
 * 适用于CSF与接口提供者直接打到一个容器的场景
 * 
 */
public class AppframeLocalServiceFetcher implements IServiceFetcher {

	@Override
	public Object getService(
			ServiceInvokeInfoCache.ServiceInvokeInfo serviceInvokeInfo)
			throws CsfException {
		return ServiceFactory.getSeviceOfLocal(serviceInvokeInfo.interfaceClass);
	}

}

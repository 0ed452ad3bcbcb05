/*
 * Single entry point that returns service objects through one IServiceFetcher. The fetcher is
 * chosen by the class name in ServerConfig, falling back to AppframeServiceFetcher when none is
 * set. The instance is created lazily under LOCKER and published only after init succeeds, so a
 * failed init leaves INSTANCE null and the next call retries.
 */
package com.ai.aif.csf.executor.request.service.fetcher;

import com.ai.aif.csf.common.config.ServerConfig;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.utils.ClassTools;
import com.ai.aif.csf.common.utils.StringUtils;
import com.ai.aif.csf.executor.request.service.cache.ServiceInvokeInfoCache;

public class ServiceFetcherAdapter {
	
	private static volatile ServiceFetcherAdapter INSTANCE = null;
	private static Object LOCKER = new Object();
	private IServiceFetcher serviceFetcher = null;
	
	public static ServiceFetcherAdapter getInstance() throws CsfException{
		if(INSTANCE == null){
			synchronized (LOCKER) {
				if(INSTANCE == null){
					// Initialising a local before assigning INSTANCE keeps other threads from
					// seeing an instance whose fetcher is still null.
					ServiceFetcherAdapter t = new ServiceFetcherAdapter();
					t.init();
					INSTANCE = t;
				}
			}
		}
		return INSTANCE;
	}
	
	private ServiceFetcherAdapter(){
		
	}
	
	private void init() throws CsfException{
		String fetcher = ServerConfig.getInstance().getServiceFetcher();
		if(StringUtils.isEmpty(fetcher)){
			fetcher = "com.ai.aif.csf.executor.request.service.fetcher.AppframeServiceFetcher";
		}
		Class fetcherClass = null;
		try {
			fetcherClass = ClassTools.loadClass(fetcher);
		} catch (ClassNotFoundException e) {
			throw new CsfException(CsfError.CLASS_NOT_FOUND, new Object[]{fetcher}, e);
		}
		// A class that loads but does not implement IServiceFetcher is rejected before any
		// instance is created.
		if(!IServiceFetcher.class.isAssignableFrom(fetcherClass)){
			throw new CsfException(CsfError.CLASS_NOT_IMPL_INTERFACE, new Object[]{fetcher, "IServiceFetcher"});
		}
		try{
			// newInstance needs an accessible no-argument constructor; any failure here is
			// reported as CLASS_INSTANCE_ERROR.
			serviceFetcher = (IServiceFetcher)fetcherClass.newInstance();
		} catch(Exception e){
			throw new CsfException(CsfError.CLASS_INSTANCE_ERROR, new Object[]{fetcher}, e);
		}
	}
	
	public Object getService(ServiceInvokeInfoCache.ServiceInvokeInfo serviceInvokeInfo) throws CsfException{
		return serviceFetcher.getService(serviceInvokeInfo);
	}
}

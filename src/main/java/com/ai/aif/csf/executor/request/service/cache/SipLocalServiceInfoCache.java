/*
 * Builds and caches, per service code, invoke details for services that are called with a Map
 * argument. It reuses ServiceInvokeInfo but fills only implClass, method and needReturn. The
 * implementation class is resolved through MiscHelper from the configured interface name, falling
 * back to the configured implementation name. The method is looked up on that class with a
 * signature that depends on the service's extend type. Entries are built on first request by the
 * loader given to LazyLoadCacheMap, and the single instance is created lazily with double-checked
 * locking on LOCKER.
 */
package com.ai.aif.csf.executor.request.service.cache;

import com.ai.aif.csf.common.category.Category;
import com.ai.aif.csf.common.container.LazyLoadCacheMap;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.utils.ReflectTools;
import com.ai.aif.csf.db.utils.CachedServiceInfoUtils;
import com.ai.aif.csf.executor.request.service.cache.ServiceInvokeInfoCache.ServiceInvokeInfo;
import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceInfoValue;
import com.ai.appframe2.complex.util.MiscHelper;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SipLocalServiceInfoCache {
	
	/**
	 * volatile so that a thread seeing a non-null INSTANCE outside the lock also sees the fully
	 * constructed cache.
	 */
	private static volatile SipLocalServiceInfoCache INSTANCE = null;
	private static final Object LOCKER = new Object();
	
	private LazyLoadCacheMap<String, ServiceInvokeInfoCache.ServiceInvokeInfo> localServiceInvokeInfoCache = null;

	public static SipLocalServiceInfoCache getInstance() {
		if (INSTANCE == null) {
			synchronized (LOCKER) {
				if (INSTANCE == null) {
					INSTANCE = new SipLocalServiceInfoCache();
				}
			}
		}
		return INSTANCE;
	}

	private SipLocalServiceInfoCache() {

		localServiceInvokeInfoCache = new LazyLoadCacheMap<String, ServiceInvokeInfo>(
				new LazyLoadCacheMap.IValueLoader<String, ServiceInvokeInfo>() {

					@Override
					public ServiceInvokeInfo loadByKey(String key)
							throws CsfException {
						return loadServiceInvokeInfo(key);
					}
					
					private ServiceInvokeInfo loadServiceInvokeInfo(String serviceCode) throws CsfException{
						IBOCsfSrvServiceInfoValue serviceInfo = CachedServiceInfoUtils.getServiceBaseInfo(serviceCode);
												
						ServiceInvokeInfo invokeInfo = new ServiceInvokeInfo();
						
						// loading implclass by interface name
						String interfaceClassName = StringUtils.trim(serviceInfo.getSrvInterface());
						if(StringUtils.isNotEmpty(interfaceClassName)){
							invokeInfo.implClass = MiscHelper.getImplClassByInterClassName(interfaceClassName);
						}
						
						// loading implclass
						String implClassName = StringUtils.trim(serviceInfo.getSrvImplClass());
						// The implementation name is tried only when the interface name was empty
						// or resolved to no class.
						if(StringUtils.isNotEmpty(implClassName)&&invokeInfo.implClass == null){
						    invokeInfo.implClass = MiscHelper.getImplClassByInterClassName(implClassName);
						}
						
						// loading method
						String methodName = StringUtils.trim(serviceInfo.getSrvMethod());
						
						// Process services are looked up as (Map, String); every other extend type
						// is looked up with a single Map parameter.
						if(Category.ServiceExtendType.getServiceExtendType(serviceInfo.getServiceExtendType())==Category.ServiceExtendType.PROCESS_SERVICE){
							invokeInfo.method = ReflectTools.getMethodWithExceptionInfo(invokeInfo.implClass,
									methodName, new Class[]{Map.class,String.class}, CsfError.GET_SERVICE_METHOD_ERROR);
						}else{
						    invokeInfo.method = ReflectTools.getMethodWithExceptionInfo(invokeInfo.implClass,
								methodName, new Class[]{Map.class}, CsfError.GET_SERVICE_METHOD_ERROR);
						}
						// if need return value
						String returnType = StringUtils.trim(serviceInfo.getSrvReturn());
						// Same rule as in ServiceInvokeInfoCache: an empty type or "void",
						// ignoring case, means no return value.
						if(StringUtils.isEmpty(returnType)||StringUtils.equalsIgnoreCase("void", returnType)){
							invokeInfo.needReturn = false;
						}else{
							invokeInfo.needReturn = true;
						}
						
						return invokeInfo;
					}
				});
	}
	
	public ServiceInvokeInfo getServiceInvokeInfo(String serviceCode) throws CsfException{
		return localServiceInvokeInfoCache.get(serviceCode);
	}
	
}

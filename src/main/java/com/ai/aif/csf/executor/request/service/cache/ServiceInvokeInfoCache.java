/*
 * Holds, per service code, the reflective details needed to call a service: interface class,
 * optional implementation class, the interface method matched by the declared in-parameter types,
 * per-parameter metadata and whether a return value is expected. Entries are built on first
 * request by the loader given to LazyLoadCacheMap, which reads the service's base info and
 * in-parameter list from CachedServiceInfoUtils. Later requests for the same code are served from
 * the map. One eagerly created instance is shared through getInstance.
 */
package com.ai.aif.csf.executor.request.service.cache;

import com.ai.aif.csf.common.category.Category;
import com.ai.aif.csf.common.container.LazyLoadCacheMap;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.utils.ClassTools;
import com.ai.aif.csf.common.utils.ReflectTools;
import com.ai.aif.csf.common.utils.Type;
import com.ai.aif.csf.db.utils.CachedServiceInfoUtils;
import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceInfoValue;
import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceParamValue;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ServiceInvokeInfoCache {
	
	private static final ServiceInvokeInfoCache INSTANCE = new ServiceInvokeInfoCache();
	
	private LazyLoadCacheMap<String, ServiceInvokeInfo> localServiceInvokeInfoCache = null;
	
	public static class ParamMetaData{
		public String paramKey;
		public Class<?> paramClass;
		public Category.ParamType paramType;
		public boolean nullPermitted;
		public long paramIndex;
	}
	
	/**
	 * inParamMetaDatas is null, not an empty array, when the service has no in-parameters, and
	 * implClass stays null when no implementation class is configured.
	 */
	public static class ServiceInvokeInfo{
		public Class<?> interfaceClass;
		public Class<?> implClass;
		public Method method;
		public ParamMetaData[] inParamMetaDatas;
		public boolean needReturn;
	}
	
	private ServiceInvokeInfoCache(){
		localServiceInvokeInfoCache = new LazyLoadCacheMap<String, ServiceInvokeInfo>(
				new LazyLoadCacheMap.IValueLoader<String, ServiceInvokeInfo>() {

					@Override
					public ServiceInvokeInfo loadByKey(String key)
							throws CsfException {
						return loadServiceInvokeInfo(key);
					}
					
					private ServiceInvokeInfo loadServiceInvokeInfo(String serviceCode) throws CsfException{
						IBOCsfSrvServiceInfoValue serviceInfo = CachedServiceInfoUtils.getServiceBaseInfo(serviceCode);
						List<IBOCsfSrvServiceParamValue> inParams = CachedServiceInfoUtils.getInParamsOfService(serviceCode);
						
						ServiceInvokeInfo invokeInfo = new ServiceInvokeInfo();
						
						//loading interface class
						String interfaceClassName = StringUtils.trim(serviceInfo.getSrvInterface());
						invokeInfo.interfaceClass = ClassTools.loadClassWithExceptionInfo(interfaceClassName, CsfError.LOAD_SERVICE_INTERFACE_CLASS_ERROR);
						
						// loading implclass
						String implClassName = StringUtils.trim(serviceInfo.getSrvImplClass());
						if(StringUtils.isNotEmpty(implClassName)){
						    invokeInfo.implClass = ClassTools.loadClassWithExceptionInfo(implClassName, CsfError.LOAD_SERVICE_IMPL_CLASS_ERROR);
						}
						
						//loading method param
						ParamMetaData[] inParamMetaDatas = null;
						Class<?>[] tmpInParamClasses = null;
						// With no in-parameters both arrays stay null, so the method is looked up
						// with a null parameter-type array.
						if(inParams != null && !inParams.isEmpty()){
							inParamMetaDatas = new ParamMetaData[inParams.size()];
							tmpInParamClasses = new Class[inParams.size()];
							// Parameters are taken in list order, so position i of the method
							// signature is the i-th list entry, not necessarily the one whose
							// paramIndex equals i.
							for(int i=0;i<inParams.size();i++){
								ParamMetaData meta = new ParamMetaData();
								String paramType = StringUtils.trim(inParams.get(i).getParamType());
								meta.paramClass = Type.getClassByString(paramType);
								meta.paramKey = StringUtils.trim(inParams.get(i).getParamKey());
								meta.paramIndex = inParams.get(i).getParamIndex();
								meta.nullPermitted = Category.YesNo.getBooleanValue(StringUtils.trim(inParams.get(i).getIsnull()));
								inParamMetaDatas[i] = meta;
								tmpInParamClasses[i] = meta.paramClass;
							}
						}
						
						invokeInfo.inParamMetaDatas = inParamMetaDatas;
						
						// loading method
						String methodName = StringUtils.trim(serviceInfo.getSrvMethod());
						// The method is looked up on the interface class, not on implClass, using
						// the parameter classes in list order, with GET_SERVICE_METHOD_ERROR as
						// the error code for a failed lookup.
						invokeInfo.method = ReflectTools.getMethodWithExceptionInfo(invokeInfo.interfaceClass,
								methodName, tmpInParamClasses, CsfError.GET_SERVICE_METHOD_ERROR);
						
						// if need return value
						String returnType = StringUtils.trim(serviceInfo.getSrvReturn());
						// An empty return type or "void" in any letter case means no return value;
						// for example "VOID" gives false and "java.lang.String" gives true.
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
		// The first request for a code runs loadByKey above to build the entry.
		return localServiceInvokeInfoCache.get(serviceCode);
	}
	
	public static ServiceInvokeInfoCache getInstance(){
		return INSTANCE;
	}

}

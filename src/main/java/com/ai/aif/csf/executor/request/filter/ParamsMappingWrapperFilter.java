/*
 * In develop mode, resolves the service method and its arguments from the DevelopServiceInfoBean
 * held under the developInfo system param. It stores the implementation instance, the method, the
 * arguments and the return flag on the context, then continues the chain. Outside develop mode it
 * hands the request to the wrapped filter. developMapping builds the interface class, the method
 * and the per-parameter metadata; doFilter finds an instance and fills the argument list from the
 * business params.
 */
package com.ai.aif.csf.executor.request.filter;

import com.ai.aif.csf.api.develop.serviceinfo.constructor.DevelopServiceInfoBean;
import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filter.IFilter;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.utils.ClassTools;
import com.ai.aif.csf.common.utils.ReflectTools;
import com.ai.aif.csf.executor.request.service.cache.ServiceInvokeInfoCache;
import com.ai.appframe2.service.ServiceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Description: 通过包装外部定义的的filter，在开发态将开发态的参数映射为类示例，在非开发态保持原来的调用
 */
public class ParamsMappingWrapperFilter implements IFilter {

	private static transient Log LOGGER = LogFactory.getLog(ParamsMappingWrapperFilter.class);

	private IFilter nonDevelopFilter = null;

	public ParamsMappingWrapperFilter(IFilter mappingFilter) {
		this.nonDevelopFilter = mappingFilter;
	}

	/**
	 * 开发态下根据开发包信息映射服务实现、方法及参数后继续调用，非开发态下交由被包装的filter处理
	 */
	@Override
	public void doFilter(UniformContext requestContext, IFilterChain chain) throws CsfException {
		if (requestContext.isDevelopPattern()) {
			Map sysParams = requestContext.getSystemParams();
			DevelopServiceInfoBean developInfo = (DevelopServiceInfoBean) sysParams.get("developInfo");
			ServiceInvokeInfoCache.ServiceInvokeInfo invokeInfo = this.developMapping(developInfo);

			// ServiceFactory is tried first, by interface. The implementation class is
			// instantiated only when that returns null and an implClass is present; a construction
			// failure is logged and then surfaces as the exception below.
			Object implInstance = ServiceFactory.getService(invokeInfo.interfaceClass);
			if (implInstance == null) {
				if (invokeInfo.implClass != null) {
					try {
						implInstance = invokeInfo.implClass.newInstance();
					} catch (Exception e) {
						LOGGER.error("construct implClass instance error,implClass=" + invokeInfo.implClass.getName(), e);
					}
				}
			}
			if (implInstance == null) {
				// The error names the implementation class when one is known, and the interface
				// otherwise.
				String className = invokeInfo.implClass != null ? invokeInfo.implClass.getName() : invokeInfo.interfaceClass.getName();
				throw new CsfException(CsfError.INSTANCE_SERVICE_IMPL_CLASS_ERROR, className);
			}
			List<Object> inParamInstances = new ArrayList<Object>();
			ServiceInvokeInfoCache.ParamMetaData[] inParamMetaDatas = invokeInfo.inParamMetaDatas;
			// When the method takes no parameters the metadata is null, and the argument list
			// stays empty.
			if (inParamMetaDatas != null) {
				// 请求参数中var_request
				Map busiParams = requestContext.getBusinessParams();
				Object requestParam = (busiParams == null ? null : busiParams.get("var_request"));
				// An Object[] under var_request supplies all arguments by position and must match
				// the parameter count exactly; for example, two values for a three-parameter
				// method raise INVALID_BUSI_PARAM_NUM with 2, 3 and the service code.
				if (requestParam != null && (requestParam instanceof Object[])) {
					// 参数如果为数组，则逐一添加
					Object[] params = (Object[]) requestParam;
					if (params.length != invokeInfo.inParamMetaDatas.length) {
						throw new CsfException(CsfError.INVALID_BUSI_PARAM_NUM, params.length, invokeInfo.inParamMetaDatas.length, requestContext.getServiceCode());
					}
					for (Object param : params) {
						inParamInstances.add(param);
					}
				} else {
					// 如果参数不是数组，则按现有方式通过Csf.param方式获取
					for (int i = 0; i < inParamMetaDatas.length; i++) {
						// Otherwise each argument is looked up by its paramKey; a missing key or
						// absent business params give null, which develop mode permits.
						inParamInstances.add(busiParams == null ? null : busiParams.get(inParamMetaDatas[i].paramKey));
					}
				}
			}
			requestContext.setImplInstance(implInstance);
			requestContext.setMethod(invokeInfo.method);
			requestContext.setInParamInstances(inParamInstances);
			requestContext.setNeadReturn(invokeInfo.needReturn);
			chain.doFilter(requestContext);
			if (requestContext.isNeadReturn()) {
				requestContext.setResponse(requestContext.getResponse());
			}
		} else {
			nonDevelopFilter.doFilter(requestContext, chain);
		}
	}

	/**
	 * 将开发包中的Csf.param默认使用的paramKey映射为实际的参数类以及类上的方法方式，由反射调用
	 * 
	 * @param info
	 *            开发包中的Csf.param类
	 * @return 服务调用信息
	 * @throws CsfException
	 */
	private ServiceInvokeInfoCache.ServiceInvokeInfo developMapping(DevelopServiceInfoBean info) throws CsfException {
		String interfaceClassName = info.getInterfaceClassName();
		String methodName = info.getMethodName();
		Class[] paramTypes = info.getParamTypes();
		String[] paramKeys = info.getParamKeys();
		ServiceInvokeInfoCache.ServiceInvokeInfo invokeInfo = new ServiceInvokeInfoCache.ServiceInvokeInfo();
		// 加载接口类
		invokeInfo.interfaceClass = ClassTools.loadClassWithExceptionInfo(interfaceClassName, CsfError.LOAD_SERVICE_INTERFACE_CLASS_ERROR);
		ServiceInvokeInfoCache.ParamMetaData[] inParamMetaDatas = null;
		// paramKeys is read in step with paramTypes, so it must have at least as many entries as
		// paramTypes or the loop throws.
		if (paramTypes != null && paramTypes.length > 0) {
			inParamMetaDatas = new ServiceInvokeInfoCache.ParamMetaData[paramTypes.length];
			for (int i = 0; i < paramTypes.length; i++) {
				ServiceInvokeInfoCache.ParamMetaData meta = new ServiceInvokeInfoCache.ParamMetaData();
				meta.paramClass = paramTypes[i];
				meta.paramKey = StringUtils.trim(paramKeys[i]);
				// paramIndex is one-based, so the first parameter gets 1.
				meta.paramIndex = i + 1;
				// 开发包默认允许参数为null
				meta.nullPermitted = true;
				inParamMetaDatas[i] = meta;
			}
		}
		invokeInfo.inParamMetaDatas = inParamMetaDatas;
		// The method is looked up on the interface by its name and by the exact parameter types
		// taken from the bean.
		invokeInfo.method = ReflectTools.getMethodWithExceptionInfo(invokeInfo.interfaceClass, methodName, paramTypes, CsfError.GET_SERVICE_METHOD_ERROR);
		invokeInfo.needReturn = info.isNeedReturn();
		return invokeInfo;
	}

}

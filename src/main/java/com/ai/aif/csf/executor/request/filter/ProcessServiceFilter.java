/*
 * Turns a request for a process service into a call whose business params become a map. The map
 * holds the original params under parameters and the template tag under templateTag. Outside
 * develop mode the service type comes from the cached base info. In develop mode it comes from the
 * DevelopServiceInfoBean, which is also rewritten to target IInnerProcessSV.executeProcess. Every
 * request, rewritten or not, continues down the chain.
 */
package com.ai.aif.csf.executor.request.filter;

import com.ai.aif.csf.api.develop.serviceinfo.constructor.DevelopServiceInfoBean;
import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filter.IFilter;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.category.Category;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.db.utils.CachedServiceInfoUtils;
import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceInfoValue;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessServiceFilter implements IFilter {

	private static final transient Log LOGGER = LogFactory.getLog(ProcessServiceFilter.class);

	@Override
	public void doFilter(UniformContext requestContext, IFilterChain chain) throws CsfException {
		if (!requestContext.isDevelopPattern()) {
			this.handleNonDevelop(requestContext);
		} else {
			this.handleDevelop(requestContext);
		}
		chain.doFilter(requestContext);
	}

	/**
	 * 统一服务时，将原请求参数包装为IInnerProcessSV的"executeProcess"
	 * 方法所需的参数，以实现统一服务
	 * 
	 * @param requestContext
	 * @throws CsfException
	 */
	private void handleNonDevelop(UniformContext requestContext) throws CsfException {
		// 获取服务信息
		String serviceCode = requestContext.getServiceCode();
		IBOCsfSrvServiceInfoValue baseInfo = CachedServiceInfoUtils.getServiceBaseInfo(serviceCode);

		// 提取相关信息，构造IInnerProcessSV所需的参数
		Category.ServiceExtendType extendType = Category.ServiceExtendType.getServiceExtendType(baseInfo.getServiceExtendType());
		// Any other extend type leaves the context untouched.
		if (extendType == Category.ServiceExtendType.PROCESS_SERVICE) {
			String templateTag = baseInfo.getRelatedTemplateTag();
			Map<String, Object> serviceParams = new HashMap<String, Object>();
			serviceParams.put("parameters", requestContext.getBusinessParams());
			serviceParams.put("templateTag", templateTag);
			// The original params are now reachable only through the parameters entry; for
			// example, params {a=1} with tag t become {parameters={a=1}, templateTag=t}.
			requestContext.setBusinessParams(serviceParams);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("new IInnerProcessSV params:" + serviceParams);
			}
		}
	}

	/**
	 * 获取开发包中的信息，将原请求中的接口方法替换为IInnerProcessSV的"executeProcess"
	 * 方法和给定的参数，以实现统一服务
	 * 
	 * @param requestContext
	 */
	private void handleDevelop(UniformContext requestContext) {
		Map sysParams = requestContext.getSystemParams();
		DevelopServiceInfoBean dev = (DevelopServiceInfoBean) sysParams.get("developInfo");
		if (dev == null) {
			return;
		}

		// 如果不是统一服务，无须处理
		if (!dev.isProcessService()) {
			return;
		}

		// 获取配置的模板标识
		String templateTag = dev.getProcessTemplateTag();

		// This mutates the shared bean in place so that ParamsMappingWrapperFilter, which reads
		// the same developInfo entry, resolves executeProcess instead of the original method; that
		// happens only if this filter runs first.
		dev.setInterfaceClassName("com.ai.aif.csf.platform.process.interfaces.IInnerProcessSV");
		dev.setMethodName("executeProcess");
		dev.setParamTypes(new Class[] { Map.class, String.class });
		// These keys match the map built below, so mapping by paramKey yields the original params
		// map and the template tag as the two arguments.
		dev.setParamKeys(new String[] { "parameters", "templateTag" });
		dev.setNeedReturn(true);

		Map<String, Object> serviceParams = new HashMap<String, Object>();
		serviceParams.put("parameters", requestContext.getBusinessParams());
		serviceParams.put("templateTag", templateTag);
		requestContext.setBusinessParams(serviceParams);
	}
}

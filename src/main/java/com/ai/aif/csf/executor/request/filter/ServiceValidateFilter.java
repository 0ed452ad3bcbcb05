/*
 * Checks a request before letting it proceed. Its params go through CsfUtils.validateParams, the
 * cached service must be of CENTRAL type, and the service must not be degraded; a failed type or
 * degrade check throws a CsfException carrying the service code.
 */
package com.ai.aif.csf.executor.request.filter;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filter.IFilter;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.category.Category;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.utils.CsfUtils;
import com.ai.aif.csf.db.utils.CachedServiceInfoUtils;
import com.ai.aif.csf.executor.request.log.ServerCollectionAdapter;
import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceInfoValue;

public class ServiceValidateFilter implements IFilter {

	@Override
	public void doFilter(UniformContext requestContext, IFilterChain chain) throws CsfException {
		String serviceCode = requestContext.getServiceCode();
		CsfUtils.validateParams(serviceCode, requestContext.getSystemParams(), requestContext.getBusinessParams());
		IBOCsfSrvServiceInfoValue serviceInfo = CachedServiceInfoUtils.getServiceBaseInfo(serviceCode);
		Category.ServiceType serviceType = Category.ServiceType.getServiceType(serviceInfo.getServiceType());
		if (serviceType != Category.ServiceType.CENTRAL) {
			// The error carries the actual service type read from the cache.
			throw new CsfException(CsfError.SERVICE_TYPE_NOT_CENTER, serviceCode, serviceInfo.getServiceType());
		}
		if (CachedServiceInfoUtils.isServiceDegrade(serviceCode)) {
			throw new CsfException(CsfError.SERVICE_DEGRADED, serviceCode);
		}
		// Collection starts only after every check has passed, just before the chain runs, so
		// rejected requests are never collected.
		ServerCollectionAdapter.getInstance().startCollect(requestContext, requestContext.getSystemParams());
		chain.doFilter(requestContext);
	}
}

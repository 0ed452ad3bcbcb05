/*
 * Builds the argument list for a cached service method without any type conversion, so values are
 * passed on exactly as they arrived. The implementation object comes from ServiceFetcherAdapter
 * for the cached ServiceInvokeInfo, and a null result aborts the request. Arguments come either by
 * position from an Object[] under var_request, whose length must equal the configured parameter
 * count, or by key from the business parameters in metadata order. A method with no parameters
 * gets an empty list.
 */
package com.ai.aif.csf.executor.request.filter.params.mapping;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filter.IFilter;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.executor.request.service.cache.ServiceInvokeInfoCache;
import com.ai.aif.csf.executor.request.service.fetcher.ServiceFetcherAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *         参数映射处理器
 */
public class TransportParamsMappingFilter implements IFilter
{
    private static transient Log LOGGER = LogFactory.getLog(TransportParamsMappingFilter.class);
    
    /**
     * 具体的处理。
     */
    @Override
    @SuppressWarnings("unchecked")
    public void doFilter(UniformContext requestContext, IFilterChain chain) throws CsfException
    {
        String serviceCode = requestContext.getServiceCode();
        // 根据之前获取到的serviceCode查询获取类的信息。
        ServiceInvokeInfoCache.ServiceInvokeInfo invokeInfo = ServiceInvokeInfoCache.getInstance().getServiceInvokeInfo(serviceCode);
        Object implInstance = ServiceFetcherAdapter.getInstance().getService(invokeInfo);
        if (implInstance == null)
        {
            throw new CsfException(CsfError.INSTANCE_SERVICE_IMPL_CLASS_ERROR, new Object[] { invokeInfo.implClass
                    .getName() });
        }
        List<Object> inParamInstances = new ArrayList<Object>();
        // Whether any arguments are built depends on the reflected method's parameter count, not
        // on the metadata.
        Class<?>[] classes = invokeInfo.method.getParameterTypes();
        if (classes != null && classes.length > 0)
        {
            // 获取服务参数列表
            Map busiParams = requestContext.getBusinessParams();
            // 获取请求参数
            Object requestParam = busiParams == null ? null : busiParams.get("var_request");
            // Positional mode: an array of 3 against 2 configured parameters fails with
            // INVALID_BUSI_PARAM_NUM, reporting 3, 2 and the service code. Equal lengths copy the
            // elements in order, and var_request is left in the map.
            if (requestParam != null && requestParam instanceof Object[])
            {
                // 将请求参数转换为对象。
                Object[] params = (Object[]) requestParam;
                // 当请求参数的个数与数据库中配置的数据不一致时（数据库的配置可能不正确）。
                if (params.length != invokeInfo.inParamMetaDatas.length)
                {
                    throw new CsfException(CsfError.INVALID_BUSI_PARAM_NUM, new Object[] { params.length,
                            invokeInfo.inParamMetaDatas.length, serviceCode });
                }
                // 将对象列表放置到入参实例列表中。
                for (Object param : params)
                {
                    inParamInstances.add(param);
                }
            }
            else
            {
                // Keyed mode: each metadata key is looked up in order. A missing key or a null map
                // gives a null argument, and nullPermitted is not checked here.
                if (invokeInfo.inParamMetaDatas != null)
                {
                    for (int i = 0; i < invokeInfo.inParamMetaDatas.length; i++)
                    {
                        inParamInstances.add(busiParams == null ? null : busiParams.get(invokeInfo.inParamMetaDatas[i].paramKey));
                    }
                }
            }
        }
        // The argument list is the method's final input; any conversion to the declared parameter
        // types must have happened before the request reached this filter.
        requestContext.setImplInstance(implInstance);
        requestContext.setMethod(invokeInfo.method);
        requestContext.setInParamInstances(inParamInstances);
        requestContext.setNeadReturn(invokeInfo.needReturn);
        // 交由下一个Filter去处理
        chain.doFilter(requestContext);
        // 创建映射到服务端的封装对象
        if (requestContext.isNeadReturn())
        {
            // The response is reassigned unchanged.
            requestContext.setResponse(requestContext.getResponse());
        }
    }
    
}

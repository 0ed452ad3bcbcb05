/*
 * Prepares a generic call. The MetaInvoker that TransInvokerFactory picks by service code and
 * system parameters becomes the target, the shared method from MetaInvokerMethodHolder becomes the
 * method, and the whole business-parameter map is the only argument. If the map holds a positional
 * Object[] under var_request, that array is first unpacked into named entries using the service's
 * configured input parameters. Later filters in the chain find these settings on the context.
 */
package com.ai.aif.csf.executor.request.filter.params.mapping;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filter.IFilter;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.db.utils.CachedServiceInfoUtils;
import com.ai.aif.csf.executor.service.description.meta.TransInvokerFactory;
import com.ai.aif.csf.executor.service.description.meta.abs.MetaInvoker;
import com.ai.aif.csf.executor.service.description.meta.abs.MetaInvokerMethodHolder;
import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceParamValue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *         参数映射处理机。。。。
 */
public class MetaParamsMappingFilter implements IFilter
{
    /**
     * 具体的处理。
     */
    @Override
    @SuppressWarnings("unchecked")
    public void doFilter(UniformContext requestContext, IFilterChain chain) throws CsfException
    {
        // The business-parameter map is used without a null check, so a request that reaches this
        // filter must carry one.
        String serviceCode = requestContext.getServiceCode();
        //获取系统参数列表中的参数。
        Map sysParams = requestContext.getSystemParams();
        //获取业务参数列表中的参数。
        Map busiParams = requestContext.getBusinessParams();
        //获取实现类的实例。
        MetaInvoker implInstance = TransInvokerFactory.getInvoker(serviceCode, sysParams);
        //获取服务类的方法。
        Method invokerMethod = MetaInvokerMethodHolder.getInstance().getMetaInvokerMethod();
        //构造入参的list
        List<Object> paramsInstances = new ArrayList<Object>();
        // 处理var_request,逐个进行填充。
        Object requestParam = busiParams.get("var_request");
        // A positional array is turned into named entries and removed from the map. For example,
        // configured keys [a, b] with var_request [1, 2] produce a=1 and b=2 in the map.
        if (requestParam != null && requestParam instanceof Object[])
        {
            // 将请求参数转换为对象。
            Object[] inObjects = (Object[]) requestParam;
            // 将var_request从请求参数中删除。
            busiParams.remove("var_request");
            
            // 列出服务中的入参，并进行逐个填充。
            List<IBOCsfSrvServiceParamValue> inParams = CachedServiceInfoUtils.getInParamsOfService(serviceCode);
            // If the service has no configured input parameters, var_request is still removed but
            // nothing is put back.
            if (inParams != null)
            {
                // 获取入参的个数。
                int inLen = inParams.size();
                // The loop runs over the configured parameter count and indexes the array with it,
                // so the array must hold at least that many elements; any extra elements are
                // dropped.
                for (int i = 0; i < inLen; i++)
                {
                    IBOCsfSrvServiceParamValue pBean = inParams.get(i);
                    busiParams.put(pBean.getParamKey(), inObjects[i]);
                }
            }
        }
        // 这里第一个参数将参数MAP作为参数列表。
        paramsInstances.add(busiParams);
        // 将请求设置入参数实例。
        requestContext.setInParamInstances(paramsInstances);
        //设置服务的实例类。
        requestContext.setImplInstance(implInstance);
        //设置实例类的方法。
        requestContext.setMethod(invokerMethod);
        //设置方法是否要求返回值。
        requestContext.setNeadReturn(implInstance.isNeedReturn);
        // 交由下一个Filter去处理
        chain.doFilter(requestContext);
        // 创建映射到服务端的封装对象
        if (requestContext.isNeadReturn())
        {
            // The response is written back unchanged, with no generalization step here.
            requestContext.setResponse(requestContext.getResponse());
        }
    }
    
}

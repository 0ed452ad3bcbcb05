/*
 * Chooses one of two ways to prepare a local call based on the service-code prefix. Codes starting
 * with sip_ go through SipLocalServiceInfoCache and a newly built implementation object; all other
 * codes use the generic MetaInvoker path. Both branches fill in the target, method, argument list
 * and return flag before doFilter continues the chain, and the response is set back unchanged
 * afterwards. Process-type sip services get two arguments, taken from the parameters and
 * templateTag entries. Other sip services, and all non-sip services, get the whole
 * business-parameter map as their single argument.
 */
package com.ai.aif.csf.executor.request.filter.params.mapping;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filter.IFilter;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.category.Category;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.db.utils.CachedServiceInfoUtils;
import com.ai.aif.csf.executor.request.service.cache.ServiceInvokeInfoCache;
import com.ai.aif.csf.executor.request.service.cache.SipLocalServiceInfoCache;
import com.ai.aif.csf.executor.service.description.meta.TransInvokerFactory;
import com.ai.aif.csf.executor.service.description.meta.abs.MetaInvoker;
import com.ai.aif.csf.executor.service.description.meta.abs.MetaInvokerMethodHolder;
import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceInfoValue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *         参数映射处理器
 */
public class PlatformParamsMappingFilter implements IFilter
{    
    private static transient Log LOGGER = LogFactory.getLog(PlatformParamsMappingFilter.class);
    
    @Override
    public void doFilter(UniformContext requestContext, IFilterChain chain) throws CsfException
    {
        String serviceCode = requestContext.getServiceCode();
        // The prefix check is case-sensitive and needs a non-null service code. For example,
        // sip_order takes the sip branch, while SIP_order takes the generic one.
        if (serviceCode.startsWith("sip_"))
        {
            sipLocalServiceParamsMapping(requestContext, serviceCode);
        }
        else
        {
            csfLocalServiceParamsMapping(requestContext, serviceCode);
        }
        // 交由下一个Filter去处理
        chain.doFilter(requestContext);
        // 创建映射到服务端的封装对象
        if (requestContext.isNeadReturn())
        {
            // The response is reassigned to itself, so neither branch converts the result.
            requestContext.setResponse(requestContext.getResponse());
        }
    }
    
    /**
     * 平台内部服务转换。
     * 
     * @param requestContext
     * @param serviceCode
     * @throws CsfException
     */
    private void sipLocalServiceParamsMapping(UniformContext requestContext, String serviceCode) throws CsfException
    {
        ServiceInvokeInfoCache.ServiceInvokeInfo invokeInfo = SipLocalServiceInfoCache.getInstance().getServiceInvokeInfo(serviceCode);
        Object implInstance = null;
        try
        {
            // Construction errors are only logged here and become
            // INSTANCE_SERVICE_IMPL_CLASS_ERROR below. There is no fallback to a service lookup.
            implInstance = invokeInfo.implClass.newInstance();
        }
        catch (Exception e)
        {
            LOGGER.error("construct implClass instance error,implClass=" + invokeInfo.implClass.getName(), e);
        }
        if (implInstance == null)
        {
            throw new CsfException(CsfError.INSTANCE_SERVICE_IMPL_CLASS_ERROR, new Object[] { invokeInfo.implClass.getName() });
        }
        IBOCsfSrvServiceInfoValue baseInfo = CachedServiceInfoUtils.getServiceBaseInfo(serviceCode);
        // 保存入参对象实例的集合
        List<Object> inParamInstances = new ArrayList<Object>();
        // The extend type stored in the service's base info decides the argument shape. The cached
        // method is called with these arguments, so its parameter list must match: two parameters
        // for process services and one otherwise.
        if (Category.ServiceExtendType.getServiceExtendType(baseInfo.getServiceExtendType()) == Category.ServiceExtendType.PROCESS_SERVICE)
        {
            // Absent keys produce null arguments; nothing is checked here.
            inParamInstances.add(requestContext.getBusinessParams().get("parameters"));
            inParamInstances.add(requestContext.getBusinessParams().get("templateTag"));
        }
        else
        {
            inParamInstances.add(requestContext.getBusinessParams());
        }
        requestContext.setImplInstance(implInstance);
        requestContext.setMethod(invokeInfo.method);
        requestContext.setInParamInstances(inParamInstances);
        requestContext.setNeadReturn(invokeInfo.needReturn);
    }
    
    /**
     * CSF本地服务转换。
     * 
     * @param requestContext
     * @param serviceCode
     * @throws CsfException
     */
    private void csfLocalServiceParamsMapping(UniformContext requestContext, String serviceCode) throws CsfException
    {
        //获取系统参数列表中的参数。
        Map sysParams = requestContext.getSystemParams();
        //获取实现类的实例。
        MetaInvoker implInstance = TransInvokerFactory.getInvoker(serviceCode, sysParams);
        //获取服务类的方法。
        Method invokerMethod = MetaInvokerMethodHolder.getInstance().getMetaInvokerMethod();
        //构造入参的list
        List<Object> paramsInstances = new ArrayList<Object>();
        // 这里第一个参数将参数MAP作为参数列表。
        paramsInstances.add(requestContext.getBusinessParams());
        // 将请求设置入参数实例。
        requestContext.setInParamInstances(paramsInstances);
        //设置服务的实例类。
        requestContext.setImplInstance(implInstance);
        //设置实例类的方法。
        requestContext.setMethod(invokerMethod);
        //设置方法是否要求返回值。
        requestContext.setNeadReturn(implInstance.isNeedReturn);
    }
    
}

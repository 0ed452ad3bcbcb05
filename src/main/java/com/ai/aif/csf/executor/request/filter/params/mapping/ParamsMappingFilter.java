/*
 * Maps named business parameters onto the typed arguments of a cached service method and converts
 * the result after the call. The ServiceInvokeInfo cached for the service code supplies the
 * implementation class, the interface, the method and per-parameter metadata. Each argument is
 * looked up by its parameter key and rebuilt by PojoExchanger.realize from the declared class and
 * generic type. After the rest of the chain has run, a returned value is passed through
 * PojoExchanger.generalize.
 */
package com.ai.aif.csf.executor.request.filter.params.mapping;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filter.IFilter;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.pojo.PojoExchanger;
import com.ai.aif.csf.executor.request.service.cache.ServiceInvokeInfoCache;
import com.ai.appframe2.service.ServiceFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *         参数映射处理器
 */
public class ParamsMappingFilter implements IFilter
{
    
    @Override
    public void doFilter(UniformContext requestContext, IFilterChain chain) throws CsfException
    {
        String serviceCode = requestContext.getServiceCode();
        ServiceInvokeInfoCache.ServiceInvokeInfo invokeInfo = ServiceInvokeInfoCache.getInstance().getServiceInvokeInfo(serviceCode);
        Object implInstance = null;
        // A new instance of the implementation class is tried first. Any construction failure is
        // swallowed and falls through to a ServiceFactory lookup by interface class, which also
        // covers a null implClass.
        if (invokeInfo.implClass != null)
        {
            try
            {
                implInstance = invokeInfo.implClass.newInstance();
            }
            catch (Exception e)
            {
                implInstance = null;
            }
        }
        if (implInstance == null)
        {
            // 获取方法所属的接口类的实例。
            // 这里需要使用框架提供的获取单例类实例的方法。
            implInstance = ServiceFactory.getService(invokeInfo.interfaceClass);
        }
        // 获取方法的泛型信息数组。
        Type[] genericTypes = invokeInfo.method.getGenericParameterTypes();
        // 保存入参对象实例的集合
        List<Object> inParamInstances = new ArrayList<Object>();
        // 获取入参的元数据信息。
        ServiceInvokeInfoCache.ParamMetaData[] inParamMetaDatas = invokeInfo.inParamMetaDatas;
        // 当入参的元数据信息不为空的时候。
        if (inParamMetaDatas != null)
        {
            // 获取服务参数列表。
            @SuppressWarnings("unchecked")
            Map<String, Object> serviceParams = requestContext.getBusinessParams();
            // 遍历所有的入参元数据信息。
            for (int i = 0; i < inParamMetaDatas.length; i++)
            {
                // 获取入参的值信息。
                Object paramValue = serviceParams.get(inParamMetaDatas[i].paramKey);
                // 参数为空的异常处理。
                if (paramValue == null && inParamMetaDatas[i].nullPermitted)
                {
                    // A missing value becomes a null argument only when the metadata allows it. A
                    // present value is realized with the generic type at the same index, so the
                    // metadata order must match the method's parameter order.
                    inParamInstances.add(null);
                }
                else if (paramValue == null && !inParamMetaDatas[i].nullPermitted)
                {
                    // The error names both the service code and the missing key, so the caller can
                    // see which argument was absent.
                    throw new CsfException(CsfError.SERVICE_PARM_VALUE_EMPTY, new Object[] { serviceCode,
                            inParamMetaDatas[i].paramKey });
                }
                else
                {
                    // 调用相应的还原Pojo的方法。
                    Object obj = PojoExchanger.realize(paramValue, inParamMetaDatas[i].paramClass, genericTypes[i]);
                    // 添加参赛到入参的实例列表中。
                    inParamInstances.add(obj);
                }
            }
        }
        // 放置反射调用的方法信息。
        requestContext.setImplInstance(implInstance);
        // If there is no parameter metadata, the argument list stays empty.
        requestContext.setMethod(invokeInfo.method);
        requestContext.setInParamInstances(inParamInstances);
        requestContext.setNeadReturn(invokeInfo.needReturn);
        // 交由下一个Filter去处理
        chain.doFilter(requestContext);
        // 创建映射到服务端的封装对象
        if (requestContext.isNeadReturn())
        {
            // The response is generalized only when the method returns a value, and it is passed
            // with the flag true.
            requestContext.setResponse(PojoExchanger.generalize(requestContext.getResponse(), true));
        }
        
    }
    
}

/*
 * Decides for each call whether the service runs on the worker pool or inline on the current
 * thread. Calls over any protocol other than LOCAL always go to the pool. Local calls go to the
 * pool when a system parameter forces it, or on a thread's first access as ServerConfig directs.
 * Nested local calls run inline.
 */
package com.ai.aif.csf.executor.request.worker;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.common.category.Category;
import com.ai.aif.csf.common.config.ServerConfig;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.utils.BooleanUtils;
import com.ai.aif.csf.executor.request.handle.RequestFirstAccessThreadLocal;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ThreadPoolDecider 线程池决定器
 * 
 * 决定一个服务的调用是否放入线程池执行
 */
public class ThreadPoolDecider {
    private static transient Log LOGGER = LogFactory
            .getLog(ThreadPoolDecider.class);
    
    private ThreadPoolDecider(){
        
    }

    public static boolean needPutInThreadPool(UniformContext requestContext) {
        /**
         * 非本地调用需要放入线程池
         */
        if(requestContext.getCalleeProtocol() != Category.ProtocolType.LOCAL){
            return true;
        }
        
        /**
         * 本地调用：系统参数强制要求新线程时放入线程池；
         * 首次调用时由ServerConfig的配置决定，未配置时默认放入线程池
         */
        boolean localForceNewThread = false;
        Map sysParams = requestContext.getSystemParams();
        if(sysParams!=null){
            // The value must be a Boolean; when it is missing or null, the flag stays false.
            Boolean transformed = (Boolean)sysParams.get("localForceNewThread");
            if(transformed != null){
                localForceNewThread = transformed;
            }
        }
        
        if(localForceNewThread){
            return true;
        }else if(RequestFirstAccessThreadLocal.isFirstAccess()){
            String str = "";
            try{
                str = ServerConfig.getInstance().getFirstLocalInvokeNeedNewThread();
            }catch(CsfException e){
                // A failed lookup is only logged, and parsing proceeds on the initial value.
                LOGGER.error("获取参数失败",e);
            }
            return BooleanUtils.parseWithDefaultTrue(str);
        }else{
            return false;
        }
    }
}

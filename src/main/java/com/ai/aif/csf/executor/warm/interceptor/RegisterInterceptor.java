/*
 * Registers the server with the service router after warm-up and only then marks the system as
 * started. The before and exception hooks do nothing.
 */
package com.ai.aif.csf.executor.warm.interceptor;

import com.ai.aif.csf.api.common.warmup.IWarmupInterceptor;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.servicerouter.ServiceRouter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RegisterInterceptor implements IWarmupInterceptor
{
    private static final transient Log LOGGER = LogFactory.getLog(RegisterInterceptor.class);
    
    @Override
    public void beforeWarmup() throws CsfException
    {
    }

    @Override
    public void afterWarmup() throws CsfException
    {
        LOGGER.info("开始向服务路由器注册");
        try
        {
            ServiceRouter.register();
        }
        catch (Exception e)
        {
            LOGGER.error("注册失败");
            // Any registration failure leaves afterWarmup as an unchecked exception, so the
            // started flag below is never set.
            throw new RuntimeException("启动注册失败，应该停止启动", e);
        }
        LOGGER.info("向服务路由器注册完成");
        // This is reached only after a successful register call, so system.state reads started
        // only when registration worked.
        System.setProperty("system.state", "started");
        LOGGER.info("系统当前状态:started");
    }
    
    @Override
    public void exceptionWarmup(Throwable e)
    {
    }

}

/*
 * Single entry point for server warm-up, called by the servlet listener and the appframe startup
 * hook. An atomic flag lets only the first call run ServerWarmupManager; any later call just logs
 * an error.
 */
package com.ai.aif.csf.executor.warmup;

import com.ai.aif.csf.executor.warmup.manager.ServerWarmupManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServerSideWarmup
{
    private static final transient Log LOGGER = LogFactory.getLog(ServerSideWarmup.class);
    private static volatile AtomicBoolean warmed = new AtomicBoolean(false);
    private ServerSideWarmup()
    {
        
    }
    
    /**
     * 预热接口，该接口只执行一次，重复调用只记录错误日志，不再预热。
     */
   public static void warmup() throws Throwable
   {
        // The flag is set before warm-up runs, so a warm-up that fails is never retried by a later
        // call.
        if(warmed.compareAndSet(false, true))
        {
            LOGGER.debug("服务端开始预热");
            new ServerWarmupManager().warmup();
        }
        else
        {
            LOGGER.error("当前预热接口已经调用过，不要重复调用");
        }
    }
}

/*
 * Servlet context listener that runs the server warm-up when the web application context starts. A
 * failure is logged and rethrown as a RuntimeException, so context initialization fails with it.
 * Context destruction does nothing.
 */
package com.ai.aif.csf.executor.warmup;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HttpServerSideWarmup implements ServletContextListener
{
    private static final transient Log LOGGER = LogFactory.getLog(HttpServerSideWarmup.class);
    
    @Override
    public void contextInitialized(ServletContextEvent sce)
    {
        LOGGER.debug("Servlet Context初始化完成，开始预热");
        try
        {
            ServerSideWarmup.warmup();
        }
        catch (Throwable e)
        {
            LOGGER.error("预热失败", e);
            throw new RuntimeException("预热失败", e);
        }
        LOGGER.debug("预热完成");
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce)
    {
    }
}

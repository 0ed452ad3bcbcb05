/*
 * Installs a shutdown hook thread after warm-up. When it fires, the thread runs the built-in
 * server safe shutdown first and then each custom safe-shutdown class named in the server
 * configuration. The custom list is a semicolon-separated string of class names; each name is
 * instantiated as an ISafeShutdown and invoked in the listed order. Failures are logged step by
 * step, so one failing handler does not stop the others. The one exception is an error reading the
 * configuration, which skips all custom handlers.
 */
package com.ai.aif.csf.executor.warm.interceptor;

import com.ai.aif.csf.api.common.safe.shutdown.ISafeShutdown;
import com.ai.aif.csf.api.common.warmup.IWarmupInterceptor;
import com.ai.aif.csf.common.config.ServerConfig;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.shutdown.ShutdownHook;
import com.ai.aif.csf.common.utils.CsfUtils;
import com.ai.aif.csf.executor.safe.shutdown.ServerSafeShutdown;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServerShutdownHookInterceptor implements IWarmupInterceptor
{
    private static final transient Log LOGGER = LogFactory.getLog(ServerShutdownHookInterceptor.class);

    @Override
    public void beforeWarmup() throws CsfException
    {

    }

    @Override
    public void afterWarmup() throws CsfException
    {
        LOGGER.debug("开始添加安全停机ShutdownHook");
        // The thread body below runs only when the registered hook fires, not at warm-up time.
        ShutdownHook.addShutdownHook(new Thread()
        {
            @Override
            public void run()
            {
                ISafeShutdown shutdown = new ServerSafeShutdown();
                try
                {
                    // 首先停止内置安全停机处理，然后停止自定义安全停机处理
                    shutdown.safeShutdown();
                }
                catch (Exception e1)
                {
                    LOGGER.error("系统安全停机失败");
                }
                String[] customs = null;
                try
                {
                    // For example, a value of "a.B;c.D" yields two class names run in that order,
                    // and "a.B;;c.D" also yields two because adjacent separators count as one. A
                    // null value gives null and an empty value gives an empty array; both are
                    // handled just below.
                    customs = StringUtils.split(ServerConfig.getInstance().getShutdownCustom(), ";");
                }
                catch (CsfException e)
                {
                    LOGGER.error("加载自定义安全停机选项异常", e);
                    return;
                }
                if (customs == null || customs.length == 0)
                {
                    return;
                }
                for (String custom : customs)
                {
                    ISafeShutdown customIns = null;
                    try
                    {
                        // Instantiation and shutdown failures are caught per entry, so the
                        // remaining handlers still run.
                        customIns = (ISafeShutdown) CsfUtils.instanceObject(custom, ISafeShutdown.class);
                        customIns.safeShutdown();
                    }
                    catch (Exception e)
                    {
                        LOGGER.error("自定义安全停机选项失败", e);
                    }
                }

            }
        });
        LOGGER.debug("添加安全停机ShutdownHook完成");
    }

    @Override
    public void exceptionWarmup(Throwable e)
    {
    }
}

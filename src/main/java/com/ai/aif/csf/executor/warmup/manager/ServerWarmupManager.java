/*
 * Supplies the server-side inputs to AbstractWarmUpperManager. These are the built-in warm-up
 * steps, the built-in interceptors, and the ServerConfig strings that name custom warm-up steps
 * and interceptors.
 */
package com.ai.aif.csf.executor.warmup.manager;

import com.ai.aif.csf.api.common.warmup.IWarmUpper;
import com.ai.aif.csf.api.common.warmup.IWarmupInterceptor;
import com.ai.aif.csf.common.config.ServerConfig;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.warmup.AbstractWarmUpperManager;
import com.ai.aif.csf.executor.warm.upper.CacheWarmUpper;
import com.ai.aif.csf.executor.warm.upper.ServerConfigWarmUpper;

import java.util.ArrayList;
import java.util.List;

public class ServerWarmupManager extends AbstractWarmUpperManager
{
    @Override
    protected List<IWarmUpper> loadSystemWarmUpper()
    {
        List<IWarmUpper> list = new ArrayList<IWarmUpper>();
        // The configuration step is listed before the cache step.
        list.add(new ServerConfigWarmUpper());
        list.add(new CacheWarmUpper());
        return list;
    }

    @Override
    protected List<IWarmupInterceptor> loadSystemWarmupInterceptor()
    {
        List<IWarmupInterceptor> list = new ArrayList<IWarmupInterceptor>();
        // Returns a new empty list on each call, so the server side adds no built-in interceptor
        // at this level.
        return list;
    }

    @Override
    protected String customWarmUpperConfig() throws CsfException
    {
        // Both custom-config accessors read the ServerConfig singleton, which
        // ServerConfigWarmUpper also loads. A CsfException from it propagates to the caller.
        return ServerConfig.getInstance().getServerWarmUpper();
    }

    @Override
    protected String customWarmupInterceptorConfig() throws CsfException
    {
        return ServerConfig.getInstance().getServerWarmInterceptor();
    }

}

/*
 * Warm-up step that only calls CsfCacheFactory.getInstance() and discards the result, so whatever
 * that accessor initializes happens during warm-up rather than on first use.
 */
package com.ai.aif.csf.executor.warm.upper;

import com.ai.aif.csf.api.common.warmup.IWarmUpper;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.db.cache.factory.CsfCacheFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 服务端CACHE加载器
 */
public class CacheWarmUpper implements IWarmUpper
{
    private static final transient Log LOGGER = LogFactory.getLog(CacheWarmUpper.class);

    @Override
    public void warmup() throws CsfException
    {
        LOGGER.debug("开始缓存预热");
        CsfCacheFactory.getInstance();
        LOGGER.debug("缓存预热完成");
    }
}

/*
 * Loads configuration during warm-up by touching the CommonConfig singleton and then the
 * ServerConfig singleton. The instances are not kept, and any CsfException from loading either one
 * is thrown from warmup.
 */
package com.ai.aif.csf.executor.warm.upper;

import com.ai.aif.csf.api.common.warmup.IWarmUpper;
import com.ai.aif.csf.common.config.CommonConfig;
import com.ai.aif.csf.common.config.ServerConfig;
import com.ai.aif.csf.common.exception.CsfException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 服务端配置文件加载器
 */
public class ServerConfigWarmUpper implements IWarmUpper 
{
    private static final transient Log LOGGER = LogFactory.getLog(ServerConfigWarmUpper.class);
    
    @Override
    public void warmup() throws CsfException
    {
        LOGGER.debug("开始配置文件预热");
        CommonConfig.getInstance();
        ServerConfig.getInstance();
        LOGGER.debug("配置文件预热完成");
    }
}

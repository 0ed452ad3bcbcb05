/*
 * Warm-up step that calls MBeanRegistryFactory.registry() once. Nothing here catches, so any
 * exception it throws propagates out of warmup unchanged.
 */
package com.ai.aif.csf.executor.warm.upper;

import com.ai.aif.csf.api.common.warmup.IWarmUpper;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.appframe2.complex.mbean.MBeanRegistryFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MBeanRegistryWarmUpper implements IWarmUpper
{
    private static final transient Log LOGGER = LogFactory.getLog(MBeanRegistryWarmUpper.class);
    
    @Override
    public void warmup() throws CsfException 
    {
        LOGGER.debug("开始MBean预热");
        MBeanRegistryFactory.registry();
        LOGGER.debug("MBean预热完成");
    }
}

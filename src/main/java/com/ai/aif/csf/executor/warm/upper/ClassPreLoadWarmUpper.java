/*
 * Preloads service classes during warm-up. It walks every cached service record and keeps only
 * those whose center code is in this system's set of integrated centers. For each kept record it
 * loads the service interface class and asks ServiceFactory for that service. A failure on one
 * service is logged and skipped, and the number of successful loads is logged at the end.
 */
package com.ai.aif.csf.executor.warm.upper;

import com.ai.aif.csf.api.common.warmup.IWarmUpper;
import com.ai.aif.csf.common.config.CommonConfig;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.utils.StringUtils;
import com.ai.aif.csf.db.utils.CachedServiceInfoUtils;
import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceInfoValue;
import com.ai.appframe2.service.ServiceFactory;

import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 类加载器，用于加载当前系统的服务。
 */
public class ClassPreLoadWarmUpper implements IWarmUpper
{
    private static final transient Log LOGGER = LogFactory.getLog(ClassPreLoadWarmUpper.class);

    @Override
    public void warmup() throws CsfException
    {
        LOGGER.error("开始服务类预加载，预热");
        int count = 0;
        // 能够加载的服务，必须是当前集成中心的，不予加载其它中心的类，不能预加载
        Set<String> centers = CommonConfig.getInstance().getIntegratedCenters();
        Map<String, IBOCsfSrvServiceInfoValue> serviceKv = CachedServiceInfoUtils.getAllServiceBaseInfo();
        // If either the service map or the center set is null, nothing is loaded and the count
        // stays zero.
        if (serviceKv != null && centers != null)
        {
            for (Map.Entry<String, IBOCsfSrvServiceInfoValue> entry : serviceKv.entrySet())
            {
                IBOCsfSrvServiceInfoValue value = entry.getValue();
                // Records that are null or have a blank center code are skipped and not counted.
                if (value == null || StringUtils.isNotBlank(value.getCenterCode()) == false)
                {
                    continue;
                }
                // The center code is upper-cased before the lookup, so "crm" matches only if the
                // set holds "CRM".
                if(centers.contains(value.getCenterCode().toUpperCase()) == false)
                {
                    continue;
                }
                try
                {
                    Class<?> interfaceClass = Class.forName(value.getSrvInterface());
                    ServiceFactory.getService(interfaceClass);
                    count++;
                }
                catch (Exception e)
                {
                    LOGGER.error("服务：" + value.getServiceCode() + " 类加载预热失败！");
                }
            }
        }
        LOGGER.error("服务类预加载，完成[" + count + "]个服务预热");
    }

}

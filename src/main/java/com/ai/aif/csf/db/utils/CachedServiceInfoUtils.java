/*
 * Typed read access to the service catalog caches; every call goes through
 * CsfCacheFactory.getInstance, which loads the catalog on first use and may throw. Base info
 * throws when a service is missing, while the parameter, auth and extension lookups return null.
 * Extension values drive the timeout, throughput and degrade settings, read through extendValue,
 * which treats blank values as absent.
 */
package com.ai.aif.csf.db.utils;

import com.ai.aif.csf.common.config.proxy.DefaultTimeoutConfig;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.db.cache.factory.CsfCacheFactory;
import com.ai.aif.csf.db.cache.impl.CsfSrvServiceAuthCacheImpl;
import com.ai.aif.csf.db.cache.impl.CsfSrvServiceExtendInfoCacheImpl;
import com.ai.aif.csf.db.cache.impl.CsfSrvServiceInfoCacheImpl;
import com.ai.aif.csf.db.cache.impl.CsfSrvServiceParamCacheImpl;
import com.ai.aif.csf.management.bo.BOCsfSrvServiceAuthBean;
import com.ai.aif.csf.management.bo.BOCsfSrvServiceExtendInfoBean;
import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceInfoValue;
import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceParamValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 从服务目录缓存中读取服务信息
 */
public class CachedServiceInfoUtils {

    private CachedServiceInfoUtils() {
    }

    /**
     * 服务基本信息，服务不存在时抛出异常
     */
    public static IBOCsfSrvServiceInfoValue getServiceBaseInfo(String serviceCode) throws CsfException {
        IBOCsfSrvServiceInfoValue info = (IBOCsfSrvServiceInfoValue) CsfCacheFactory.getInstance().get(
                CsfSrvServiceInfoCacheImpl.class, serviceCode);
        if (info == null) {
            throw new CsfException(CsfError.SERVICE_NOT_EXIST, serviceCode);
        }
        return info;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, IBOCsfSrvServiceInfoValue> getAllServiceBaseInfo() throws CsfException {
        // Returns a copy, so callers can change the map without touching the cache.
        return new HashMap(CsfCacheFactory.getInstance().getAll(CsfSrvServiceInfoCacheImpl.class));
    }

    /**
     * 服务的入参，按param_index排序
     */
    @SuppressWarnings("unchecked")
    public static List<IBOCsfSrvServiceParamValue> getInParamsOfService(String serviceCode) throws CsfException {
        // Returns null, not an empty list, when the service has no input parameters, because
        // listOf creates lists only for rows that exist.
        return (List<IBOCsfSrvServiceParamValue>) CsfCacheFactory.getInstance().get(CsfSrvServiceParamCacheImpl.class,
                serviceCode);
    }

    public static BOCsfSrvServiceExtendInfoBean getServiceExtendInfoByKey(String serviceCode, String extendKey)
            throws CsfException {
        return (BOCsfSrvServiceExtendInfoBean) CsfCacheFactory.getInstance().get(
                CsfSrvServiceExtendInfoCacheImpl.class, CsfSrvServiceExtendInfoCacheImpl.key(serviceCode, extendKey));
    }

    @SuppressWarnings("unchecked")
    public static List<BOCsfSrvServiceAuthBean> getAuthInfoByServiceCode(String serviceCode) throws CsfException {
        // Returns null when the service has no auth rows.
        return (List<BOCsfSrvServiceAuthBean>) CsfCacheFactory.getInstance().get(CsfSrvServiceAuthCacheImpl.class,
                serviceCode);
    }

    /**
     * 服务端超时时间(毫秒)：扩展信息backend_timeout，未配置时取缺省超时
     */
    public static long getBackendTimeout(String serviceCode) throws CsfException {
        String timeout = extendValue(serviceCode, "backend_timeout");
        // "3000" gives 3000; a non-numeric value throws an unchecked NumberFormatException.
        return timeout == null ? DefaultTimeoutConfig.backendDefaultTimeout() : Long.parseLong(timeout);
    }

    /**
     * 服务允许的并发调用数：扩展信息throughput
     */
    public static String getThroughput(String serviceCode) throws CsfException {
        // The value is returned as trimmed text, or null when unset or blank.
        return extendValue(serviceCode, "throughput");
    }

    /**
     * 服务是否降级：扩展信息degrade为Y
     */
    public static boolean isServiceDegrade(String serviceCode) throws CsfException {
        // An absent or blank value gives false; "y" or "Y" gives true.
        return "Y".equalsIgnoreCase(extendValue(serviceCode, "degrade"));
    }

    private static String extendValue(String serviceCode, String extendKey) throws CsfException {
        BOCsfSrvServiceExtendInfoBean bean = getServiceExtendInfoByKey(serviceCode, extendKey);
        // trimToNull turns empty and whitespace-only values into null, so they behave as
        // unconfigured.
        return bean == null ? null : StringUtils.trimToNull(bean.getExtendValue());
    }
}

/*
 * Row bean for service parameters, filled by AbstractCsfCache.query and read through
 * IBOCsfSrvServiceParamValue.
 */
package com.ai.aif.csf.management.bo;

import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceParamValue;

/**
 * 服务参数(表csf_srv_service_param)
 */
public class BOCsfSrvServiceParamBean implements IBOCsfSrvServiceParamValue {

    private String serviceCode;

    private String paramKey;

    private String paramType;

    /**
     * The only long property, so query reads it with getLong, and a NULL column becomes 0.
     */
    private long paramIndex;

    /**
     * Filled from column isnull; the text is stored without interpretation.
     */
    private String isnull;

    /**
     * Not part of the interface; CsfSrvServiceParamCacheImpl reads it to keep only IN rows.
     */
    private String paramInout;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public long getParamIndex() {
        return paramIndex;
    }

    public void setParamIndex(long paramIndex) {
        this.paramIndex = paramIndex;
    }

    public String getIsnull() {
        return isnull;
    }

    public void setIsnull(String isnull) {
        this.isnull = isnull;
    }

    public String getParamInout() {
        return paramInout;
    }

    public void setParamInout(String paramInout) {
        this.paramInout = paramInout;
    }
}

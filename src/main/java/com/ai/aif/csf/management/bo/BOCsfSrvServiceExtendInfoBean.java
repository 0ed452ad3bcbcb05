/*
 * Row bean for service extension entries, set by AbstractCsfCache.query; serviceCode and extendKey
 * together form its cache key.
 */
package com.ai.aif.csf.management.bo;

/**
 * 服务扩展信息(表csf_srv_service_extend_info)
 */
public class BOCsfSrvServiceExtendInfoBean {

    private String serviceCode;

    private String extendKey;

    /**
     * Stored exactly as read; CachedServiceInfoUtils trims it.
     */
    private String extendValue;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getExtendKey() {
        return extendKey;
    }

    public void setExtendKey(String extendKey) {
        this.extendKey = extendKey;
    }

    public String getExtendValue() {
        return extendValue;
    }

    public void setExtendValue(String extendValue) {
        this.extendValue = extendValue;
    }
}

/*
 * Row bean for service base information, filled by AbstractCsfCache.query from the ten columns
 * CsfSrvServiceInfoCacheImpl selects. It is handed to readers as IBOCsfSrvServiceInfoValue, which
 * has only getters. Every property is a String, so query sets each one from getString.
 */
package com.ai.aif.csf.management.bo;

import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceInfoValue;

/**
 * 服务基本信息(表csf_srv_service_info)
 */
public class BOCsfSrvServiceInfoBean implements IBOCsfSrvServiceInfoValue {

    /**
     * The cache key in CsfSrvServiceInfoCacheImpl; a repeated code replaces the earlier bean.
     */
    private String serviceCode;

    private String serviceType;

    private String serviceExtendType;

    private String relatedTemplateTag;

    private String srvInterface;

    /**
     * Holds the class name as plain text; it is not loaded or checked here.
     */
    private String srvImplClass;

    private String srvMethod;

    private String srvReturn;

    /**
     * Filled from column ext_a, because query lowercases the label with its underscore removed and
     * matches it against the lowercased property name "exta".
     */
    private String extA;

    private String centerCode;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceExtendType() {
        return serviceExtendType;
    }

    public void setServiceExtendType(String serviceExtendType) {
        this.serviceExtendType = serviceExtendType;
    }

    public String getRelatedTemplateTag() {
        return relatedTemplateTag;
    }

    public void setRelatedTemplateTag(String relatedTemplateTag) {
        this.relatedTemplateTag = relatedTemplateTag;
    }

    public String getSrvInterface() {
        return srvInterface;
    }

    public void setSrvInterface(String srvInterface) {
        this.srvInterface = srvInterface;
    }

    public String getSrvImplClass() {
        return srvImplClass;
    }

    public void setSrvImplClass(String srvImplClass) {
        this.srvImplClass = srvImplClass;
    }

    public String getSrvMethod() {
        return srvMethod;
    }

    public void setSrvMethod(String srvMethod) {
        this.srvMethod = srvMethod;
    }

    public String getSrvReturn() {
        return srvReturn;
    }

    public void setSrvReturn(String srvReturn) {
        this.srvReturn = srvReturn;
    }

    public String getExtA() {
        return extA;
    }

    public void setExtA(String extA) {
        this.extA = extA;
    }

    public String getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }
}

/*
 * Read-only view of a service's base information; the cache stores BOCsfSrvServiceInfoBean
 * instances, which readers cast to this type.
 */
package com.ai.aif.csf.management.ivalues;

/**
 * 服务基本信息(表csf_srv_service_info)
 */
public interface IBOCsfSrvServiceInfoValue {

    String getServiceCode();

    String getServiceType();

    String getServiceExtendType();

    String getRelatedTemplateTag();

    String getSrvInterface();

    String getSrvImplClass();

    String getSrvMethod();

    String getSrvReturn();

    String getExtA();

    String getCenterCode();
}

/*
 * Read-only view of one service input parameter held in the parameter cache.
 */
package com.ai.aif.csf.management.ivalues;

/**
 * 服务参数(表csf_srv_service_param)
 */
public interface IBOCsfSrvServiceParamValue {

    String getParamKey();

    String getParamType();

    String getIsnull();

    long getParamIndex();
}

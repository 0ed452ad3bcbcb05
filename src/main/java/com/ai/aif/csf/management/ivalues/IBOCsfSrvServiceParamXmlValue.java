/*
 * Read-only access to a service's XML description text.
 */
package com.ai.aif.csf.management.ivalues;

/**
 * 服务描述XML(表csf_srv_service_param_xml)
 */
public interface IBOCsfSrvServiceParamXmlValue {

    String getXmlMeta();
}

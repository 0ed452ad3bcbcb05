/*
 * Row bean pairing a service code with its XML description text, filled by AbstractCsfCache.query
 * from columns service_code and xml_meta.
 */
package com.ai.aif.csf.management.bo;

import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceParamXmlValue;

/**
 * 服务描述XML(表csf_srv_service_param_xml)
 */
public class BOCsfSrvServiceParamXmlBean implements IBOCsfSrvServiceParamXmlValue {

    private String serviceCode;

    private String xmlMeta;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getXmlMeta() {
        return xmlMeta;
    }

    public void setXmlMeta(String xmlMeta) {
        this.xmlMeta = xmlMeta;
    }
}

/*
 * Loads each service's XML description into a map keyed by service code; when a code repeats, the
 * last row read wins.
 */
package com.ai.aif.csf.db.cache.impl;

import com.ai.aif.csf.db.cache.AbstractCsfCache;
import com.ai.aif.csf.management.bo.BOCsfSrvServiceParamXmlBean;

import java.sql.Connection;

/**
 * 服务描述XML缓存：服务编码 -> IBOCsfSrvServiceParamXmlValue
 */
public class CsfSrvServiceParamXmlCacheImpl extends AbstractCsfCache {

    @Override
    public void load(Connection conn) throws Exception {
        for (BOCsfSrvServiceParamXmlBean bean : query(conn, "select service_code, xml_meta from csf_srv_service_param_xml",
                BOCsfSrvServiceParamXmlBean.class)) {
            data.put(bean.getServiceCode(), bean);
        }
    }
}

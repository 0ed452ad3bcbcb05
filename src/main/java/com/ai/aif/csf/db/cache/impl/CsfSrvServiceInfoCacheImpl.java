/*
 * Loads one base-information bean per service code; each selected column maps to a bean property
 * through AbstractCsfCache.query.
 */
package com.ai.aif.csf.db.cache.impl;

import com.ai.aif.csf.db.cache.AbstractCsfCache;
import com.ai.aif.csf.management.bo.BOCsfSrvServiceInfoBean;

import java.sql.Connection;

/**
 * 服务基本信息缓存：服务编码 -> IBOCsfSrvServiceInfoValue
 */
public class CsfSrvServiceInfoCacheImpl extends AbstractCsfCache {

    @Override
    public void load(Connection conn) throws Exception {
        for (BOCsfSrvServiceInfoBean bean : query(conn, "select service_code, service_type, service_extend_type, "
                + "related_template_tag, srv_interface, srv_impl_class, srv_method, srv_return, ext_a, center_code "
                + "from csf_srv_service_info", BOCsfSrvServiceInfoBean.class)) {
            // A repeated service code keeps the last row read.
            data.put(bean.getServiceCode(), bean);
        }
    }
}

/*
 * Loads extension key/value rows into a flat map whose keys are composite strings built by key();
 * readers must build lookup keys with the same method.
 */
package com.ai.aif.csf.db.cache.impl;

import com.ai.aif.csf.db.cache.AbstractCsfCache;
import com.ai.aif.csf.management.bo.BOCsfSrvServiceExtendInfoBean;

import java.sql.Connection;

/**
 * 服务扩展信息缓存：服务编码 + ":" + 扩展键 -> 扩展信息
 */
public class CsfSrvServiceExtendInfoCacheImpl extends AbstractCsfCache {

    @Override
    public void load(Connection conn) throws Exception {
        for (BOCsfSrvServiceExtendInfoBean bean : query(conn, "select service_code, extend_key, extend_value "
                + "from csf_srv_service_extend_info", BOCsfSrvServiceExtendInfoBean.class)) {
            // When a service code and extension key pair repeats, the last row read wins.
            data.put(key(bean.getServiceCode(), bean.getExtendKey()), bean);
        }
    }

    public static String key(String serviceCode, String extendKey) {
        // For example, service "S1" with key "degrade" gives "S1:degrade".
        return serviceCode + ":" + extendKey;
    }
}

/*
 * Loads service authorization conditions and groups them into lists by service code, in the order
 * the database returns the rows, so one service may have several conditions.
 */
package com.ai.aif.csf.db.cache.impl;

import com.ai.aif.csf.db.cache.AbstractCsfCache;
import com.ai.aif.csf.management.bo.BOCsfSrvServiceAuthBean;

import java.sql.Connection;

/**
 * 服务调用授权条件缓存：服务编码 -> 授权条件列表
 */
public class CsfSrvServiceAuthCacheImpl extends AbstractCsfCache {

    @Override
    public void load(Connection conn) throws Exception {
        for (BOCsfSrvServiceAuthBean bean : query(conn, "select service_code, condition_key, condition_operator, "
                + "condition_value from csf_srv_service_auth", BOCsfSrvServiceAuthBean.class)) {
            listOf(bean.getServiceCode()).add(bean);
        }
    }
}

/*
 * Loads service parameters, keeps only the input ones, and groups them into lists by service code.
 */
package com.ai.aif.csf.db.cache.impl;

import com.ai.aif.csf.common.category.Category;
import com.ai.aif.csf.db.cache.AbstractCsfCache;
import com.ai.aif.csf.management.bo.BOCsfSrvServiceParamBean;

import java.sql.Connection;

/**
 * 服务入参缓存：服务编码 -> 按param_index排序的入参列表
 */
public class CsfSrvServiceParamCacheImpl extends AbstractCsfCache {

    @Override
    public void load(Connection conn) throws Exception {
        // Rows are appended in result order, so ordering by param_index in SQL fixes each list's
        // order.
        for (BOCsfSrvServiceParamBean bean : query(conn, "select service_code, param_key, param_type, param_index, "
                + "isnull, param_inout from csf_srv_service_param order by service_code, param_index",
                BOCsfSrvServiceParamBean.class)) {
            // Rows whose param_inout is not IN, compared case-insensitively, are dropped; "in" is
            // kept.
            if (Category.ParamType.IN.name().equalsIgnoreCase(bean.getParamInout())) {
                listOf(bean.getServiceCode()).add(bean);
            }
        }
    }
}

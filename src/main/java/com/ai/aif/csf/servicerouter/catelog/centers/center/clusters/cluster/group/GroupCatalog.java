/*
 * Holds a group's addresses and filters them by one parameter. list() always returns a new list:
 * every address when the condition or its value is null or blank, otherwise only addresses whose
 * parameter under the condition's key equals the value exactly. Addresses lacking that parameter
 * are dropped.
 */
package com.ai.aif.csf.servicerouter.catelog.centers.center.clusters.cluster.group;

import com.ai.aif.csf.servicerouter.common.RouterInfo;
import com.ai.aif.csf.zookeeper.client.URL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 一个分组中注册的服务地址
 */
public class GroupCatalog {

    private final List<URL> urls;

    public GroupCatalog(List<URL> urls) {
        this.urls = urls;
    }

    /**
     * 参数值与路由条件相同的地址；条件值为空时返回全部地址
     */
    public List<URL> list(RouterInfo routerInfo) {
        if (routerInfo == null || StringUtils.isBlank(routerInfo.getValue())) {
            return new ArrayList<URL>(urls);
        }
        List<URL> matched = new ArrayList<URL>();
        for (URL url : urls) {
            if (routerInfo.getValue().equals(url.getParameter(routerInfo.getKey()))) {
                matched.add(url);
            }
        }
        return matched;
    }
}

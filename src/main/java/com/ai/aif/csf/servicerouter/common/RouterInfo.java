/*
 * Immutable key and value pair, created only through buildRouterInfo, that GroupCatalog.list uses
 * to keep addresses whose parameter under the key equals the value.
 */
package com.ai.aif.csf.servicerouter.common;

/**
 * 路由条件：服务地址参数key的值应为value
 */
public class RouterInfo {

    private final String key;

    private final String value;

    private RouterInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static RouterInfo buildRouterInfo(String key, String value) {
        return new RouterInfo(key, value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

/*
 * Returns the configured server name, or the local host name when none is configured; any
 * exception from either lookup yields "unknown".
 */
package com.ai.aif.csf.common.utils;

import com.ai.aif.csf.common.config.ServerConfig;

import java.net.InetAddress;

/**
 * 服务器名称：优先取配置，否则取主机名
 */
public class ServerNameUtils {

    private ServerNameUtils() {
    }

    public static String getServerName() {
        try {
            String name = ServerConfig.getInstance().getServerName();
            return name != null ? name : InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "unknown";
        }
    }
}

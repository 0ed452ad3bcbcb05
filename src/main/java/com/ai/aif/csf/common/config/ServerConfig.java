/*
 * Lazily created singleton over CommonConfig. Each getter reads one fixed key at call time without
 * caching, so system-property overrides are seen immediately. String getters return the raw text,
 * or null when unset or blank, and leave interpretation to the caller.
 */
package com.ai.aif.csf.common.config;

import com.ai.aif.csf.common.exception.CsfException;

/**
 * 服务端配置，取值规则同CommonConfig；未配置的项返回null
 */
public class ServerConfig {

    private static volatile ServerConfig INSTANCE = null;

    private final CommonConfig config;

    private ServerConfig(CommonConfig config) {
        this.config = config;
    }

    /**
     * The first call also triggers the CommonConfig load. If csf.properties is missing, the
     * CsfException propagates and INSTANCE stays null.
     */
    public static ServerConfig getInstance() throws CsfException {
        if (INSTANCE == null) {
            synchronized (ServerConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ServerConfig(CommonConfig.getInstance());
                }
            }
        }
        return INSTANCE;
    }

    public String getFirstLocalInvokeNeedNewThread() {
        return config.getValue("csf.server.first.local.invoke.need.new.thread");
    }

    public String getParamsMappingFilter() {
        return config.getValue("csf.server.params.mapping.filter");
    }

    public String getRemoteCustomFilters() {
        return config.getValue("csf.server.remote.custom.filters");
    }

    public String getLocalCustomFilters() {
        return config.getValue("csf.server.local.custom.filters");
    }

    public String getServiceFetcher() {
        return config.getValue("csf.server.service.fetcher");
    }

    public String getLogCollectExtend() {
        return config.getValue("csf.server.log.collect.extend");
    }

    public String getServerWarmUpper() {
        return config.getValue("csf.server.warm.upper");
    }

    public String getServerWarmInterceptor() {
        return config.getValue("csf.server.warm.interceptor");
    }

    public String getShutdownCustom() {
        return config.getValue("csf.server.shutdown.custom");
    }

    public String getMetaXmlFetchModel() {
        return config.getValue("csf.server.meta.xml.fetch.model");
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any case; unset gives false.
     */
    public boolean isNeedUploadConntionNum() {
        return Boolean.parseBoolean(config.getValue("csf.need.upload.connection.num"));
    }

    /**
     * Defaults to 100 when unset.
     */
    public int getThreadNum() {
        return (int) config.getLong("csf.server.thread.num", 100L);
    }

    /**
     * Defaults to 0 when unset.
     */
    public int getThreadQueueSize() {
        return (int) config.getLong("csf.server.thread.queue.size", 0L);
    }

    public String getWorkThreadPlugin() {
        return config.getValue("csf.server.thread.plugin");
    }

    public String getServerName() {
        return config.getValue("csf.server.name");
    }

    public String getProtocol() {
        return config.getValue("csf.server.protocol");
    }

    public String getHost() {
        return config.getValue("csf.server.host");
    }

    /**
     * Defaults to 0 when unset.
     */
    public int getPort() {
        return (int) config.getLong("csf.server.port", 0L);
    }

    public String getCenter() {
        return config.getValue("csf.server.center");
    }

    public String getGroup() {
        return config.getValue("csf.server.group");
    }

    public String getRegionId() {
        return config.getValue("csf.server.region.id");
    }

    /**
     * Generic read by key, used for the timeout and monitor settings; a non-numeric value throws
     * NumberFormatException.
     */
    public long getLong(String key, long defaultValue) {
        return config.getLong(key, defaultValue);
    }
}

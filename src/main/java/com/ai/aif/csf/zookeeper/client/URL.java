package com.ai.aif.csf.zookeeper.client;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 服务地址：protocol://host:port/path?k=v&amp;k2=v2
 */
public class URL {

    private final String protocol;

    private final String host;

    private final int port;

    private final String path;

    private final Map<String, String> parameters;

    public URL(String protocol, String host, int port, String path, Map<String, String> parameters) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.path = path == null ? "" : path;
        this.parameters = Collections.unmodifiableMap(new LinkedHashMap<String, String>(parameters));
    }

    public static URL valueOf(String url) {
        String protocol = StringUtils.substringBefore(url, "://");
        String rest = StringUtils.substringAfter(url, "://");
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        for (String pair : StringUtils.split(StringUtils.substringAfter(rest, "?"), "&")) {
            parameters.put(StringUtils.substringBefore(pair, "="), StringUtils.substringAfter(pair, "="));
        }
        rest = StringUtils.substringBefore(rest, "?");
        String address = StringUtils.substringBefore(rest, "/");
        String path = StringUtils.substringAfter(rest, "/");
        return new URL(protocol, StringUtils.substringBeforeLast(address, ":"),
                Integer.parseInt(StringUtils.substringAfterLast(address, ":")), path, parameters);
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    /**
     * protocol://host:port
     */
    public String getAddress() {
        return protocol + "://" + host + ":" + port;
    }

    @Override
    public String toString() {
        // A '/' is always written, even for an empty path. Null parameter values are written as
        // empty text, so valueOf() reads them back as empty strings.
        StringBuilder sb = new StringBuilder(getAddress()).append('/').append(path);
        char separator = '?';
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            sb.append(separator).append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
            separator = '&';
        }
        return sb.toString();
    }
}

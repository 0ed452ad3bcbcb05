/*
 * Holds one center's groups by name and picks the group a call should use. It picks the cross
 * group for cross-center calls when that group has addresses, otherwise the default group. When no
 * default group exists it returns a new empty group, so callers never receive null.
 */
package com.ai.aif.csf.servicerouter.catelog.centers.center.clusters.cluster;

import com.ai.aif.csf.servicerouter.catelog.centers.center.clusters.cluster.group.GroupCatalog;
import com.ai.aif.csf.zookeeper.client.URL;

import java.util.Collections;
import java.util.Map;

/**
 * 一个中心的服务集群：分组名 -> 分组
 */
public class ClusterCatalog {

    public static final String DEFAULT_GROUP = "default";

    public static final String CROSS_GROUP = "cross";

    private final Map<String, GroupCatalog> groups;

    public ClusterCatalog(Map<String, GroupCatalog> groups) {
        this.groups = groups;
    }

    /**
     * 跨中心调用且cross分组有服务地址时选cross分组，否则选default分组
     */
    public GroupCatalog choseGroup(boolean isCrossCenter) {
        GroupCatalog cross = groups.get(CROSS_GROUP);
        if (isCrossCenter && cross != null && !cross.list(null).isEmpty()) {
            return cross;
        }
        GroupCatalog group = groups.get(DEFAULT_GROUP);
        return group != null ? group : new GroupCatalog(Collections.<URL>emptyList());
    }
}

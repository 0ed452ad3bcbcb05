/*
 * Registers this server's address in ZooKeeper and reads back the addresses registered under a
 * center. Every method shares one lazily opened ZooKeeper session held in a static field, and
 * client() reopens it when the session is no longer alive. register() records the node it created
 * so that unRegister() can delete it later. getCluster() turns each group's child nodes back into
 * URL objects, which ClusterCatalog and GroupCatalog then choose from.
 */
package com.ai.aif.csf.servicerouter;

import com.ai.aif.csf.common.config.CommonConfig;
import com.ai.aif.csf.common.config.ServerConfig;
import com.ai.aif.csf.common.utils.ServerNameUtils;
import com.ai.aif.csf.servicerouter.catelog.centers.center.clusters.cluster.ClusterCatalog;
import com.ai.aif.csf.servicerouter.catelog.centers.center.clusters.cluster.group.GroupCatalog;
import com.ai.aif.csf.zookeeper.client.URL;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;

/**
 * 服务路由：在ZooKeeper的/csf/centers/&lt;中心&gt;/groups/&lt;分组&gt;/下注册本服务器的地址，并读取中心的服务集群
 */
public class ServiceRouter {

    private static final transient Log LOGGER = LogFactory.getLog(ServiceRouter.class);

    private static final String ROOT = "/csf/centers";

    private static final String ENCODING = "UTF-8";

    /**
     * Shared session for every method; it is assigned only inside the synchronized client().
     */
    private static ZooKeeper zooKeeper = null;

    /** 本服务器注册的节点，未注册时为null */
    private static String registeredNode = null;

    private ServiceRouter() {
    }

    private static synchronized ZooKeeper client() throws Exception {
        // Builds a new session when there is none or the old one is closed or expired. It then
        // blocks until the watcher sees SyncConnected, for at most csf.zookeeper.connect.timeout
        // milliseconds (10000 by default). On timeout the half-open session is closed so it does
        // not linger, and an IllegalStateException is thrown.
        if (zooKeeper == null || !zooKeeper.getState().isAlive()) {
            CommonConfig config = CommonConfig.getInstance();
            final CountDownLatch connected = new CountDownLatch(1);
            ZooKeeper zk = new ZooKeeper(config.getZookeeperAddress(), config.getZookeeperSessionTimeout(), new Watcher() {
                @Override
                public void process(WatchedEvent event) {
                    if (event.getState() == Event.KeeperState.SyncConnected) {
                        connected.countDown();
                    }
                }
            });
            if (!connected.await(config.getLong("csf.zookeeper.connect.timeout", 10000L), TimeUnit.MILLISECONDS)) {
                zk.close();
                throw new IllegalStateException("连接服务注册中心" + config.getZookeeperAddress() + "超时");
            }
            // Published only after the connection is confirmed, so a failed attempt leaves the
            // field unchanged and the next call tries again.
            zooKeeper = zk;
        }
        return zooKeeper;
    }

    /**
     * 以临时节点注册本服务器的地址
     */
    public static synchronized void register() throws Exception {
        ServerConfig config = ServerConfig.getInstance();
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        parameters.put("REGION_ID", config.getRegionId());
        URL url = new URL(config.getProtocol(), config.getHost(), config.getPort(), ServerNameUtils.getServerName(),
                parameters);
        String groupPath = ROOT + "/" + config.getCenter() + "/groups/" + config.getGroup();
        ZooKeeper zk = client();
        createParents(zk, groupPath);
        // The whole URL string becomes one node name, with its ':', '/', '?' and '=' characters
        // percent-encoded; unencoded slashes would be read by ZooKeeper as further path levels.
        // getCluster() reverses this with URLDecoder.
        String node = groupPath + "/" + URLEncoder.encode(url.toString(), ENCODING);
        try {
            // Ephemeral, so ZooKeeper removes the node when this session ends. An existing node,
            // as after a repeated register(), is only logged and is still recorded as registered.
            zk.create(node, new byte[0], ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.EPHEMERAL);
        } catch (KeeperException.NodeExistsException e) {
            LOGGER.warn("服务地址已注册:" + url);
        }
        registeredNode = node;
        LOGGER.info("服务地址注册成功:" + url);
    }

    private static void createParents(ZooKeeper zk, String path) throws Exception {
        StringBuilder current = new StringBuilder();
        // The leading slash is cut so split yields no empty first part. For
        // /csf/centers/CRM/groups/default this creates /csf, then /csf/centers, then
        // /csf/centers/CRM and so on, skipping any that already exist.
        for (String part : path.substring(1).split("/")) {
            current.append('/').append(part);
            try {
                zk.create(current.toString(), new byte[0], ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
            } catch (KeeperException.NodeExistsException e) {
                // 节点已存在
            }
        }
    }

    /**
     * 删除本服务器注册的节点，未注册时不做处理
     */
    public static synchronized void unRegister() throws Exception {
        if (registeredNode == null) {
            LOGGER.info("本服务器没有注册，无需下线");
            return;
        }
        try {
            // Version -1 deletes the node whatever its version. A node that is already gone, for
            // example after its session ended, is only logged. The field is cleared either way, so
            // a second call does nothing.
            client().delete(registeredNode, -1);
        } catch (KeeperException.NoNodeException e) {
            LOGGER.warn("注册节点已不存在:" + registeredNode);
        }
        registeredNode = null;
    }

    /**
     * 读取中心下各分组的服务地址
     */
    public static ClusterCatalog getCluster(String centerCode) throws Exception {
        ZooKeeper zk = client();
        String groupsPath = ROOT + "/" + centerCode + "/groups";
        Map<String, GroupCatalog> groups = new HashMap<String, GroupCatalog>();
        // A center with no groups node yields a catalog with an empty map rather than an error.
        // Each group's children are decoded and parsed with URL.valueOf, so a node name that is
        // not a valid URL string makes this throw.
        if (zk.exists(groupsPath, false) != null) {
            for (String group : zk.getChildren(groupsPath, false)) {
                List<URL> urls = new ArrayList<URL>();
                for (String node : zk.getChildren(groupsPath + "/" + group, false)) {
                    urls.add(URL.valueOf(URLDecoder.decode(node, ENCODING)));
                }
                groups.put(group, new GroupCatalog(urls));
            }
        }
        return new ClusterCatalog(groups);
    }
}

/*
 * Checks that warmup with RegisterInterceptor fails when ZooKeeper is unreachable. Once the
 * address points at the embedded server, the server registers for center CRM with region 571. The
 * connect timeout is set low so the failing attempt does not wait long.
 */
package com.ai.aif.csf.servicerouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ai.aif.csf.executor.warm.interceptor.RegisterInterceptor;
import com.ai.aif.csf.executor.warmup.AppframeStartup;
import com.ai.aif.csf.executor.warmup.manager.ServerWarmupManager;
import com.ai.aif.csf.test.TestSupport;
import com.ai.aif.csf.zookeeper.client.URL;

import java.util.HashMap;
import java.util.List;

import org.apache.zookeeper.server.embedded.ZooKeeperServerEmbedded;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 预热时在ZooKeeper上注册；安全停机下线见WebTest
 */
public class RegistryTest {

    private static ZooKeeperServerEmbedded zooKeeper;

    @BeforeClass
    public static void settings() throws Exception {
        TestSupport.useTestCatalog();
        System.setProperty("csf.server.warm.interceptor", RegisterInterceptor.class.getName());
        System.setProperty("csf.server.center", "CRM");
        System.setProperty("csf.server.region.id", "571");
        System.setProperty("csf.zookeeper.connect.timeout", "1000");
        zooKeeper = TestSupport.startZooKeeper();
    }

    @AfterClass
    public static void stop() {
        zooKeeper.close();
    }

    @Test
    public void warmupRegistersOnlyWithAReachableRegistry() throws Throwable {
        // Saves the address set by startZooKeeper and points at a free port where nothing listens.
        // Warmup must then throw a RuntimeException with the startup-registration message, after
        // which the address is restored.
        String address = System.getProperty("csf.zookeeper.address");
        System.setProperty("csf.zookeeper.address", "127.0.0.1:" + TestSupport.freePort());
        try {
            new ServerWarmupManager().warmup();
            fail();
        } catch (RuntimeException e) {
            assertEquals("启动注册失败，应该停止启动", e.getMessage());
        }
        System.setProperty("csf.zookeeper.address", address);

        new AppframeStartup().onStartup(new HashMap());
        List<URL> urls = ServiceRouter.getCluster("CRM").choseGroup(false).list(null);
        assertEquals(1, urls.size());
        assertEquals("t3://127.0.0.1:7001", urls.get(0).getAddress());
        assertEquals("571", urls.get(0).getParameter("REGION_ID"));
        assertEquals("started", System.getProperty("system.state"));
    }
}

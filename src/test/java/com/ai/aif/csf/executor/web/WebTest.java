/*
 * Starts an embedded ZooKeeper and a Jetty server hosting the management and monitor servlets,
 * then runs the tests in name order because they share one lifecycle. The steps are: query before
 * warmup, warmup through HttpServerSideWarmup, streaming monitor connections, the stop action, and
 * the shutdown hook. Each step relies on state the previous one left: test2's warmup registers the
 * server that test4 expects to see removed, and test4 stops the pool before test5 runs the hook.
 * Static fields carry the servers, context and base URL between tests.
 */
package com.ai.aif.csf.executor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.db.utils.CachedServiceInfoUtils;
import com.ai.aif.csf.executor.monitor.ThreadPoolMonitorServlet;
import com.ai.aif.csf.executor.safe.shutdown.ServerManagementServlet;
import com.ai.aif.csf.executor.warm.interceptor.RegisterInterceptor;
import com.ai.aif.csf.executor.warm.interceptor.ServerShutdownHookInterceptor;
import com.ai.aif.csf.executor.warm.upper.ClassPreLoadWarmUpper;
import com.ai.aif.csf.executor.warm.upper.MBeanRegistryWarmUpper;
import com.ai.aif.csf.executor.warmup.HttpServerSideWarmup;
import com.ai.aif.csf.servicerouter.ServiceRouter;
import com.ai.aif.csf.test.CountingServiceInvoke;
import com.ai.aif.csf.test.RecordingShutdown;
import com.ai.aif.csf.test.TestSupport;
import com.ai.appframe2.complex.mbean.MBeanRegistryFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;
import javax.servlet.ServletContextEvent;

import org.apache.zookeeper.server.embedded.ZooKeeperServerEmbedded;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * 容器中的预热监听器、管理servlet与线程池监控servlet
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WebTest {

    /**
     * Started in start() and closed in stop(). startZooKeeper also points csf.zookeeper.address at
     * it.
     */
    private static ZooKeeperServerEmbedded zooKeeper;

    private static Server jetty;

    /**
     * Kept so test2 can hand its servlet context to the warmup listener.
     */
    private static ServletContextHandler context;

    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.useTestCatalog();
        zooKeeper = TestSupport.startZooKeeper();
        // Set before any warmup: center CRM, two warm uppers and two interceptors joined by ";",
        // RecordingShutdown as the custom shutdown step, a monitor stream interval of 100, and the
        // counting service factory.
        System.setProperty("csf.integrated.centers", "CRM");
        System.setProperty("csf.server.center", "CRM");
        System.setProperty("csf.server.warm.upper",
                ClassPreLoadWarmUpper.class.getName() + ";" + MBeanRegistryWarmUpper.class.getName());
        System.setProperty("csf.server.warm.interceptor",
                RegisterInterceptor.class.getName() + ";" + ServerShutdownHookInterceptor.class.getName());
        System.setProperty("csf.server.shutdown.custom", RecordingShutdown.class.getName());
        System.setProperty("csf.server.monitor.stream.interval", "100");
        System.setProperty("appframe.service.invoke", CountingServiceInvoke.class.getName());
        int port = TestSupport.freePort();
        jetty = new Server(port);
        context = new ServletContextHandler();
        context.addServlet(ServerManagementServlet.class, "/management");
        context.addServlet(ThreadPoolMonitorServlet.class, "/monitor");
        jetty.setHandler(context);
        jetty.start();
        base = "http://127.0.0.1:" + port;
    }

    @AfterClass
    public static void stop() throws Exception {
        jetty.stop();
        zooKeeper.close();
    }

    /**
     * Returns only the first line of the body. getInputStream throws for an error status, so this
     * helper suits successful answers only, and test3 reads the refused status with
     * getResponseCode instead.
     */
    private static String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    @Test
    public void test1QueryBeforeWarmupAndBadActions() throws Exception {
        // Before warmup the state is "starting". A missing or unknown action is answered with a
        // text line, not an error status.
        assertEquals("starting", get("/management?action=query"));
        assertEquals("empty action", get("/management"));
        assertEquals("unknown action:reboot", get("/management?action=reboot"));
    }

    @Test
    public void test2ListenerWarmsUpOnceWithTheConfiguredWarmUppersAndInterceptors() throws Exception {
        HttpServerSideWarmup listener = new HttpServerSideWarmup();
        // The listener is called directly instead of being registered with the context. The count
        // then equals the number of catalog services, so warmup made one getService call per
        // service.
        listener.contextInitialized(new ServletContextEvent(context.getServletContext()));
        int loaded = CountingServiceInvoke.CALLS.get();
        assertEquals(CachedServiceInfoUtils.getAllServiceBaseInfo().size(), loaded);
        // The MBean registry warm upper has registered the framework's MBean on the platform
        // server.
        assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName(MBeanRegistryFactory.OBJECT_NAME)));
        assertEquals("normal", get("/management?action=query"));
        // A second contextInitialized leaves the count unchanged, so warmup runs only once.
        listener.contextInitialized(new ServletContextEvent(context.getServletContext()));
        assertEquals(loaded, CountingServiceInvoke.CALLS.get());
    }

    @Test
    public void test3MonitorStreamsPoolFiguresAndRefusesTheSixthConnection() throws Exception {
        List<HttpURLConnection> open = new ArrayList<HttpURLConnection>();
        // Opens five streaming connections and keeps them open. Each first line is a "data: "
        // event with JSON figures: 100 threads in total here and an empty queue.
        for (int i = 0; i < 5; i++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/monitor").openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            String event = reader.readLine();
            assertTrue(event, event.startsWith("data: {\"totalThreadNum\":100,\"currentActiveThreadNum\":"));
            assertTrue(event, event.contains("\"queueLength\":0") && event.contains("\"currentUsedQueueLength\":0"));
            open.add(connection);
        }
        // With five streams open, a sixth gets 503. The five are disconnected afterwards.
        HttpURLConnection sixth = (HttpURLConnection) new URL(base + "/monitor").openConnection();
        assertEquals(503, sixth.getResponseCode());
        for (HttpURLConnection connection : open) {
            connection.disconnect();
        }
    }

    @Test
    public void test4StopActionLeavesTheRegistryAndStopsThePool() throws Exception {
        // One registration for CRM is left by test2's warmup. Stop removes it, query reports
        // "stopped", and a later call gets SERVER_THREAD_POOL_SHUT_DOWN.
        assertEquals(1, ServiceRouter.getCluster("CRM").choseGroup(false).list(null).size());
        assertEquals("stop:success", get("/management?action=stop"));
        assertEquals("stopped", get("/management?action=query"));
        assertTrue(ServiceRouter.getCluster("CRM").choseGroup(false).list(null).isEmpty());
        assertEquals(CsfError.SERVER_THREAD_POOL_SHUT_DOWN.code(), TestSupport.call("demo_thread", new HashMap()).get("errorCode"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void test5ShutdownHookRunsTheCustomSteps() throws Exception {
        // Reads the JDK's registered shutdown hooks through reflection to find the thread added by
        // ServerShutdownHookInterceptor. The class-name prefix also matches its nested classes,
        // and iteration is done holding the map's lock.
        Field hooksField = Class.forName("java.lang.ApplicationShutdownHooks").getDeclaredField("hooks");
        hooksField.setAccessible(true);
        Map<Thread, Thread> hooks = (Map<Thread, Thread>) hooksField.get(null);
        Thread hook = null;
        synchronized (hooks) {
            for (Thread thread : hooks.keySet()) {
                if (thread.getClass().getName().startsWith(ServerShutdownHookInterceptor.class.getName())) {
                    hook = thread;
                }
            }
        }
        // The hook is removed before it is run directly, so it does not run a second time at JVM
        // exit. One run of RecordingShutdown shows the custom step executed.
        Runtime.getRuntime().removeShutdownHook(hook);
        hook.run();
        assertEquals(1, RecordingShutdown.RUNS.get());
    }
}

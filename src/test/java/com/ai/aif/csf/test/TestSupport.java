/*
 * Shared test helpers. They point the service catalog at an in-memory H2 database, start an
 * embedded ZooKeeper, find free ports, build parameter maps, and send requests straight to
 * UniformRequestExecutor the way the transport layer would. Each server test calls useTestCatalog
 * before startup.
 */
package com.ai.aif.csf.test;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.common.category.Category;
import com.ai.aif.csf.executor.request.handle.UniformRequestExecutor;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.apache.zookeeper.server.embedded.ExitHandler;
import org.apache.zookeeper.server.embedded.ZooKeeperServerEmbedded;

/**
 * 测试公用：指向测试服务目录的配置，以及像传输层一样发送请求
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** 服务目录使用内存H2库，由csf-schema.sql建表、test-catalog.sql写入测试服务 */
    public static void useTestCatalog() {
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database for the life of the JVM instead of
        // dropping it when its last connection closes. The escaped semicolon lets INIT run both
        // scripts.
        System.setProperty("csf.db.url", "jdbc:h2:mem:csftest;DB_CLOSE_DELAY=-1;"
                + "INIT=RUNSCRIPT FROM 'classpath:csf-schema.sql'\\;RUNSCRIPT FROM 'classpath:test-catalog.sql'");
    }

    /** 在本JVM中启动ZooKeeper(回环地址上的空闲端口)，并让服务注册指向它 */
    public static ZooKeeperServerEmbedded startZooKeeper() throws Exception {
        Properties config = new Properties();
        // The admin server is disabled so it needs no port of its own. LOG_ONLY makes a fatal
        // server error only log instead of exiting the JVM, and start waits up to 10000 ms.
        config.setProperty("clientPort", String.valueOf(freePort()));
        config.setProperty("clientPortAddress", "127.0.0.1");
        config.setProperty("admin.enableServer", "false");
        ZooKeeperServerEmbedded server = ZooKeeperServerEmbedded.builder().baseDir(Files.createTempDirectory("zk"))
                .configuration(config).exitHandler(ExitHandler.LOG_ONLY).build();
        server.start(10000);
        // Set after the server has started, so registration code connects to this instance.
        System.setProperty("csf.zookeeper.address", "127.0.0.1:" + config.getProperty("clientPort"));
        return server;
    }

    public static int freePort() throws Exception {
        // Port 0 lets the operating system pick a free port. The socket is closed at once, so the
        // port is only likely to be free when the caller binds it.
        ServerSocket socket = new ServerSocket(0);
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }

    /**
     * Takes alternating keys and values: params("a", "1", "b", 2) gives {a=1, b=2}. An odd count
     * throws ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its last
     * value.
     */
    public static Map params(Object... keyValues) {
        Map map = new HashMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public static Map call(String serviceCode, Map busiParams) {
        // Sends empty system parameters and no protocol.
        return call(serviceCode, new HashMap(), busiParams, null);
    }

    public static Map call(String serviceCode, Map sysParams, Map busiParams, Category.ProtocolType protocol) {
        UniformContext context = new UniformContext();
        context.setServiceCode(serviceCode);
        // A fresh random uuid is put into the caller's map, so that map must be mutable, and each
        // call gets a new id.
        sysParams.put("uuid", UUID.randomUUID().toString());
        context.setSystemParams(sysParams);
        context.setBusinessParams(busiParams);
        context.setCalleeProtocol(protocol);
        // The executor's answer map is returned as is. Failures show up in it as errorCode rather
        // than as thrown exceptions.
        return new UniformRequestExecutor().execute(context);
    }
}

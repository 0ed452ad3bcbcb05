/*
 * Exercises registration and client routing against an embedded ZooKeeper. Setup leaves center CRM
 * with three addresses: 7001 and 7002 in the default group with regions 571 and 572, and 7003 in
 * the cross group with region 571. Each test reads which servers LocalEjbContextFactory was asked
 * to reach and checks the choice of group, the region filter and the refusals.
 */
package com.ai.aif.csf.executor.appframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.platform.process.interfaces.IInnerProcessSV;
import com.ai.aif.csf.servicerouter.ServiceRouter;
import com.ai.aif.csf.test.TestSupport;
import com.ai.aif.csf.test.impl.DemoSVImpl;
import com.ai.aif.csf.test.interfaces.IDemoSV;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.complex.center.CenterFactory;
import com.ai.appframe2.complex.center.CenterInfo;
import com.ai.appframe2.complex.secframe.CenterUserInfoImpl;
import com.ai.appframe2.service.ServiceFactory;

import appserver.naming.LocalEjbContextFactory;

import java.util.List;

import org.apache.zookeeper.server.embedded.ZooKeeperServerEmbedded;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 应用框架的服务端与客户端服务获取类
 */
public class AppframeInvokersTest {

    private static ZooKeeperServerEmbedded zooKeeper;

    private static final String DEMO_SV = IDemoSV.class.getName();

    private static void register(String port, String group, String region) throws Exception {
        // Overwrites the port, group and region properties before registering; the expectations
        // below assume the new address carries them.
        System.setProperty("csf.server.port", port);
        System.setProperty("csf.server.group", group);
        System.setProperty("csf.server.region.id", region);
        ServiceRouter.register();
    }

    @BeforeClass
    public static void servers() throws Exception {
        zooKeeper = TestSupport.startZooKeeper();
        System.setProperty("csf.server.center", "CRM");
        System.setProperty("csf.server.region.id", "571");
        System.setProperty("csf.ejb.context.factory", LocalEjbContextFactory.class.getName());
        System.setProperty(ServiceFactory.INVOKE_PROPERTY, CsfServerServiceInvokeImpl.class.getName());
        // 应用框架创建服务端服务获取类时注册7001
        assertTrue(ServiceFactory.getService(IDemoSV.class) instanceof DemoSVImpl);
        // Only one registration exists at this point, so the default group lists exactly one
        // address.
        assertEquals(1, ServiceRouter.getCluster("CRM").choseGroup(false).list(null).size());
        register("7002", "default", "572");
        register("7003", "cross", "571");
    }

    @AfterClass
    public static void stop() {
        zooKeeper.close();
    }

    @Before
    public void clear() {
        // Clears visited servers, center info and session user, so region settings from one test
        // do not narrow another test's servers.
        LocalEjbContextFactory.VISITED_SERVERS.clear();
        CenterFactory.setCenterInfoEmpty();
        SessionManager.setUser(null);
    }

    private static String lastServer() {
        List<String> visited = LocalEjbContextFactory.VISITED_SERVERS;
        // Assumes at least one visit; an empty list throws IndexOutOfBoundsException.
        return visited.get(visited.size() - 1);
    }

    @Test
    public void serverInvokerServesLocally() {
        assertEquals("hello s;", ((IDemoSV) ServiceFactory.getService(IDemoSV.class)).hello("s", 1));
    }

    @Test
    public void clientReachesTheImplementationAlternatingServers() {
        CsfClientServiceInvokeImpl invoke = new CsfClientServiceInvokeImpl();
        assertEquals("hello c;", ((IDemoSV) invoke.getService(IDemoSV.class)).hello("c", 1));
        assertEquals("hello d;", ((IDemoSV) invoke.getService(DEMO_SV)).hello("d", 1));
        assertEquals("hello e;", ((IDemoSV) invoke.getService("demoService")).hello("e", 1));
        // Non-cross calls use the default group, 7001 and 7002. The first two calls hit different
        // servers and the third returns to the first, whichever name form is used.
        List<String> visited = LocalEjbContextFactory.VISITED_SERVERS;
        assertEquals(3, visited.size());
        assertNotEquals(visited.get(0), visited.get(1));
        assertEquals(visited.get(0), visited.get(2));
    }

    @Test
    public void crossCenterCallPicksTheCrossGroup() {
        CsfClientServiceInvokeImpl invoke = new CsfClientServiceInvokeImpl();
        // Both lookup forms reach only 7003, since the cross group has an address.
        invoke.getCrossCenterService(IDemoSV.class);
        assertEquals("t3://127.0.0.1:7003", lastServer());
        invoke.getCrossCenterService(DEMO_SV);
        assertEquals("t3://127.0.0.1:7003", lastServer());
    }

    @Test
    public void regionFromCenterOrSessionUserNarrowsTheServers() {
        CsfClientServiceInvokeImpl invoke = new CsfClientServiceInvokeImpl();
        // Region 572 from the center info keeps only 7002. Once that is cleared, region 571 from
        // the session user keeps only 7001, because 7003 is in the cross group.
        CenterFactory.setDirectCenterInfo(new CenterInfo("CRM", "572"));
        invoke.getService(IDemoSV.class);
        invoke.getService(IDemoSV.class);
        assertEquals("[t3://127.0.0.1:7002, t3://127.0.0.1:7002]", LocalEjbContextFactory.VISITED_SERVERS.toString());
        CenterFactory.setCenterInfoEmpty();
        CenterUserInfoImpl user = new CenterUserInfoImpl();
        user.set("REGION_ID", "571");
        SessionManager.setUser(user);
        invoke.getService(IDemoSV.class);
        assertEquals("t3://127.0.0.1:7001", lastServer());
    }

    private static void assertRefused(Runnable call, String message) {
        try {
            // fail() throws AssertionError, which is not a RuntimeException, so it escapes the
            // catch and fails the test when the call is not refused. A refusal must carry the
            // expected text in its message.
            call.run();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void daoNamesNamesWithoutSvAndCentersWithoutServersAreRefused() {
        final CsfClientServiceInvokeImpl invoke = new CsfClientServiceInvokeImpl();
        // Each of these is refused with its own message: DAO names in either form, a class whose
        // name lacks SV, a service with no usable address, and a name whose class cannot be
        // loaded.
        assertRefused(() -> invoke.getService("demoDAO"), "dao.warn");
        assertRefused(() -> invoke.getService("com.ai.aif.csf.test.IOrderDAO"), "dao.warn");
        assertRefused(() -> invoke.getService(String.class), "getCrossCenterService.exception");
        assertRefused(() -> invoke.getService(IInnerProcessSV.class), CsfError.NO_USABLE_SERVICE_ADDRESSES.code());
        assertRefused(() -> invoke.getService(java.util.Map.class.getName() + "SV"), "ClassNotFoundException");
    }
}

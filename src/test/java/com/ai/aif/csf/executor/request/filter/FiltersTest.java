/*
 * Drives the remote and local filter chains end to end. Warmup installs a custom remote filter, a
 * custom local filter, a service fetcher, a log-collection extension and a counting service
 * factory through system properties. Each test then sends one request through TestSupport.call
 * with chosen system parameters and checks the answer map's "resultCode", "errorCode", "response"
 * or "returnedUserInfo". Tests share static state across the JVM: the trace last finished by
 * Log4xClient, CountingServiceInvoke.CALLS and RecordingFilter.SERVICES.
 */
package com.ai.aif.csf.executor.request.filter;

import static com.ai.aif.csf.test.TestSupport.call;
import static com.ai.aif.csf.test.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ai.aif.csf.api.develop.serviceinfo.constructor.DevelopServiceInfoBean;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.executor.warmup.AppframeStartup;
import com.ai.aif.csf.test.CountingServiceInvoke;
import com.ai.aif.csf.test.RecordingFilter;
import com.ai.aif.csf.test.TestSupport;
import com.ai.aif.csf.test.interfaces.IDemoSV;
import com.ai.aif.log4x.Log4xClient;
import com.ai.aif.log4x.message.format.Trace;
import com.ai.appframe2.complex.center.CenterInfo;
import com.ai.appframe2.complex.secframe.CenterUserInfoImpl;
import com.ai.appframe2.privilege.UserInfoInterface;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 远程过滤器链：开发模式、授权、用户与中心、只读、统一服务、日志收集、自定义过滤器与服务获取器
 */
public class FiltersTest {

    /**
     * Every class name is set before onStartup so that startup picks it up. AuthenticationFilter
     * is named as a remote custom filter and RecordingFilter as a local one.
     */
    @BeforeClass
    public static void warmup() throws Exception {
        TestSupport.useTestCatalog();
        System.setProperty("csf.server.remote.custom.filters", AuthenticationFilter.class.getName());
        System.setProperty("csf.server.local.custom.filters", RecordingFilter.class.getName());
        System.setProperty("csf.server.service.fetcher",
                "com.ai.aif.csf.executor.request.service.fetcher.AppframeLocalServiceFetcher");
        System.setProperty("csf.server.log.collect.extend", "com.ai.aif.csf.executor.request.log.ServerNeedCollectionExtend");
        System.setProperty("appframe.service.invoke", CountingServiceInvoke.class.getName());
        new AppframeStartup().onStartup(new HashMap());
    }

    /**
     * Builds the developer-mode description sent in the "developInfo" system parameter: an IDemoSV
     * method, its parameter types, the business-parameter keys in the same order, and a request
     * for a return value. Types and keys may be null, as the process-service test passes them.
     */
    private static DevelopServiceInfoBean develop(String method, Class[] types, String[] keys) {
        DevelopServiceInfoBean info = new DevelopServiceInfoBean();
        info.setInterfaceClassName(IDemoSV.class.getName());
        info.setMethodName(method);
        info.setParamTypes(types);
        info.setParamKeys(keys);
        info.setNeedReturn(true);
        return info;
    }

    @Test
    public void developModeRunsTheNamedMethodWithoutCatalogChecks() {
        DevelopServiceInfoBean info = develop("hello", new Class[] {String.class, int.class}, new String[] {"name", "times"});
        // "not_in_catalog" still runs: hello gets name "dev" and times 1 from the business map and
        // answers "hello dev;".
        Map answer = call("not_in_catalog", params("developInfo", info), params("name", "dev", "times", 1), null);
        assertEquals(answer.toString(), "hello dev;", answer.get("response"));
    }

    @Test
    public void developModeProcessServiceRunsTheProcessEngine() {
        DevelopServiceInfoBean info = develop("hello", null, null);
        // Marking the description as a process service with a template tag makes the answer carry
        // the tag and the business parameters instead of hello's output.
        info.setProcessService(true);
        info.setProcessTemplateTag("tpl_dev");
        Map answer = call("not_in_catalog", params("developInfo", info), params("a", "1"), null);
        Map result = (Map) answer.get("response");
        assertEquals("tpl_dev", result.get("templateTag"));
        assertEquals(params("a", "1"), result.get("parameters"));
    }

    @Test
    public void authenticationRefusesCallersFailingTheConditions() {
        Map busi = params("name", "a", "times", 1);
        assertEquals(0L, call("demo_auth", params("ip", "10.1.1.1", "operator", "admin"), busi, null).get("resultCode"));
        assertEquals(CsfError.SERVICE_AUTH_ERROR.code(),
                call("demo_auth", params("ip", "10.9.9.9", "operator", "admin"), busi, null).get("errorCode"));
        assertEquals(CsfError.SERVICE_AUTH_ERROR.code(),
                call("demo_auth", params("ip", "10.1.1.1", "operator", "guest"), busi, null).get("errorCode"));
    }

    @Test
    public void userFromAMapBecomesTheSessionUserAndIsReturned() {
        // The user comes as a plain map. "ID" is the string "7" but reads back as the Long 7 on
        // the session user, and entries under "Attrs" such as REGION_ID are read straight from it.
        // "readOnly" is the string "true" yet reaches the service as Boolean true. userInfoReturn
        // asks for the same session user back under "returnedUserInfo".
        Map user = params("Code", "u1", "ID", "7", "Attrs", params("REGION_ID", "571"));
        Map answer = call("demo_user", params("userInfo", user, "userInfoReturn", true, "readOnly", "true"),
                new HashMap(), null);
        Map seen = (Map) answer.get("response");
        UserInfoInterface sessionUser = (UserInfoInterface) seen.get("user");
        assertEquals("u1", sessionUser.get("Code"));
        assertEquals(7L, sessionUser.get("ID"));
        assertEquals("571", sessionUser.get("REGION_ID"));
        // A map user carries no center, unlike the CenterUserInfoImpl in the next test.
        assertNull(seen.get("center"));
        assertEquals(true, seen.get("readOnly"));
        assertSame(sessionUser, answer.get("returnedUserInfo"));
    }

    @Test
    public void userObjectCarriesItsCenter() {
        // A user object reaches the service as the same instance, its CenterInfo region "572" is
        // visible, and with no readOnly parameter the flag is false.
        CenterUserInfoImpl user = new CenterUserInfoImpl();
        user.setCode("u2");
        user.setCenterInfo(new CenterInfo("CRM", "572"));
        Map seen = (Map) call("demo_user", params("userInfo", user), new HashMap(), null).get("response");
        assertSame(user, seen.get("user"));
        assertEquals("572", ((CenterInfo) seen.get("center")).getRegion());
        assertEquals(false, seen.get("readOnly"));
    }

    @Test
    public void processServiceGetsParametersAndTemplateTag() {
        // With only business parameters, demo_process receives the parameter map together with the
        // template tag "tpl_order".
        Map result = (Map) call("demo_process", params("orderId", "9")).get("response");
        assertEquals("tpl_order", result.get("templateTag"));
        assertEquals(params("orderId", "9"), result.get("parameters"));
    }

    @Test
    public void serverTraceContinuesTheCallersContextAndClosesWithTheReturnCode() {
        // The "log" system parameter holds the caller's trace context. The service sees it, and
        // the finished server trace records it as parent, with call type "Csf Server", business
        // center "CRM" and return code "0". This depends on ServerNeedCollectionExtend being named
        // in warmup; ParamsMappingFilterTest shows the default extension finishes no trace.
        Map seen = (Map) call("demo_user", params("log", "ctx-1"), new HashMap(), null).get("response");
        assertEquals("ctx-1", seen.get("traceContext"));
        Trace trace = Log4xClient.getInstance().getLastFinishedTrace();
        assertEquals("ctx-1", trace.getParentContext());
        assertEquals("Csf Server", trace.getCallType());
        assertEquals("CRM", trace.getData("bizCenter"));
        assertEquals("0", trace.getData("retCode"));
        // An empty service code is refused with SERVICE_CODE_EMPTY.
        assertEquals(CsfError.SERVICE_CODE_EMPTY.code(), call("", new HashMap()).get("errorCode"));
    }

    @Test
    public void localServiceFetcherAndCustomLocalFilter() {
        // The counter is read first so only this call's factory lookups count. An unchanged count
        // shows AppframeLocalServiceFetcher served demo_local without
        // CountingServiceInvoke.getService. SERVICES is cleared so it holds only this call, and it
        // records demo_thread rather than demo_local, which is the code the local filter chain
        // saw.
        int before = CountingServiceInvoke.CALLS.get();
        RecordingFilter.SERVICES.clear();
        assertEquals(0L, call("demo_local", params("name", "x")).get("resultCode"));
        assertEquals(before, CountingServiceInvoke.CALLS.get());
        assertEquals("[demo_thread]", RecordingFilter.SERVICES.toString());
    }
}

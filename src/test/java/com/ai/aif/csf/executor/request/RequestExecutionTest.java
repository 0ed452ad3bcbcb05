/*
 * Drives requests through TestSupport.call against the test catalog with a two-thread pool and
 * checks the answer maps: resultCode 0 on success, or -1 with the expected errorCode. The
 * concurrency tests start a slow call on CALLERS, wait for it to occupy the pool, then check how a
 * second call is answered and that both finish. The 500 ms waits and 2500 ms sleeps keep the
 * background call running while the second call is made.
 */
package com.ai.aif.csf.executor.request;

import static com.ai.aif.csf.test.TestSupport.call;
import static com.ai.aif.csf.test.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ai.aif.csf.common.category.Category;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.executor.request.upload.flag.UploadFlagHolder;
import com.ai.aif.csf.executor.warmup.AppframeStartup;
import com.ai.aif.csf.test.TestSupport;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 请求执行：线程池、远程过滤器链、错误应答、心跳、本地调用、超时、并发控制
 */
public class RequestExecutionTest {

    private static final ExecutorService CALLERS = Executors.newCachedThreadPool();

    @BeforeClass
    public static void warmup() throws Exception {
        TestSupport.useTestCatalog();
        // Set before startup reads the configuration. Two pool threads are what the pool-full test
        // relies on, and the upload flag is checked at the end.
        System.setProperty("csf.server.thread.num", "2");
        System.setProperty("csf.need.upload.connection.num", "true");
        new AppframeStartup().onStartup(new HashMap());
    }

    @AfterClass
    public static void stopCallers() {
        CALLERS.shutdownNow();
    }

    private static void assertError(CsfError error, Map answer) {
        // The answer map serves as the failure message, so a mismatch shows the whole answer;
        // resultCode is compared as a Long.
        assertEquals(answer.toString(), -1L, answer.get("resultCode"));
        assertEquals(answer.toString(), error.code(), answer.get("errorCode"));
    }

    private static Future<Map> callLater(final String serviceCode, final Map busi) throws InterruptedException {
        Future<Map> future = CALLERS.submit(() -> call(serviceCode, busi));
        // Half a second lets the background call start and take its slot before the caller's own
        // call is made.
        Thread.sleep(500);
        return future;
    }

    @Test
    public void remoteCallRunsOnRequestHandleThread() {
        Map answer = call("demo_thread", new HashMap());
        assertEquals(0L, answer.get("resultCode"));
        assertTrue(String.valueOf(answer.get("response")).startsWith("RequestHandleThread@"));
        assertNotNull(answer.get("uuid"));
    }

    @Test
    public void parametersByKeyOrAsVarRequestArray() {
        assertEquals("hello a;hello a;", call("demo_hello", params("name", "a", "times", 2)).get("response"));
        assertEquals("hello b;", call("demo_hello", params("var_request", new Object[] {"b", 1})).get("response"));
    }

    @Test
    public void errorsAreAnswered() {
        assertError(CsfError.SERVICE_CODE_EMPTY, call("", new HashMap()));
        assertError(CsfError.SERVICE_NOT_EXIST, call("demo_missing", new HashMap()));
        assertError(CsfError.INVALID_BUSI_PARAM_NUM, call("demo_hello", params("var_request", new Object[] {"b"})));
        Map failed = call("demo_fail", new HashMap());
        assertError(CsfError.BUSINESS_EXECUTE_EXCEPTION, failed);
        assertEquals("demo_fail", failed.get("serviceCode"));
        assertError(CsfError.SERVICE_TYPE_NOT_CENTER, call("demo_other", params("name", "a", "times", 1)));
        assertError(CsfError.SERVICE_DEGRADED, call("demo_degrade", params("name", "a", "times", 1)));
    }

    @Test
    public void heartbeatAnswersWhetherThePoolIsBusy() {
        // With no slow call running, the heartbeat reports the pool as not busy.
        Map answer = call("csf_inner_service", new HashMap());
        assertEquals(0L, answer.get("resultCode"));
        assertEquals("false", answer.get("response"));
    }

    @Test
    public void localCallFromInsideAServiceRunsOnTheSameThread() {
        // The response is two thread names joined by '|'; equal names show the nested local call
        // stayed on the request thread.
        String[] threads = String.valueOf(call("demo_local", params("name", "x")).get("response")).split("\\|");
        assertTrue(threads[0].startsWith("RequestHandleThread@"));
        assertEquals(threads[0], threads[1]);
    }

    @Test
    public void firstLocalCallGoesToThePool() {
        // A LOCAL call made from the test thread, outside any request thread, still runs on a
        // RequestHandleThread.
        Map answer = call("demo_thread", new HashMap(), new HashMap(), Category.ProtocolType.LOCAL);
        assertTrue(String.valueOf(answer.get("response")).startsWith("RequestHandleThread@"));
    }

    @Test
    public void slowCallsTimeOut() {
        // The catalog timeout, reported as 500 in the message, stops a 3000 ms sleep. A
        // timeoutByApi of 200 passed in the first map takes its place.
        Map byCatalog = call("demo_sleep", params("millis", 3000L));
        assertError(CsfError.SERVICE_INVOKE_TIMEOUT, byCatalog);
        assertTrue(String.valueOf(byCatalog.get("errorMessage")).contains("500"));
        Map byApi = call("demo_sleep", params("timeoutByApi", 200L), params("millis", 3000L), null);
        assertError(CsfError.SERVICE_INVOKE_TIMEOUT, byApi);
        assertTrue(String.valueOf(byApi.get("errorMessage")).contains("200"));
    }

    @Test
    public void throughputRefusesTheCallPastTheLimit() throws Exception {
        Future<Map> running = callLater("demo_limit", params("millis", 2500L));
        // While the background call holds demo_limit's allowance, a second call is refused with
        // SERVICE_INVOKE_LIMIT. After the first finishes, a new call succeeds, showing the slot
        // was released.
        assertError(CsfError.SERVICE_INVOKE_LIMIT, call("demo_limit", params("millis", 0L)));
        assertEquals(0L, running.get().get("resultCode"));
        assertEquals(0L, call("demo_limit", params("millis", 0L)).get("resultCode"));
    }

    @Test
    public void fullPoolAndThreadLimitPolicyAnswerPoolFull() throws Exception {
        Future<Map> policy = callLater("demo_policy", params("millis", 2500L));
        // A running demo_policy call makes a second one answer pool full. With demo_slow also
        // running, both threads are taken, the heartbeat reports busy, and even demo_thread is
        // answered pool full.
        assertError(CsfError.SERVER_THREAD_POOL_FULL, call("demo_policy", params("millis", 0L)));
        Future<Map> slow = callLater("demo_slow", params("millis", 2500L));
        assertEquals("true", call("csf_inner_service", new HashMap()).get("response"));
        assertError(CsfError.SERVER_THREAD_POOL_FULL, call("demo_thread", new HashMap()));
        assertEquals(0L, policy.get().get("resultCode"));
        assertEquals(0L, slow.get().get("resultCode"));
    }

    @Test
    public void uploadFlagFollowsTheSetting() {
        assertTrue(UploadFlagHolder.needUpload());
    }
}

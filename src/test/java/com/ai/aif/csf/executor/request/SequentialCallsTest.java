/*
 * Starts the server side once with a one-thread pool and then sends 400 requests one after
 * another, checking that each succeeds with resultCode 0. The thread setting is put in place
 * before onStartup so that startup sees it, and every call goes straight to the request executor
 * through TestSupport.call.
 */
package com.ai.aif.csf.executor.request;

import static com.ai.aif.csf.test.TestSupport.call;
import static com.ai.aif.csf.test.TestSupport.params;
import static org.junit.Assert.assertEquals;

import com.ai.aif.csf.executor.warmup.AppframeStartup;
import com.ai.aif.csf.test.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 一个线程的线程池：逐个发送的请求不会被当作线程池已满而拒绝
 */
public class SequentialCallsTest {

    @BeforeClass
    public static void warmup() throws Exception {
        TestSupport.useTestCatalog();
        System.setProperty("csf.server.thread.num", "1");
        new AppframeStartup().onStartup(new HashMap());
    }

    @Test
    public void callsOneAfterAnotherAreAllServed() {
        // Each of the 200 rounds makes two calls: one service gets "millis" set to 0 and the other
        // gets no parameters. The round number and the whole answer go into each assertion
        // message, so a failure shows which round broke.
        for (int i = 0; i < 200; i++) {
            Map policy = call("demo_policy", params("millis", 0L));
            assertEquals(i + ":" + policy, 0L, policy.get("resultCode"));
            Map plain = call("demo_thread", new HashMap());
            assertEquals(i + ":" + plain, 0L, plain.get("resultCode"));
        }
    }
}

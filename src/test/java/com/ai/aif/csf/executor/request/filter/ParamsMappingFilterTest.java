/*
 * Runs the server with ParamsMappingFilter mapping business parameters onto service arguments and
 * with no log-collection extension set. It checks bean conversion in both directions, the refusal
 * of a missing argument, and that tracing leaves no finished trace.
 */
package com.ai.aif.csf.executor.request.filter;

import static com.ai.aif.csf.test.TestSupport.call;
import static com.ai.aif.csf.test.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.executor.request.filter.params.mapping.ParamsMappingFilter;
import com.ai.aif.csf.executor.warmup.AppframeStartup;
import com.ai.aif.csf.test.TestSupport;
import com.ai.aif.log4x.Log4xClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ParamsMappingFilter作为参数映射过滤器，日志收集使用缺省扩展
 */
public class ParamsMappingFilterTest {

    @BeforeClass
    public static void warmup() throws Exception {
        TestSupport.useTestCatalog();
        System.setProperty("csf.server.params.mapping.filter", ParamsMappingFilter.class.getName());
        new AppframeStartup().onStartup(new HashMap());
    }

    @Test
    public void beanParameterIsBuiltFromAMapAndTheResultReturnedAsAMap() {
        // The nested map becomes a bean with a list of child beans, and the service's bean result
        // comes back as a map. Name "dad" becomes "dad-older", age 40 becomes 41, and the child is
        // still a map named "kid".
        Map bean = params("name", "dad", "age", 40, "children", Arrays.asList(params("name", "kid", "age", 3)));
        Map answer = call("demo_bean", params("bean", bean));
        Map result = (Map) answer.get("response");
        assertEquals(answer.toString(), "dad-older", result.get("name"));
        assertEquals(41, result.get("age"));
        assertEquals("kid", ((Map) ((List) result.get("children")).get(0)).get("name"));
    }

    @Test
    public void nullParameterThatMayNotBeNullIsRefused() {
        // demo_hello gets "times" but no "name", so the missing argument is refused with
        // SERVICE_PARM_VALUE_EMPTY.
        assertEquals(CsfError.SERVICE_PARM_VALUE_EMPTY.code(), call("demo_hello", params("times", 1)).get("errorCode"));
    }

    @Test
    public void defaultCollectionOnlySavesTheTraceContext() {
        // The trace context still reaches the service, but with the default extension no trace is
        // finished, so getLastFinishedTrace is null.
        Map seen = (Map) call("demo_user", params("log", "ctx-2"), new HashMap(), null).get("response");
        assertEquals("ctx-2", seen.get("traceContext"));
        assertNull(Log4xClient.getInstance().getLastFinishedTrace());
    }
}

/*
 * Runs the server with PlatformParamsMappingFilter and checks its two paths. Services whose code
 * starts with "sip_" receive the business parameter map whole, and process ones also get their
 * template tag. Other services go through the compiled invoker, as under MetaParamsMappingFilter.
 */
package com.ai.aif.csf.executor.service.description.meta;

import static com.ai.aif.csf.test.TestSupport.call;
import static com.ai.aif.csf.test.TestSupport.params;
import static org.junit.Assert.assertEquals;

import com.ai.aif.csf.executor.request.filter.params.mapping.PlatformParamsMappingFilter;
import com.ai.aif.csf.executor.warmup.AppframeStartup;
import com.ai.aif.csf.test.TestSupport;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PlatformParamsMappingFilter：sip_服务以参数Map调用，其它服务经编译的调用器
 */
public class PlatformParamsMappingTest {

    @BeforeClass
    public static void warmup() throws Exception {
        TestSupport.useTestCatalog();
        System.setProperty("csf.server.params.mapping.filter", PlatformParamsMappingFilter.class.getName());
        new AppframeStartup().onStartup(new HashMap());
    }

    @Test
    public void sipServiceIsCalledWithTheParameterMap() {
        Map answer = call("sip_query", params("id", "42"));
        // The service echoes what it received under "received", so equality shows the parameter
        // map arrived unchanged.
        assertEquals(answer.toString(), params("id", "42"), ((Map) answer.get("response")).get("received"));
    }

    @Test
    public void sipProcessServiceGetsParametersAndTemplateTag() {
        Map result = (Map) call("sip_process", params("id", "43")).get("response");
        assertEquals(params("id", "43"), result.get("received"));
        assertEquals("tpl_sip", result.get("templateTag"));
    }

    @Test
    public void otherServicesGoThroughTheCompiledInvoker() {
        // The types differ from MetaParamsMappingTest: count is an int, amount a Long, and the
        // bean has no age. The name still joins to "n|2|[t]|b|i", so the invoker converts these as
        // well.
        Map busi = params("name", "n", "count", 1, "amount", 2L, "tags", Arrays.asList("t"),
                "items", Arrays.asList(params("name", "i")), "bean", params("name", "b"));
        Map answer = call("meta_describe", params("retPojo", false), busi, null);
        assertEquals(answer.toString(), "n|2|[t]|b|i", ((Map) answer.get("response")).get("name"));
    }
}

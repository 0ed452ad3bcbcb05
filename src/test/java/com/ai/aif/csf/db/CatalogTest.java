package com.ai.aif.csf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.db.cache.factory.CsfCacheFactory;
import com.ai.aif.csf.db.cache.impl.CsfSrvServiceParamXmlCacheImpl;
import com.ai.aif.csf.db.utils.CachedServiceInfoUtils;
import com.ai.aif.csf.executor.warm.upper.CacheWarmUpper;
import com.ai.aif.csf.executor.warm.upper.ServerConfigWarmUpper;
import com.ai.aif.csf.management.bo.BOCsfSrvServiceAuthBean;
import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceInfoValue;
import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceParamValue;
import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceParamXmlValue;
import com.ai.aif.csf.test.TestSupport;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 服务目录：预热时从数据库读入，之后由过滤器按服务编码查询
 */
public class CatalogTest {

    @BeforeClass
    public static void warmup() throws Exception {
        TestSupport.useTestCatalog();
        System.setProperty("csf.server.backend.default.timeout", "12345");
        new ServerConfigWarmUpper().warmup();
        new CacheWarmUpper().warmup();
    }

    @Test
    public void baseInfoAndInParametersInIndexOrder() throws Exception {
        IBOCsfSrvServiceInfoValue info = CachedServiceInfoUtils.getServiceBaseInfo("demo_hello");
        assertEquals("com.ai.aif.csf.test.interfaces.IDemoSV", info.getSrvInterface());
        assertEquals("hello", info.getSrvMethod());
        assertEquals("CRM", info.getCenterCode());
        List<IBOCsfSrvServiceParamValue> in = CachedServiceInfoUtils.getInParamsOfService("demo_hello");
        assertEquals(2, in.size());
        assertEquals("name", in.get(0).getParamKey());
        assertEquals("times", in.get(1).getParamKey());
        assertEquals("int", in.get(1).getParamType());
        assertEquals(2L, in.get(1).getParamIndex());
        assertTrue(CachedServiceInfoUtils.getAllServiceBaseInfo().containsKey("demo_process"));
    }

    @Test
    public void unknownServiceIsRefused() {
        try {
            CachedServiceInfoUtils.getServiceBaseInfo("no_such_service");
            fail();
        } catch (CsfException e) {
            assertEquals(CsfError.SERVICE_NOT_EXIST.code(), e.getExceptionCode());
        }
    }

    @Test
    public void extendValues() throws Exception {
        assertEquals(500L, CachedServiceInfoUtils.getBackendTimeout("demo_sleep"));
        assertEquals(12345L, CachedServiceInfoUtils.getBackendTimeout("demo_hello"));
        assertEquals("1", CachedServiceInfoUtils.getThroughput("demo_limit"));
        assertNull(CachedServiceInfoUtils.getThroughput("demo_hello"));
        assertTrue(CachedServiceInfoUtils.isServiceDegrade("demo_degrade"));
        assertFalse(CachedServiceInfoUtils.isServiceDegrade("demo_hello"));
        assertEquals("1", CachedServiceInfoUtils.getServiceExtendInfoByKey("demo_policy", "thread_limit_policy")
                .getExtendValue());
    }

    @Test
    public void authConditionsAndParamXml() throws Exception {
        List<BOCsfSrvServiceAuthBean> auth = CachedServiceInfoUtils.getAuthInfoByServiceCode("demo_auth");
        assertEquals(2, auth.size());
        assertEquals("ip", auth.get(0).getConditionKey());
        assertEquals("=", auth.get(0).getConditionOperator());
        assertEquals("10.1.1.1", auth.get(0).getConditionValue());
        IBOCsfSrvServiceParamXmlValue xml = (IBOCsfSrvServiceParamXmlValue) CsfCacheFactory.getInstance().get(
                CsfSrvServiceParamXmlCacheImpl.class, "demo_xml");
        assertTrue(xml.getXmlMeta().startsWith("<method name=\"hello\""));
    }
}

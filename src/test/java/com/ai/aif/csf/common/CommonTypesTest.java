package com.ai.aif.csf.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.aif.csf.api.common.warmup.IWarmUpper;
import com.ai.aif.csf.api.common.warmup.IWarmupInterceptor;
import com.ai.aif.csf.common.container.LazyLoadCacheMap;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.exception.ExceptionResponse;
import com.ai.aif.csf.common.pojo.PojoExchanger;
import com.ai.aif.csf.common.utils.ClassTools;
import com.ai.aif.csf.common.utils.ReflectTools;
import com.ai.aif.csf.common.utils.Type;
import com.ai.aif.csf.common.warmup.AbstractWarmUpperManager;
import com.ai.aif.csf.test.DemoBean;
import com.ai.aif.csf.test.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * 公共模块中请求与预热所依赖的规则
 */
public class CommonTypesTest {

    @Test
    public void lazyLoadCacheMapLoadsOnceAndPassesLoaderErrorsOn() throws Exception {
        final AtomicInteger loads = new AtomicInteger();
        LazyLoadCacheMap<String, String> cache = new LazyLoadCacheMap<String, String>(
                new LazyLoadCacheMap.IValueLoader<String, String>() {
                    public String loadByKey(String key) throws CsfException {
                        loads.incrementAndGet();
                        if ("bad".equals(key)) {
                            throw new CsfException(CsfError.SERVICE_NOT_EXIST, key);
                        }
                        return key.toUpperCase();
                    }
                });
        assertEquals("A", cache.get("a"));
        assertEquals("A", cache.get("a"));
        assertEquals(1, loads.get());
        try {
            cache.get("bad");
            fail();
        } catch (CsfException e) {
            assertEquals(CsfError.SERVICE_NOT_EXIST.code(), e.getExceptionCode());
        }
    }

    @Test
    public void typeCodesForTheNamesOfMethodDescriptions() throws Exception {
        assertEquals(0, Type.getTypeCode(null));
        assertEquals(0, Type.getTypeCode("void"));
        assertEquals(5, Type.getTypeCode("int"));
        assertEquals(-5, Type.getTypeCode("java.lang.Integer"));
        assertEquals(7, Type.getTypeCode("long[]"));
        assertEquals(12, Type.getTypeCode("String"));
        assertEquals(14, Type.getTypeCode("java.util.List"));
        assertEquals(-100, Type.getTypeCode("java.util.Date"));
        assertEquals(15, Type.getTypeCode("java.sql.Date"));
        assertTrue(Type.getTypeCode(DemoBean.class.getName()) > 18);
        assertSame(int.class, Type.getClassByString("int"));
        assertSame(String[].class, Type.getClassByString("java.lang.String[]"));
        assertEquals("java.lang.Long", Type.PACKAGE_MAPPING.get("long"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pojoExchangerBuildsBeansFromMapsAndBack() throws Exception {
        Map child = TestSupport.params("name", "kid", "age", "3");
        Map source = TestSupport.params("name", "dad", "age", 40L, "children", Arrays.asList(child));
        DemoBean bean = (DemoBean) PojoExchanger.realize(source, DemoBean.class, DemoBean.class);
        assertEquals("dad", bean.getName());
        assertEquals(40, bean.getAge());
        assertEquals("kid", bean.getChildren().get(0).getName());
        assertEquals(3, bean.getChildren().get(0).getAge());
        int[] numbers = (int[]) PojoExchanger.realize(Arrays.asList("1", 2L), int[].class, int[].class);
        assertArrayEquals(new int[] {1, 2}, numbers);

        Map back = (Map) PojoExchanger.generalize(bean, true);
        assertEquals("dad", back.get("name"));
        assertEquals(40, back.get("age"));
        Map kid = (Map) ((List) back.get("children")).get(0);
        assertEquals("kid", kid.get("name"));
        assertTrue(kid.containsKey("children"));
        assertTrue(!((Map) PojoExchanger.generalize(bean.getChildren().get(0), false)).containsKey("children"));
    }

    @Test
    public void csfExceptionFormatsItsMessageAndExceptionResponseCarriesIt() {
        CsfException e = new CsfException(CsfError.INVALID_BUSI_PARAM_NUM, 1, 2, "svc");
        assertEquals("业务参数个数1与服务配置的参数个数2不一致，服务:svc", e.getExceptionMessage());
        Map answer = ExceptionResponse.constructExceptionResponse(e, "svc", "id");
        assertEquals(-1L, answer.get("resultCode"));
        assertEquals(CsfError.INVALID_BUSI_PARAM_NUM.code(), answer.get("errorCode"));
        assertEquals(e.getExceptionMessage(), answer.get("errorMessage"));
        assertEquals("svc", answer.get("serviceCode"));
        Map wrapped = ExceptionResponse.constructExceptionResponse(new IllegalStateException("坏了"), "svc", "id");
        assertTrue(String.valueOf(wrapped.get("errorMessage")).contains("坏了"));
    }

    @Test
    public void classAndMethodLookupsReportTheGivenError() throws Exception {
        assertNull(ClassTools.loadClass("java.lang.String", Number.class));
        assertSame(Integer.class, ClassTools.loadClass("java.lang.Integer", Number.class));
        try {
            ClassTools.loadClassWithExceptionInfo("no.such.Clazz", CsfError.LOAD_SERVICE_INTERFACE_CLASS_ERROR);
            fail();
        } catch (CsfException e) {
            assertEquals(CsfError.LOAD_SERVICE_INTERFACE_CLASS_ERROR.code(), e.getExceptionCode());
        }
        try {
            ReflectTools.getMethodWithExceptionInfo(String.class, "nothing", null, CsfError.GET_SERVICE_METHOD_ERROR);
            fail();
        } catch (CsfException e) {
            assertEquals("类java.lang.String上找不到服务方法nothing", e.getExceptionMessage());
        }
    }

    /** 记录调用顺序的预热器与拦截器 */
    public static class Recorder implements IWarmUpper, IWarmupInterceptor {
        static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

        public void warmup() throws CsfException {
            EVENTS.add("custom");
        }

        public void beforeWarmup() {
            EVENTS.add("before");
        }

        public void afterWarmup() {
            EVENTS.add("after");
        }

        public void exceptionWarmup(Throwable e) {
            EVENTS.add("exception:" + e.getMessage());
        }
    }

    private static AbstractWarmUpperManager manager(final IWarmUpper system, final String custom) {
        return new AbstractWarmUpperManager() {
            protected List<IWarmUpper> loadSystemWarmUpper() {
                return new ArrayList<IWarmUpper>(Arrays.asList(system));
            }

            protected List<IWarmupInterceptor> loadSystemWarmupInterceptor() {
                return new ArrayList<IWarmupInterceptor>();
            }

            protected String customWarmUpperConfig() {
                return custom;
            }

            protected String customWarmupInterceptorConfig() {
                return Recorder.class.getName();
            }
        };
    }

    @Test
    public void warmUpperManagerRunsInOrderAndReportsFailures() throws Exception {
        Recorder.EVENTS.clear();
        manager(() -> Recorder.EVENTS.add("system"), Recorder.class.getName() + ";").warmup();
        assertEquals(Arrays.asList("before", "system", "custom", "after"), Recorder.EVENTS);

        Recorder.EVENTS.clear();
        try {
            manager(() -> {
                throw new CsfException(CsfError.DB_ACCESS_ERROR);
            }, Recorder.class.getName()).warmup();
            fail();
        } catch (CsfException e) {
            assertEquals(CsfError.DB_ACCESS_ERROR.code(), e.getExceptionCode());
        }
        assertEquals(Arrays.asList("before", "exception:[CSF-0005]读取服务目录数据库失败"), Recorder.EVENTS);
    }
}

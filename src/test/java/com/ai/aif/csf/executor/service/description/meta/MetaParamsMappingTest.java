/*
 * Runs the server with MetaParamsMappingFilter, which turns each request into arguments through an
 * invoker built from the service's XML description. It checks conversions of strings, numbers,
 * lists, sets, maps and beans in both directions, with the "retPojo" system parameter choosing
 * between a bean result and its map form. Further tests switch the description source to the
 * catalog, ask for a missing description, and compile the source that MetaBeanBuilder generates
 * with the system Java compiler.
 */
package com.ai.aif.csf.executor.service.description.meta;

import static com.ai.aif.csf.test.TestSupport.call;
import static com.ai.aif.csf.test.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.executor.request.filter.params.mapping.MetaParamsMappingFilter;
import com.ai.aif.csf.executor.service.description.meta.util.MetaBeanBuilder;
import com.ai.aif.csf.executor.service.description.meta.util.MetaFileInfo;
import com.ai.aif.csf.executor.warmup.AppframeStartup;
import com.ai.aif.csf.test.DemoBean;
import com.ai.aif.csf.test.TestSupport;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.tools.ToolProvider;
import javax.xml.parsers.SAXParserFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MetaParamsMappingFilter：按服务描述在运行时编译调用器
 */
public class MetaParamsMappingTest {

    @BeforeClass
    public static void warmup() throws Exception {
        TestSupport.useTestCatalog();
        System.setProperty("csf.server.params.mapping.filter", MetaParamsMappingFilter.class.getName());
        new AppframeStartup().onStartup(new HashMap());
    }

    /**
     * "count" is a string and "amount" an int, so the invoker must convert types. "items" is a
     * list of maps and "bean" a map, each of which must become a DemoBean.
     */
    private static Map describeParams() {
        return params("name", "n", "count", "2", "amount", 5, "tags", Arrays.asList("a", "b"),
                "items", Arrays.asList(params("name", "i1", "age", 1)), "bean", params("name", "b", "age", 3));
    }

    @Test
    public void requestMapIsConvertedAndTheBeanResultComesBackAsAMap() {
        Map answer = call("meta_describe", params("retPojo", false), describeParams(), null);
        Map result = (Map) answer.get("response");
        // The result name joins name, amount, tags, the bean's name and the first item's name with
        // "|", giving "n|5|[a, b]|b|i1". The children list still comes back as maps.
        assertEquals(answer.toString(), "n|5|[a, b]|b|i1", result.get("name"));
        assertEquals(5, result.get("age"));
        assertEquals("i1", ((Map) ((List) result.get("children")).get(0)).get("name"));
    }

    @Test
    public void retPojoReturnsTheBeanItself() {
        Map answer = call("meta_describe", params("retPojo", true), describeParams(), null);
        // With retPojo true, the response is the DemoBean instance itself instead of its map form.
        assertEquals(answer.toString(), 5, ((DemoBean) answer.get("response")).getAge());
    }

    @Test
    public void beansInsideMapsAndSetsOfTheResultComeBackAsMaps() {
        DemoBean bean = new DemoBean();
        bean.setName("b");
        // The same bean sits inside a map nested in the value and inside a set. Both places come
        // back as maps holding only "name".
        Map answer = call("meta_map", params("retPojo", false),
                params("value", params("inner", params("k", bean), "beans", new HashSet(Arrays.asList(bean)))), null);
        Map result = (Map) answer.get("response");
        assertNotNull(answer.toString(), result);
        assertEquals(params("name", "b"), ((Map) result.get("inner")).get("k"));
        assertEquals(params("name", "b"), ((Set) result.get("beans")).iterator().next());
        // A set at the top level of the result is converted the same way.
        answer = call("meta_set", params("retPojo", false), params("value", new HashSet(Arrays.asList(bean))), null);
        assertEquals(answer.toString(), params("name", "b"), ((Set) answer.get("response")).iterator().next());
    }

    @Test
    public void varRequestArrayIsMappedOntoTheCatalogKeys() {
        // var_request is an array whose values are taken in the order of the catalog keys: name,
        // count, amount, tags, items, bean. Traced through, "v" is the name, 7L the amount, ["t"]
        // the tags, the list's "x" the first item and the map's "y" the bean, which gives
        // "v|7|[t]|y|x".
        Object[] values = {"v", 1, 7L, new String[] {"t"}, Arrays.asList(params("name", "x", "age", 1)),
            params("name", "y", "age", 1)};
        Map answer = call("meta_describe", params("retPojo", false), params("var_request", values), null);
        assertEquals(answer.toString(), "v|7|[t]|y|x", ((Map) answer.get("response")).get("name"));
    }

    @Test
    public void dbModelReadsTheDescriptionFromTheCatalog() {
        // This property switches the description source to the catalog. It is cleared in finally
        // so other tests in the same JVM keep the default source.
        System.setProperty("csf.server.meta.xml.fetch.model", "db");
        try {
            assertEquals("hi db", call("meta_db", params("name", "db")).get("response"));
        } finally {
            System.clearProperty("csf.server.meta.xml.fetch.model");
        }
    }

    @Test
    public void missingDescriptionIsAnswered() {
        // meta_missing has no description, and the answer carries
        // CSF_META_CAN_NOT_FOUND_FILE_EXCEPTION.
        assertEquals(CsfError.CSF_META_CAN_NOT_FOUND_FILE_EXCEPTION.code(),
                call("meta_missing", params("name", "x")).get("errorCode"));
    }

    @Test
    public void createJavaCodeWritesACompilableInvoker() throws Exception {
        // MetaBeanBuilder is the SAX handler: parsing describe_1.xml fills it, and createJavaCode
        // then yields the invoker's file name, package and source text.
        MetaBeanBuilder builder = new MetaBeanBuilder();
        InputStream in = getClass().getResourceAsStream("/com/ai/aif/csf/test/metas/IMetaSV/describe_1.xml");
        SAXParserFactory.newInstance().newSAXParser().parse(in, builder);
        MetaFileInfo info = builder.createJavaCode();
        assertEquals("IMetaSV$describe1$Invoker2", info.getFileName());
        assertTrue(info.getFileBuf().toString().contains("class IMetaSV$describe1$Invoker2 extends MetaInvoker"));

        // The source is written to a temporary directory and compiled against the test class path
        // with -d pointing at that directory. Status 0 plus a class file under the package path
        // shows the generated code compiles.
        File dir = Files.createTempDirectory("invoker").toFile();
        File source = new File(dir, info.getFileName() + ".java");
        Files.write(source.toPath(), info.getFileBuf().toString().getBytes(StandardCharsets.UTF_8));
        int status = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-encoding", "UTF-8", "-cp",
                System.getProperty("java.class.path"), "-d", dir.getPath(), source.getPath());
        assertEquals(0, status);
        assertTrue(new File(dir, info.getPackageName().replace('.', '/') + "/" + info.getFileName() + ".class").exists());
    }
}

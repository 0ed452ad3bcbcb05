/*
 * Points the service catalog at an in-memory H2 database, warms up the server, then sends four
 * requests through UniformRequestExecutor and prints each reply map. The catalog URL is passed as
 * a JVM system property. CommonConfig.getValue checks system properties before csf.properties on
 * every read, so this value overrides any csf.db.url in the file.
 */
package com.ai.aif.csf.example;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.executor.request.handle.UniformRequestExecutor;
import com.ai.aif.csf.executor.warmup.AppframeStartup;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 示例：扮演应用框架与传输层，预热服务端后发送几个请求并打印应答。
 * 服务目录为内存H2库，由csf-schema.sql建表、example/demo-catalog.sql写入示例服务。
 */
public class ExampleMain {

    public static void main(String[] args) throws Exception {
        // The escaped semicolon keeps both RUNSCRIPT commands inside the single INIT option.
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes.
        System.setProperty("csf.db.url", "jdbc:h2:mem:demo;DB_CLOSE_DELAY=-1;"
                + "INIT=RUNSCRIPT FROM 'classpath:csf-schema.sql'\\;RUNSCRIPT FROM 'example/demo-catalog.sql'");
        new AppframeStartup().onStartup(new HashMap());

        Map byKeys = new HashMap();
        byKeys.put("name", "张三");
        byKeys.put("times", 2);
        // Business parameters keyed by parameter name.
        print("按参数名调用", "greeting_greet", byKeys);

        Map byArray = new HashMap();
        byArray.put("var_request", new Object[] {"李四", 1});
        // The same call with its arguments given by position in one array under var_request.
        print("以var_request数组调用", "greeting_greet", byArray);

        print("心跳", "csf_inner_service", new HashMap());
        print("服务编码为空", "", new HashMap());
    }

    /**
     * Builds a fresh context for each call with a random uuid as the only system parameter, so
     * requestId stays null and prints as null in requestString.
     */
    private static void print(String title, String serviceCode, Map busiParams) {
        UniformContext context = new UniformContext();
        context.setServiceCode(serviceCode);
        Map sysParams = new HashMap();
        sysParams.put("uuid", UUID.randomUUID().toString());
        context.setSystemParams(sysParams);
        context.setBusinessParams(busiParams);
        System.out.println(title + ": " + new UniformRequestExecutor().execute(context));
    }
}

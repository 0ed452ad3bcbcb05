/*
 * Declares the demo test service: methods that return values, throw, sleep, call another service
 * locally, report the call context and derive a bean.
 */
package com.ai.aif.csf.test.interfaces;

import com.ai.aif.csf.test.DemoBean;
import com.ai.aif.csf.test.DemoException;

import java.util.Map;

/**
 * 测试服务
 */
public interface IDemoSV {

    String hello(String name, int times);

    /** 执行服务的线程类名与线程名 */
    String thread();

    /**
     * The declared checked DemoException lets callers test that a business exception reaches them.
     */
    void fail() throws DemoException;

    String sleep(long millis) throws InterruptedException;

    /** 在服务中以本地调用方式调用demo_thread，返回两次所在的线程 */
    String local(String name) throws Exception;

    /** 当前会话用户、中心与只读标志 */
    Map user();

    DemoBean bean(DemoBean bean);
}

/*
 * Framework service factory that increments a shared static counter on every getService call
 * before delegating to LocalServiceInvokeImpl. Tests select it through "appframe.service.invoke"
 * and compare counts.
 */
package com.ai.aif.csf.test;

import com.ai.appframe2.complex.service.impl.LocalServiceInvokeImpl;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 测试用的应用框架服务获取类：记录ServiceFactory.getService的调用次数
 */
public class CountingServiceInvoke extends LocalServiceInvokeImpl {

    /**
     * Static and never reset, so tests compare differences or totals within one JVM.
     */
    public static final AtomicInteger CALLS = new AtomicInteger();

    @Override
    public Object getService(Class interfaceClass) {
        CALLS.incrementAndGet();
        return super.getService(interfaceClass);
    }
}

/*
 * Declares a test service whose describe method mixes primitive, boxed, array, list and bean
 * parameters.
 */
package com.ai.aif.csf.test.interfaces;

import com.ai.aif.csf.test.DemoBean;

import java.util.List;

/**
 * 经服务描述(元数据)调用的测试服务
 */
public interface IMetaSV {

    DemoBean describe(String name, int count, Long amount, String[] tags, List items, DemoBean bean);

    String greet(String name);

    Object echo(Object value);
}

/*
 * Interface of the example greeting service, taking a name and a repeat count.
 */
package com.ai.aif.csf.example.interfaces;

/**
 * 示例服务接口
 */
public interface IGreetingSV {

    String greet(String name, int times);
}

/*
 * Repeats the greeting times times and appends the running thread's name in parentheses. For
 * example, greet("A", 2) on the main thread gives two greetings followed by "(main)". A times of
 * zero or less gives only the suffix.
 */
package com.ai.aif.csf.example.impl;

import com.ai.aif.csf.example.interfaces.IGreetingSV;

/**
 * 示例服务实现，由应用框架按命名规则(interfaces.IXxxSV -> impl.XxxSVImpl)找到
 */
public class GreetingSVImpl implements IGreetingSV {

    public String greet(String name, int times) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < times; i++) {
            sb.append("你好，").append(name).append("！");
        }
        return sb.toString() + "(" + Thread.currentThread().getName() + ")";
    }
}

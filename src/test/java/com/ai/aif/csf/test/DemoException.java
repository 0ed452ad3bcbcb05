/*
 * Checked exception that carries only a message, for test services to declare.
 */
package com.ai.aif.csf.test;

/**
 * 测试服务声明的业务异常
 */
public class DemoException extends Exception {

    private static final long serialVersionUID = 1L;

    public DemoException(String message) {
        super(message);
    }
}

/*
 * Registers a thread with the JVM runtime so that it runs when the JVM shuts down.
 */
package com.ai.aif.csf.common.shutdown;

/**
 * JVM停机钩子
 */
public class ShutdownHook {

    private ShutdownHook() {
    }

    public static void addShutdownHook(Thread hook) {
        Runtime.getRuntime().addShutdownHook(hook);
    }
}

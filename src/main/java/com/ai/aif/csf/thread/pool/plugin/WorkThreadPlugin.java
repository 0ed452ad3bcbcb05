/*
 * Lets configuration supply how the pool's worker threads are constructed.
 */
package com.ai.aif.csf.thread.pool.plugin;

/**
 * 线程池工作线程的创建插件
 */
public interface WorkThreadPlugin {

    Thread build(Runnable r);
}

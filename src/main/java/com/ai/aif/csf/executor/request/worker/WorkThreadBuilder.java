/*
 * Thread factory plugin that wraps each submitted runnable in a new RequestHandleThread.
 */
package com.ai.aif.csf.executor.request.worker;

import com.ai.aif.csf.thread.pool.plugin.WorkThreadPlugin;

public class WorkThreadBuilder implements WorkThreadPlugin{
    public WorkThreadBuilder(){
        
    }
    
    public Thread build(Runnable r){
        return new RequestHandleThread(r);
    }
}

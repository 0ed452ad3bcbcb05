/*
 * A thread that runs the given Runnable and carries the request task assigned to it, which starts
 * as null and is set and read through IRequestHandleThread.
 */
package com.ai.aif.csf.executor.request.worker;

import com.ai.appframe2.complex.service.csf.IRequestHandleThread;
import com.ai.appframe2.complex.service.csf.IRequestTask;

public class RequestHandleThread extends Thread implements IRequestHandleThread {

    private IRequestTask task = null;

    public RequestHandleThread(Runnable target) {
        super(target);
    }

    public IRequestTask getRequestTask() {
        return task;
    }

    @Override
    public void setRequestTask(IRequestTask task) {
        this.task = task;
    }
}

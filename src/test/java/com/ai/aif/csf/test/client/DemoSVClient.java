/*
 * Forwards each IDemoSV call unchanged to the remote object that BaseClient holds, passing
 * arguments and results straight through. The remote object is cast to IDemoSV on every call, so
 * this client adds no behavior of its own.
 */
package com.ai.aif.csf.test.client;

import com.ai.aif.csf.test.DemoBean;
import com.ai.aif.csf.test.DemoException;
import com.ai.aif.csf.test.interfaces.IDemoSV;
import com.ai.appframe2.complex.service.impl.client.BaseClient;

import java.util.Map;

/**
 * IDemoSV的EJB客户端：把调用转给远程对象
 */
public class DemoSVClient extends BaseClient implements IDemoSV {

    public DemoSVClient(Object remote) {
        super(remote);
    }

    private IDemoSV sv() {
        // If the object passed to the constructor does not implement IDemoSV, the
        // ClassCastException appears on the first call rather than at construction.
        return (IDemoSV) remote;
    }

    public String hello(String name, int times) {
        return sv().hello(name, times);
    }

    public String thread() {
        return sv().thread();
    }

    public void fail() throws DemoException {
        sv().fail();
    }

    public String sleep(long millis) throws InterruptedException {
        return sv().sleep(millis);
    }

    public String local(String name) throws Exception {
        return sv().local(name);
    }

    public Map user() {
        return sv().user();
    }

    public DemoBean bean(DemoBean bean) {
        return sv().bean(bean);
    }
}

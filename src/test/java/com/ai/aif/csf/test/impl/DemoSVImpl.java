/*
 * Implements the demo test service with small methods whose results show how a call was carried
 * out. The methods return repeated greetings, name the thread that ran the call, throw a business
 * exception or sleep on demand, nest a local call to another service, report the user, center,
 * read-only flag and trace context seen while running, and build a derived bean.
 */
package com.ai.aif.csf.test.impl;

import com.ai.aif.csf.common.category.Category;
import com.ai.aif.csf.test.DemoBean;
import com.ai.aif.csf.test.DemoException;
import com.ai.aif.csf.test.TestSupport;
import com.ai.aif.csf.test.interfaces.IDemoSV;
import com.ai.aif.log4x.Log4xClient;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.complex.center.CenterFactory;

import java.util.HashMap;
import java.util.Map;

public class DemoSVImpl implements IDemoSV {

    public String hello(String name, int times) {
        StringBuilder sb = new StringBuilder();
        // If times is zero or negative the loop never runs and the result is empty. For example,
        // hello("a", 2) gives "hello a;hello a;".
        for (int i = 0; i < times; i++) {
            sb.append("hello ").append(name).append(';');
        }
        return sb.toString();
    }

    public String thread() {
        // Joins the thread's class simple name and numeric id, for example "Thread@1". For an
        // anonymous Thread subclass the simple name is empty, so the result starts with "@".
        return Thread.currentThread().getClass().getSimpleName() + "@" + Thread.currentThread().getId();
    }

    public void fail() throws DemoException {
        // Always throws, so callers can check how a checked business exception travels back to
        // them.
        throw new DemoException("余额不足");
    }

    public String sleep(long millis) throws InterruptedException {
        // A negative millis makes Thread.sleep throw IllegalArgumentException, and an interrupt
        // ends the wait with InterruptedException.
        Thread.sleep(millis);
        return "slept " + millis;
    }

    public String local(String name) throws Exception {
        // The nested demo_thread call's response is put after this method's own thread, separated
        // by "|", so comparing the two halves shows whether both calls ran on the same thread.
        Map answer = TestSupport.call("demo_thread", new HashMap(), new HashMap(), Category.ProtocolType.LOCAL);
        return thread() + "|" + answer.get("response");
    }

    public Map user() {
        Map<String, Object> result = new HashMap<String, Object>();
        // All four entries are read when the method runs, on the thread that executes it.
        result.put("user", SessionManager.getUser());
        result.put("center", CenterFactory.getCenterInfo());
        result.put("readOnly", ServiceManager.isServiceReadonly());
        result.put("traceContext", Log4xClient.getInstance().getTraceContext());
        return result;
    }

    public DemoBean bean(DemoBean bean) {
        // Returns a new bean derived from the argument, for example name "tom" with age 3 gives
        // "tom-older" with age 4. A null name gives "null-older", and a null bean throws
        // NullPointerException.
        DemoBean older = new DemoBean();
        older.setName(bean.getName() + "-older");
        older.setAge(bean.getAge() + 1);
        older.setChildren(bean.getChildren());
        return older;
    }
}

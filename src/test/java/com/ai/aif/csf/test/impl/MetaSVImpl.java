/*
 * Implements a test service whose results expose every argument it receives, so callers can check
 * how parameters of mixed types were passed.
 */
package com.ai.aif.csf.test.impl;

import com.ai.aif.csf.test.DemoBean;
import com.ai.aif.csf.test.interfaces.IMetaSV;

import java.util.Arrays;
import java.util.List;

public class MetaSVImpl implements IMetaSV {

    @SuppressWarnings("unchecked")
    public DemoBean describe(String name, int count, Long amount, String[] tags, List items, DemoBean bean) {
        DemoBean result = new DemoBean();
        // Joins the values with "|", so name "a", amount 5, tags {"x"}, bean "b" and first item
        // "c" give "a|5|[x]|b|c". An empty items list throws IndexOutOfBoundsException.
        result.setName(name + "|" + amount + "|" + Arrays.toString(tags) + "|" + bean.getName() + "|"
                + ((DemoBean) items.get(0)).getName());
        result.setAge(count + bean.getAge());
        result.setChildren(items);
        return result;
    }

    public String greet(String name) {
        return "hi " + name;
    }

    public Object echo(Object value) {
        // Returns the same reference it was given.
        return value;
    }
}

/*
 * Plain bean with a name, an age and a list of children of the same type. The params-mapping tests
 * convert request maps into it and convert its results back into maps, including nested children.
 */
package com.ai.aif.csf.test;

import java.util.List;

/**
 * 测试用的参数对象
 */
public class DemoBean {

    private String name;

    private int age;

    private List<DemoBean> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<DemoBean> getChildren() {
        return children;
    }

    public void setChildren(List<DemoBean> children) {
        this.children = children;
    }
}

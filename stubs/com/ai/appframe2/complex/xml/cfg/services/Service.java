/*
 * 替身(stand-in)：应用框架appframe2的服务定义。
 */
package com.ai.appframe2.complex.xml.cfg.services;

import com.ai.appframe2.complex.xml.cfg.defaults.Property;

public class Service {

    private final String id;

    private final String type;

    private final Property[] propertys;

    public Service(String id, String type, Property[] propertys) {
        this.id = id;
        this.type = type;
        this.propertys = propertys;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Property[] getPropertys() {
        return propertys;
    }
}

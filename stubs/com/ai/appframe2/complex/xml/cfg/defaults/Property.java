/*
 * 替身(stand-in)：应用框架appframe2的配置属性。
 */
package com.ai.appframe2.complex.xml.cfg.defaults;

public class Property {

    private final String name;

    private final String value;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

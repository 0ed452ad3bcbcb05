/*
 * 替身(stand-in)：应用框架appframe2的DAO定义。
 */
package com.ai.appframe2.complex.xml.cfg.daos;

public class Dao {

    private final String id;

    public Dao(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

/*
 * 替身(stand-in)：应用框架appframe2的EJB客户端基类：持有远程对象，子类实现服务接口并把调用转给远程对象。
 */
package com.ai.appframe2.complex.service.impl.client;

public abstract class BaseClient {

    protected final Object remote;

    private Class interfaceClass;

    private boolean crossCenter;

    protected BaseClient(Object remote) {
        this.remote = remote;
    }

    public void setInterfaceClass(Class interfaceClass) {
        this.interfaceClass = interfaceClass;
    }

    public Class getInterfaceClass() {
        return interfaceClass;
    }

    public void setCrossCenter(boolean crossCenter) {
        this.crossCenter = crossCenter;
    }
}

/*
 * 替身(stand-in)：应用框架appframe2的MBean注册：在平台MBean服务器上注册框架MBean(重复调用不重复注册)。
 */
package com.ai.appframe2.complex.mbean;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

public class MBeanRegistryFactory {

    public static final String OBJECT_NAME = "com.ai.appframe2:type=Framework";

    public interface FrameworkMBean {
        long getStartTime();
    }

    private MBeanRegistryFactory() {
    }

    public static synchronized void registry() {
        try {
            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(OBJECT_NAME);
            if (!server.isRegistered(name)) {
                final long startTime = System.currentTimeMillis();
                server.registerMBean(new StandardMBean(new FrameworkMBean() {
                    public long getStartTime() {
                        return startTime;
                    }
                }, FrameworkMBean.class), name);
            }
        } catch (Exception e) {
            throw new RuntimeException("注册MBean失败", e);
        }
    }
}

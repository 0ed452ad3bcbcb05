/*
 * 替身(stand-in)：应用框架appframe2的当前线程的中心信息。
 */
package com.ai.appframe2.complex.center;

public class CenterFactory {

    private static final ThreadLocal<CenterInfo> CENTER = new ThreadLocal<CenterInfo>();

    private CenterFactory() {
    }

    public static void setDirectCenterInfo(CenterInfo centerInfo) {
        CENTER.set(centerInfo);
    }

    public static CenterInfo getCenterInfo() {
        return CENTER.get();
    }

    public static boolean isSetCenterInfo() {
        return CENTER.get() != null;
    }

    public static void setCenterInfoEmpty() {
        CENTER.remove();
    }
}

/*
 * 替身(stand-in)：应用框架appframe2的服务管理：空白用户的创建与当前线程的只读标志。
 */
package com.ai.appframe2.common;

import com.ai.appframe2.complex.secframe.CenterUserInfoImpl;
import com.ai.appframe2.privilege.UserInfoInterface;

public class ServiceManager {

    private static final ThreadLocal<Boolean> READONLY = new ThreadLocal<Boolean>();

    private ServiceManager() {
    }

    public static UserInfoInterface getNewBlankUserInfo() {
        return new CenterUserInfoImpl();
    }

    public static void setServiceReadonly(Boolean readonly) {
        READONLY.set(readonly);
    }

    public static boolean isServiceReadonly() {
        return Boolean.TRUE.equals(READONLY.get());
    }
}

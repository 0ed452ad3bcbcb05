/*
 * 替身(stand-in)：应用框架appframe2的当前线程的会话用户。
 */
package com.ai.appframe2.common;

import com.ai.appframe2.privilege.UserInfoInterface;

public class SessionManager {

    private static final ThreadLocal<UserInfoInterface> USER = new ThreadLocal<UserInfoInterface>();

    private SessionManager() {
    }

    public static UserInfoInterface getUser() {
        return USER.get();
    }

    public static void setUser(UserInfoInterface user) {
        USER.set(user);
    }
}

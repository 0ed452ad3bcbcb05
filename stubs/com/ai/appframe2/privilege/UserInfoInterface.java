/*
 * 替身(stand-in)：应用框架appframe2的用户信息接口，只含本模块调用的成员。
 */
package com.ai.appframe2.privilege;

import java.sql.Timestamp;

public interface UserInfoInterface {

    Object get(String key);

    void set(String key, Object value);

    void setAllowChPassword(boolean allow);

    void setCode(String code);

    void setDomainId(long domainId);

    void setID(long id);

    void setIP(String ip);

    void setLogID(long logId);

    void setLoginTime(Timestamp loginTime);

    void setMultiLogin(boolean multiLogin);

    void setName(String name);

    void setOrgId(long orgId);

    void setOrgName(String orgName);

    void setSerialID(String serialId);

    void setSessionID(String sessionId);
}

/*
 * 替身(stand-in)：应用框架appframe2的用户信息实现：各项属性按名称(如Code、ID)存放在一个Map中。
 */
package com.ai.appframe2.complex.secframe;

import com.ai.appframe2.complex.center.CenterInfo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class CenterUserInfoImpl implements ICenterUserInfo, Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> attrs = new HashMap<String, Object>();

    private CenterInfo centerInfo;

    public Object get(String key) {
        return attrs.get(key);
    }

    public void set(String key, Object value) {
        attrs.put(key, value);
    }

    public void setAllowChPassword(boolean allow) {
        set("AllowChPassword", allow);
    }

    public void setCode(String code) {
        set("Code", code);
    }

    public void setDomainId(long domainId) {
        set("DomainId", domainId);
    }

    public void setID(long id) {
        set("ID", id);
    }

    public void setIP(String ip) {
        set("IP", ip);
    }

    public void setLogID(long logId) {
        set("LogID", logId);
    }

    public void setLoginTime(Timestamp loginTime) {
        set("LoginTime", loginTime);
    }

    public void setMultiLogin(boolean multiLogin) {
        set("MultiLogin", multiLogin);
    }

    public void setName(String name) {
        set("Name", name);
    }

    public void setOrgId(long orgId) {
        set("OrgId", orgId);
    }

    public void setOrgName(String orgName) {
        set("OrgName", orgName);
    }

    public void setSerialID(String serialId) {
        set("SerialID", serialId);
    }

    public void setSessionID(String sessionId) {
        set("SessionID", sessionId);
    }

    public CenterInfo getCenterInfo() {
        return centerInfo;
    }

    public void setCenterInfo(CenterInfo centerInfo) {
        this.centerInfo = centerInfo;
    }

    @Override
    public String toString() {
        return "CenterUserInfoImpl" + attrs + (centerInfo == null ? "" : centerInfo.toString());
    }
}

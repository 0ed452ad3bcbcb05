/*
 * Rebuilds a user info object from a map sent by a client, starting from a blank object from
 * ServiceManager.
 */
package com.ai.aif.csf.executor.request.utils;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.privilege.UserInfoInterface;

import java.sql.Timestamp;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserInfoUtils {
	private static transient Log LOG = LogFactory.getLog(UserInfoUtils.class);

	/**
	 * 根据传送的map重建用户信息对象
	 * @param userMap 客户端传来的用户信息对象转换的map
	 */
	public static UserInfoInterface constructUserInfoFromMap(Map userMap) throws Exception{
		if(LOG.isDebugEnabled()) {
			LOG.debug("recieve from client userMap is:"+userMap);
        }
		UserInfoInterface userInfo=ServiceManager.getNewBlankUserInfo();
		// Every entry of the nested "Attrs" map is copied with set, and then the entry is removed
		// from the caller's map. That removal keeps the next loop from casting the nested map to
		// String, which would throw ClassCastException.
		Map attr=(Map)userMap.get("Attrs");
		if(attr!=null){
			for(Object keyObj:attr.keySet()){
				String key=(String)keyObj;
				userInfo.set(key,attr.get(key));
			}
			userMap.remove("Attrs");
		}
		// Each remaining value must be a String. Blank values are skipped and keys that match no
		// branch are ignored.
		for(Object keyObj:userMap.keySet()){
			String key=(String)keyObj;
			String value=(String)userMap.get(key);
			if(StringUtils.isBlank(value)) {
				continue;
			}
			if("AllowChPassword".equals(key)){
				// Boolean.valueOf gives true only for "true" in any case; any other text sets
				// false.
				userInfo.setAllowChPassword(Boolean.valueOf(value));
			}else if("Code".equals(key)){
				userInfo.setCode(value);
			}else if("DomainId".equals(key)){
				// Numeric fields go through Long.valueOf, so non-numeric text throws
				// NumberFormatException out of the method.
				userInfo.setDomainId(Long.valueOf(value));
			}else if("ID".equals(key)){
				userInfo.setID(Long.valueOf(value));
			}else if("IP".equals(key)){
				userInfo.setIP(value);
			}else if("LogID".equals(key)){
				userInfo.setLogID(Long.valueOf(value));
			}else if("LoginTime".equals(key)){
				// The value is read as epoch milliseconds; for example, "0" gives 1970-01-01
				// 00:00:00 UTC.
				userInfo.setLoginTime(new Timestamp(Long.valueOf(value).longValue()));
			}else if("MultiLogin".equals(key)){
				userInfo.setMultiLogin(Boolean.valueOf(value));
			}else if("Name".equals(key)){
				userInfo.setName(value);
			}else if("OrgId".equals(key)){
				userInfo.setOrgId(Long.valueOf(value));
			}else if("OrgName".equals(key)){
				userInfo.setOrgName(value);
			}else if("SerialID".equals(key)){
				userInfo.setSerialID(value);
			}else if("SessionID".equals(key)){
				userInfo.setSessionID(value);
			}
		}
		return userInfo;								
	}
}

/*
 * Holds one flag telling whether the connection count should be uploaded. It is read from
 * ServerConfig once, when the class loads, and needUpload returns it.
 */
package com.ai.aif.csf.executor.request.upload.flag;

import com.ai.aif.csf.common.config.ServerConfig;
import com.ai.aif.csf.common.exception.CsfException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UploadFlagHolder {
	private static transient Log LOGGER = LogFactory.getLog(UploadFlagHolder.class);
	
	private static boolean NEED_UPLOAD_CONNECTION_NUM = false;
	
	static {
		try {
			// If ServerConfig throws CsfException, the flag stays false and only an error is
			// logged; the value is never read again.
			NEED_UPLOAD_CONNECTION_NUM = ServerConfig.getInstance().isNeedUploadConntionNum();
		} catch (CsfException e) {
			LOGGER.error("获取csf.need.upload.connection.num参数失败，将使用默认值false");
		}
	}
	
	private UploadFlagHolder() {
		
	}
	
	public static boolean needUpload() {
		return NEED_UPLOAD_CONNECTION_NUM;
	}
}

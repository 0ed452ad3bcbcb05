/*
 * Names the reader function "getTimestamp", or "getTimestamps" when arrFlag is set, for both name
 * methods. Its builders append nothing, so buildReturn yields codeBuf as it already stands.
 */
package com.ai.aif.csf.executor.service.description.meta.simple;

public class TimestampMetaBean extends SimpleMetaBean {
    private static final String parseFunc = "getTimestamp";

    public TimestampMetaBean(String qName, String type, String desc, String xPath) {
        super(qName, type, desc, xPath);
    }

    @Override
    public String getFuncName() {
        return transFuncIfArray(parseFunc);
    }

    @Override
    public String getPFuncName() {
        return transFuncIfArray(parseFunc);
    }

    @Override
    public void buildHead() {
        
    }

    @Override
    public void buildBody() {
        
    }

    @Override
    public void buildEnd() {
        
    }

    @Override
    public String getReturnFunc() {
        // The empty name is returned for every arrFlag and lenType.
        return "";
    }
    
}

/*
 * Names the date reader function "getDate", or "getDates" when arrFlag is set, and reports no
 * return function.
 */
package com.ai.aif.csf.executor.service.description.meta.simple;

public class DateSMetaBean extends SimpleMetaBean {

    public DateSMetaBean(String qName, String type, String desc, String xPath) {
        super(qName, type, desc, xPath);
    }

    @Override
    public String getFuncName() {
        // Both name methods ignore lenType and return the same string for the same arrFlag.
        String funcName = "getDate";
        if(arrFlag) funcName = funcName + ARR_END_FIX;
        return funcName;
    }

    @Override
    public String getPFuncName() {
        return transFuncIfArray("getDate");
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
        // The empty name is returned whatever arrFlag and lenType hold.
        return "";
    }
    
}

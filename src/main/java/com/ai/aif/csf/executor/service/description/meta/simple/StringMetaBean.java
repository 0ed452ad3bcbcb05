/*
 * Names the string reader function "getString", or "getStrings" when arrFlag is set, for both name
 * methods, and reports no return function.
 */
package com.ai.aif.csf.executor.service.description.meta.simple;

public class StringMetaBean extends SimpleMetaBean {
    private static final String parseFunc = "getString";
    public StringMetaBean(String qName, String type, String desc, String xPath) {
        super(qName, type, desc, xPath);
    }

    @Override
    public String getFuncName() {
        return transFuncIfArray(parseFunc);
    }

    @Override
    public String getReturnFunc() {
        // lenType is never consulted, so every string item gets an empty return-function name.
        return "";
    }

    @Override
    public String getPFuncName() {
        return transFuncIfArray(parseFunc);
    }

    @Override
    public void buildHead() {
        this.codeBuf.append("public String _return_(java")
        ;
    }

    @Override
    public void buildBody() {
        
    }

    @Override
    public void buildEnd() {
        
    }

}

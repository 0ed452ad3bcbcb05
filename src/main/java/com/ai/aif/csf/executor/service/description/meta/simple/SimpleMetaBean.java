/*
 * Base for single-valued item descriptions. It holds the array suffix and a helper that applies
 * it, and buildReturn runs the head, body and end builders in that order before returning the text
 * gathered in codeBuf.
 */
package com.ai.aif.csf.executor.service.description.meta.simple;

import com.ai.aif.csf.executor.service.description.meta.MetaBean;

public abstract class SimpleMetaBean extends MetaBean{
    protected static final String ARR_END_FIX = "s";
    public SimpleMetaBean(String qName, String type,
            String desc, String xPath) {
        super(qName, type, desc, xPath);
    }
    
    /**
     * Returns funcName plus "s" when arrFlag is set, so "getInt" becomes "getInts"; otherwise the
     * name comes back unchanged.
     */
    protected String transFuncIfArray(String funcName){
        if(arrFlag) return funcName + ARR_END_FIX;
        else return funcName;
    }
    
    /**
     * Nothing here clears codeBuf, so the result also holds any text codeBuf already contained
     * before the hooks ran.
     */
    public String buildReturn(){
        buildHead();
        buildBody();
        buildEnd();
        return codeBuf.toString();
    }
    
    //获取从xml中取数据的参数
    public abstract String getReturnFunc();
    //代表从xml中取数据的解类型+s
    public abstract String getPFuncName();
    public abstract void buildHead();
    public abstract void buildBody();
    public abstract void buildEnd();
}

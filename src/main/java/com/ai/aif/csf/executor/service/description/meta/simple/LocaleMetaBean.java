package com.ai.aif.csf.executor.service.description.meta.simple;

public class LocaleMetaBean extends SimpleMetaBean {

    public LocaleMetaBean(String qName, String type, String desc, String xPath) {
        super(qName, type, desc, xPath);
    }

    /**
     * "getLocale", or "getLocales" for arrays; same as getPFuncName.
     */
    @Override
    public String getFuncName() {
        String funcName = "getLocale";
        if(arrFlag) funcName = funcName + ARR_END_FIX;
        return funcName;
    }

    @Override
    public String getPFuncName() {
        return transFuncIfArray("getLocale");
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

    /**
     * The comparison is case-sensitive, so lenType must equal "java.util.Locale" exactly for a
     * non-array to get an empty name.
     */
    @Override
    public String getReturnFunc() {
        //基本类型和封装类型之外的类型，调用返回函数   --而数组不需要考虑这个，不是基本类型
        if(!arrFlag&&!"java.util.Locale".equals(lenType)){
            return "getLocale";
        }
        return "";
    }
    
}

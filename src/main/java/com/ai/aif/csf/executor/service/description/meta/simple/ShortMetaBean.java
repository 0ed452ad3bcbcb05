/*
 * Gives reader-function names for a short item using two fixed names, one for the primitive
 * spelling and one for the other spellings, with "s" added when arrFlag is set.
 */
package com.ai.aif.csf.executor.service.description.meta.simple;

public class ShortMetaBean extends SimpleMetaBean {
    private static final String parseFunc = "getShort";
    private static final String parsePFunc = "getPShort";
    public ShortMetaBean(String qName, String type, String desc, String xPath) {
        super(qName, type, desc, xPath);
    }

    @Override
    public String getFuncName() {
        String funcName = parsePFunc;
        // lenType "short" selects getShort whatever arrFlag holds, so with arrFlag true it gives
        // "getShorts".
        if("short".equals(lenType)) funcName = parseFunc;
        return transFuncIfArray(funcName);
    }

    @Override
    public String getPFuncName() {
        String funcName = parsePFunc;
        // The primitive name is picked only for arrays, so a non-array "short" gets "getPShort".
        if(arrFlag){
            if("short".equals(lenType)) funcName = parseFunc;
        }
        return transFuncIfArray(funcName);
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
        //基本类型和封装类型之外的类型，调用返回函数   --而数组不需要考虑这个，不是基本类型
        if(!arrFlag&&!"Short".equals(lenType)){
            // This branch covers non-arrays whose lenType is not exactly "Short", including
            // "short".
            return "getPackageValue";
        }
        return "";
    }
    
}

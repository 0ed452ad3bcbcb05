/*
 * Gives reader-function names for a char item: "getChar" when lenType is "char", otherwise
 * "getPChar", with "s" added when arrFlag is set.
 */
package com.ai.aif.csf.executor.service.description.meta.simple;

public class CharMetaBean extends SimpleMetaBean {

    public CharMetaBean(String qName, String type, String desc, String xPath) {
        super(qName, type, desc, xPath);
    }

    @Override
    public String getFuncName() {
        String funcName = "getPChar";
        if("char".equals(lenType)) funcName = "getChar";
        // The suffix is appended directly, which matches transFuncIfArray, so lenType "char" with
        // arrFlag true yields "getChars".
        if(arrFlag) funcName = funcName + ARR_END_FIX;//存储类型为数组，则
        return funcName;
    }

    @Override
    public String getPFuncName() {
        String funcName = "getPChar";
        // The primitive name is picked only for arrays, so a non-array "char" gets "getPChar".
        if(arrFlag){
            if("char".equals(lenType)) funcName = "getChar";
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
        if(!arrFlag&&!"Character".equals(lenType)){
            // This branch covers non-arrays whose lenType is not exactly "Character", including
            // the primitive "char".
            return "getPackageValue";
        }
        return "";
    }
    
}

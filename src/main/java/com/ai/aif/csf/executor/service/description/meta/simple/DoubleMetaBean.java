/*
 * Gives reader-function names for a double item: "getDouble" when lenType is "double", otherwise
 * "getPDouble", with "s" added when arrFlag is set.
 */
package com.ai.aif.csf.executor.service.description.meta.simple;

public class DoubleMetaBean extends SimpleMetaBean {

    public DoubleMetaBean(String qName, String type, String desc, String xPath) {
        super(qName, type, desc, xPath);
    }

    @Override
    public String getFuncName() {
        String funcName = "getPDouble";
        if("double".equals(lenType)) funcName = "getDouble";
        // The suffix is appended directly, so lenType "double" with arrFlag true yields
        // "getDoubles".
        if(arrFlag) funcName = funcName + ARR_END_FIX;//存储类型为数组，则
        return funcName;
    }

    @Override
    public String getPFuncName() {
        String funcName = "getPDouble";
        // The primitive name is picked only for arrays, so a non-array "double" gets "getPDouble".
        if(arrFlag){
            if("double".equals(lenType)) funcName = "getDouble";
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
        if(!arrFlag&&!"Double".equals(lenType)){
            // This branch covers non-arrays whose lenType is not exactly "Double", including the
            // primitive "double".
            return "getPackageValue";
        }
        return "";
    }
    
}

/*
 * Gives reader-function names for a float item: "getFloat" when lenType is "float", otherwise
 * "getPFloat", with "s" added when arrFlag is set.
 */
package com.ai.aif.csf.executor.service.description.meta.simple;

public class FloatMetaBean extends SimpleMetaBean {

    public FloatMetaBean(String qName, String type, String desc, String xPath) {
        super(qName, type, desc, xPath);
    }

    @Override
    public String getFuncName() {
        String funcName = "getPFloat";
        if("float".equals(lenType)) funcName = "getFloat";
        // The suffix is appended directly, so lenType "float" with arrFlag true yields
        // "getFloats".
        if(arrFlag) funcName = funcName + ARR_END_FIX;//存储类型为数组，则
        return funcName;
    }

    @Override
    public String getPFuncName() {
        String funcName = "getPFloat";
        // The primitive name is picked only for arrays, so a non-array "float" gets "getPFloat".
        if(arrFlag){
            if("float".equals(lenType)) funcName = "getFloat";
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
        if(!arrFlag&&!"Float".equals(lenType)){
            // This branch covers non-arrays whose lenType is not exactly "Float", including the
            // primitive "float".
            return "getPackageValue";
        }
        return "";
    }
    
}

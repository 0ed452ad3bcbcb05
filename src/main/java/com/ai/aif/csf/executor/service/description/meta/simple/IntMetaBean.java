/*
 * Gives reader-function names for an int item: "getInt" when lenType is "int", otherwise
 * "getPInt", with "s" added when arrFlag is set.
 */
package com.ai.aif.csf.executor.service.description.meta.simple;

public class IntMetaBean extends SimpleMetaBean {

    public IntMetaBean(String qName, String type, String desc, String xPath) {
        super(qName, type, desc, xPath);
    }

    @Override
    public String getFuncName() {
        String funcName = "getPInt";
        if("int".equals(lenType)) funcName = "getInt";
        // The suffix is appended directly, so lenType "int" with arrFlag true yields "getInts",
        // and "Integer" yields "getPInts".
        if(arrFlag) funcName = funcName + ARR_END_FIX;//存储类型为数组，则
        return funcName;
    }

    @Override
    public String getPFuncName() {
        String funcName = "getPInt";
        // The primitive name is picked only for arrays, so a non-array "int" gets "getPInt".
        if(arrFlag){
            if("int".equals(lenType)) funcName = "getInt";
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
        if(!arrFlag&&!"Integer".equals(lenType)){
            // This branch covers non-arrays whose lenType is not exactly "Integer", including the
            // primitive "int".
            return "getPackageValue";
        }
        return "";
    }
    
}

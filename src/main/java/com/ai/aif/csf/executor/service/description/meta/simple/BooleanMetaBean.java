/*
 * Maps a boolean item to XML reader-function names. The primitive spelling "boolean" in lenType
 * selects getBoolean, and anything else selects getPBoolean. transFuncIfArray then appends "s"
 * when arrFlag is set.
 */
package com.ai.aif.csf.executor.service.description.meta.simple;

public class BooleanMetaBean extends SimpleMetaBean {
    private static final String parseFunc = "getBoolean";
    private static final String persePackageFunc = "getPBoolean";

    public BooleanMetaBean(String qName, String type, String desc, String xPath) {
        super(qName, type, desc, xPath);
    }

    @Override
    public String getFuncName() {
        // getFuncName picks getBoolean for lenType "boolean" whatever arrFlag holds, so "boolean"
        // with arrFlag true gives "getBooleans", while "Boolean" with arrFlag false gives
        // "getPBoolean".
        String funcName = persePackageFunc;
        if("boolean".equals(lenType)) funcName = parseFunc;
        return transFuncIfArray(funcName);
    }

    @Override
    public String getPFuncName() {
        String funcName = persePackageFunc;
        // Here the primitive name is chosen only for arrays, so a non-array "boolean" still gets
        // "getPBoolean".
        if(arrFlag){//是基本类型的数组
            if("boolean".equals(lenType)) funcName = parseFunc;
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
        if(!arrFlag&&!"Boolean".equals(lenType)){
            // This branch runs for non-arrays whose lenType is not exactly "Boolean", which
            // includes the primitive "boolean".
            return "getPackageValue";
        }
        return "";
    }
    
}

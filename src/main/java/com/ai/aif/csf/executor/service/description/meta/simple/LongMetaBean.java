/*
 * Gives reader-function names for a long item, choosing between "getLong" and "getPLong" and
 * adding "s" when arrFlag is set.
 */
package com.ai.aif.csf.executor.service.description.meta.simple;

public class LongMetaBean extends SimpleMetaBean {

    public LongMetaBean(String qName, String type, String desc, String xPath) {
        super(qName, type, desc, xPath);
    }

    @Override
    public String getFuncName() {
        String funcName = "getPLong";
        // Unlike getPFuncName, this tests type rather than lenType and accepts "long" or "long[]".
        // For example, type "long[]" with arrFlag true gives "getLongs", and type "Long" gives
        // "getPLong".
        if("long".equals(type) || "long[]".equals(type)) funcName = "getLong";
        if(arrFlag) funcName = funcName + ARR_END_FIX;//存储类型为数组，则
        return funcName;
    }

    @Override
    public String getPFuncName() {
        String funcName = "getPLong";
        if(arrFlag){
            // The primitive name is picked only for arrays whose lenType is "long".
            if("long".equals(lenType)) funcName = "getLong";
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
        if(!arrFlag&&!"Long".equals(lenType)){
            // This branch covers non-arrays whose lenType is not exactly "Long", including "long".
            return "getPackageValue";
        }
        return "";
    }
    
}

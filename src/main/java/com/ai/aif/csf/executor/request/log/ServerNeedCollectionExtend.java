/*
 * Keeps the behaviour inherited from AbsServerCollectionExtend for the other hooks but turns
 * collectLog into a no-op.
 */
package com.ai.aif.csf.executor.request.log;

import com.ai.aif.csf.executor.request.log.abs.AbsServerCollectionExtend;

/**
 * 类ServerNeedCollectionExtend.java的实现描述：日志收集扩展，collectLog不做处理
 */
public class ServerNeedCollectionExtend extends AbsServerCollectionExtend {

    @Override
    public void collectLog() {

    }

}

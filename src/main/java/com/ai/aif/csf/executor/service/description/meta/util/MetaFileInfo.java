/*
 * Holds the generated invoker source returned by MetaBeanBuilder.createJavaCode: the package name,
 * the simple class name and the buffer holding the class text. The getters return the stored
 * references as they are.
 */
package com.ai.aif.csf.executor.service.description.meta.util;

public class MetaFileInfo {

    String packageName;

    String fileName;

    StringBuffer fileBuf;

    public MetaFileInfo(String packageName, String fileName,
            StringBuffer fileBuf) {
        this.packageName = packageName;
        this.fileName = fileName;
        this.fileBuf = fileBuf;
    }

    /**
     * Method 'getFileName'
     * 
     * @return String
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Method 'getPackageName'
     * 
     * @return String
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Method 'getFileBuf'
     * 
     * @return StringBuffer
     */
    public StringBuffer getFileBuf() {
        return fileBuf;
    }

}

/*
 * Describes one XML node of a service's method metadata: its name, declared type, description and
 * path from the root. The constructor derives the element type, an array flag and a return-section
 * flag from the type and path. getFuncName turns the path into an underscore-joined name;
 * buildCode is meant to be overridden and produces nothing here.
 */
package com.ai.aif.csf.executor.service.description.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 针对每个XML节点的结构体
 *
 */
public class MetaBean {
	
	public static final String X_ROOT = "/method";
	
	/**
	 * Resolves to "/method/return/"; unlike the other constants it is not final.
	 */
	protected static String RETURN_PATH = X_ROOT + "/return/";
	
	public static final String X_PREFIX = "/";
	
	public static final String M_PREFIX = "_";
	
	public static final String BLANK_STRING = "";
	
	public static final String BLANK_SPACE = " ";
	
	public static final String CODE_EQ_STR = "=";
	
	public static final String CODE_END_STR = ";";
	
	public static final String CODE_CHG_LINE_STR = "\n";
	
	public static final String CODE_TAB_STR = "\t";
	
	public static final String ARRAY_FLAG = "[]";
	
	/**声明字段名字**/
	public String qName;
	
	/**声明字段后类型**/
	public String type;
	
	/**字段中文释义**/
	public String desc;
	
	/**如果是数组，当前属性放的是数组中元素的类型**/
	public String lenType;
	
	/**类型是否为数组(以[]结尾)**/
	public boolean arrFlag=false;
	
	/**从/根开始的路径**/
	public String xPath;
	
	/**拼出来的代码Buffer**/
	public StringBuffer codeBuf = new StringBuffer();
	
	/**是否位于返回节点之下**/
	public boolean isReturn = false;
	
	/**数组中元素类型的对象引用**/
	public List<MetaBean> childBean=new ArrayList<MetaBean>();
	
	public MetaBean(){
		
	}
	
	/**
	 * Example: type "String[]" gives arrFlag true and lenType "String"; replace strips every "[]",
	 * so "int[][]" gives "int".
	 */
	public MetaBean(String qName,String type,String desc,String xPath){
		this.qName=qName;
		this.type=type;
		this.desc=desc;
		this.xPath=xPath;
		if(type.endsWith(ARRAY_FLAG)){
			arrFlag=true;
			lenType=type.replace(ARRAY_FLAG, BLANK_STRING);
		}else{
			lenType=type;
		}
		// Only paths strictly under "/method/return/" count; "/method/return" itself does not.
		if(xPath.startsWith(RETURN_PATH)){
			isReturn=true;
		}
	}
	
	/**
	 * @Description 生成本属性的代码，基类不生成
	 * @return
	 */
	public StringBuffer buildCode(){
		// Returns null rather than an empty buffer, so callers on the base type must handle null.
		return null;
	}
	
	public String getFuncName(){
		// Example: "/method/return/name" loses the leading "/method", giving "/return/name", then
		// every "/" becomes "_", giving "_return_name".
		return xPath.replaceFirst(X_ROOT, BLANK_STRING).replace(X_PREFIX, M_PREFIX);
	}
}

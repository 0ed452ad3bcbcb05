/*
 * Base for beans that write Java source text into the inherited codeBuf through three head, body
 * and end hook sequences. build() picks one of them: the input converter when isReturn is false,
 * the service-return wrapper when xPath is exactly "/method/return/", and otherwise a parser for a
 * nested return part.
 */
package com.ai.aif.csf.executor.service.description.meta.complex;

import com.ai.aif.csf.executor.service.description.meta.MetaBean;

public abstract class ComplexMetaBean extends MetaBean {
	
	public ComplexMetaBean(){}
	
	public ComplexMetaBean(String qName,String type,String desc,String xPath){		
		super(qName,type,desc,xPath);	
	}	
	 
	public String build() {
		if(!isReturn){//输入参数
			buildInput();
		}else{
			if("/method/return/".equals(xPath)){//表示method 的返回
				buildOutPut();
			}else{//返回参数的不同子类型
				buildNormal();
			}
		}
		return codeBuf.toString();
	}
	 
	private void buildInput(){
		buildMHead();
		buildCode();
		buildMEnd();
	}	
	private void buildOutPut(){
		buildRHead();
		buildRCode();
		buildREnd();
	}		
	private void buildNormal(){
		buildRPHead();
		buildRPCode();
		buildRPEnd();
	}
	
	public abstract void buildMHead();//参数方法头
	
	public abstract StringBuffer buildCode();//参数方法实现,Map取值,设值

	public abstract void buildMEnd(); //参数方法结束;
	
	/**
	 * Runs the return sequence without build()'s dispatch; codeBuf is not cleared, so text
	 * appended earlier stays in the result.
	 */
	public String buildReturn(){
		buildRHead();
		buildRCode();
		buildREnd();
		return codeBuf.toString();
	}	
	
	//返回值方法头
	public abstract void buildRHead();
	//返回值方法实现
	public abstract StringBuffer buildRCode();
	//返回值方法结束
	public abstract void buildREnd();
	
	public String buildRparse(){
		buildRPHead();
		buildRPCode();
		buildRPEnd();		
		return codeBuf.toString();
	}
				
	 public abstract void buildRPHead();	
	 public abstract StringBuffer buildRPCode();
	 public abstract void buildRPEnd();
	
	public void chgLine(){
		codeBuf.append("\n").append("\t");
	}
	/**
	 * Drops the first "/method" and turns every slash into an underscore, so "/method/return/"
	 * gives "_return_" and "/method/id" gives "_id".
	 */
	public String getFuncName(){
		return xPath.replaceFirst("/method","").replace("/","_");
	}
	

	/**
	 * Only ASCII a to z is shifted down 32 code points to its capital; an empty string throws
	 * ArrayIndexOutOfBoundsException on lst[0].
	 */
	protected String firstUpperCase(String preStr){		
		char[] lst=preStr.toCharArray();
		if(lst[0]>='a'&&lst[0]<='z'){
			lst[0]-=32;
		}
		return new String(lst);
	}
}

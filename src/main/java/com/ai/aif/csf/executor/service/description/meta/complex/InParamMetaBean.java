/*
 * Generates the source of a method that takes a Map of named arguments, converts each child
 * parameter, gets the service through ServiceFetcherAdapter, calls methodName on it and wraps the
 * result. buildCode emits one local variable per child and collects their names in paramList, and
 * buildMEnd uses that list as the call's arguments, so buildCode must run first, as build() does.
 * The return and parse hooks are empty.
 */
package com.ai.aif.csf.executor.service.description.meta.complex;

import com.ai.aif.csf.executor.request.service.cache.ServiceInvokeInfoCache;
import com.ai.aif.csf.executor.request.service.fetcher.ServiceFetcherAdapter;
import com.ai.aif.csf.executor.service.description.meta.MetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.SimpleMetaBean;

import java.util.Iterator;

public class InParamMetaBean extends ComplexMetaBean {
	
	/**
	 * getCanonicalName is needed because ServiceInvokeInfo is nested; getName would give the
	 * Outer$Inner form, which cannot be used in source.
	 */
	private static final String serviceInvokeClass=ServiceInvokeInfoCache.ServiceInvokeInfo.class.getCanonicalName();
	private static final String serviceFetcherAdapter=ServiceFetcherAdapter.class.getName();
	
	protected String methodName;
	protected String interName;
	protected String sin;
	protected StringBuffer paramList=null;
	/**
	 * Chooses how buildMEnd wraps the service result; when null, the generated method discards the
	 * result.
	 */
	public MetaBean returnBean;
	
	public InParamMetaBean(String qName,String type,String desc,String xPath){
		super(qName,type,desc,xPath);
	}
	/**
	 * Sets the fields directly and leaves type unset; buildCode reads only the children's types.
	 */
	public InParamMetaBean(String qName,String methodName,String interName,String desc,String sin,String xPath){
		this.qName=qName;
		this.methodName=methodName;
		this.interName=interName;
		this.sin=sin;
		this.desc=desc;
		this.xPath=xPath;
	}
	 
	public StringBuffer buildCode(){	
		if(childBean.size()>0){
			Iterator<MetaBean> it=childBean.iterator();
			while(it.hasNext()){
				MetaBean cBean=it.next();
				// paramList keeps child names in order, comma-separated, matching the order of the
				// service method's parameters.
				if(paramList==null){
					paramList=new StringBuffer(cBean.qName);
				}else{
					paramList.append(",").append(cBean.qName);
				}
				chgLine();
				// Example: a simple child "id" of type String at "/method/id" gives "String
				// id=_id(mp,"id");", while a complex one gives "_id(mp.get("id"))".
				codeBuf.append(cBean.type).append(" ").append(cBean.qName).append("=");
				codeBuf.append(cBean.getFuncName()).append("(");
				if(cBean instanceof ComplexMetaBean){
					codeBuf.append("mp.get").append("(").append("\"").append(cBean.qName).append("\"").append(")");
				}else{
					codeBuf.append("mp,\"").append(cBean.qName).append("\"");
				}					
				codeBuf.append(");");		
			}
		}
		// The generated text goes into codeBuf; the returned value is always null.
		return null;
	}	
	

	public void buildMHead(){
		// A null argument map is replaced by an empty HashMap, so the generated lookups find no
		// keys rather than failing.
		codeBuf.append("public Object ").append(getFuncName()).append("(java.util.Map mp) throws Exception{if(mp==null){mp=new java.util.HashMap();}");
	}
	public void buildMEnd(){
		codeBuf.append("\n\t").append(serviceInvokeClass).append(" invokeInfo = new ").append(serviceInvokeClass).append("();");
		codeBuf.append("\n\t").append("invokeInfo.interfaceClass=").append(interName).append(".class;");
		codeBuf.append("\n\t").append(interName).append(" sv=(").append(interName).append(")").append(serviceFetcherAdapter).append(".getInstance().getService(invokeInfo);");		
		if(returnBean!=null){
			codeBuf.append("\n").append(" return ");
			// A complex return is passed to _return_, the name getFuncName gives the
			// "/method/return/" bean, whose build() writes that method.
			if(returnBean instanceof ComplexMetaBean){
				codeBuf.append(" _return_(").append("sv.").append(methodName).append("(");
				if(paramList!=null){
					codeBuf.append(paramList);
				}
				codeBuf.append("));");
			}else
			if(returnBean instanceof SimpleMetaBean){
				SimpleMetaBean sBean=(SimpleMetaBean)returnBean;
				codeBuf.append(sBean.getReturnFunc()).append("(");
				codeBuf.append("sv.").append(methodName).append("(");
				if(paramList!=null){
					codeBuf.append(paramList);
				}
				codeBuf.append("));");
				
			}			
		}else{
			// With no return bean the call's result is dropped and an empty HashMap is returned.
			codeBuf.append("\n\t").append("sv.").append(methodName).append("(");
			if(paramList!=null){
				codeBuf.append(paramList);
			}
			codeBuf.append(");");
			codeBuf.append("\n\treturn new java.util.HashMap();");
			
		}		
		codeBuf.append("\n}");		
	}

	public void buildRHead() {}
	public StringBuffer buildRCode() {return null;}
	public void buildREnd() {}	
	
	public void buildRPHead() {}
	public StringBuffer buildRPCode() {return null;}
	public void buildRPEnd() {}	
	
}

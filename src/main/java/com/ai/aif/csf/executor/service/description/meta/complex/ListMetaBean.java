/*
 * Generates converters for List values and arrays of Lists. The input sequence writes a method
 * taking Object that copies each element through the child's converter into a new list. The return
 * sequence wraps the service result, and the parse sequence writes a typed method that enclosing
 * return converters call. When arrFlag is set, each head opens a for loop over the array, and the
 * matching end must close it. With no children, the value passes through unchanged.
 */
package com.ai.aif.csf.executor.service.description.meta.complex;

import com.ai.aif.csf.executor.service.description.meta.MetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.SimpleMetaBean;

import java.util.Iterator;

public class ListMetaBean extends ComplexMetaBean {

	public ListMetaBean(String qName,String type,String desc,String xPath){
		super(qName,type,desc,xPath);
	}
	
	public StringBuffer buildCode(){
		if(childBean.size()>0){
			Iterator<MetaBean> it=childBean.iterator();
			while(it.hasNext()){
				MetaBean cBean=it.next();
				chgLine();
				// Each child emits a loop over loopList that adds each converted element to
				// setList; complex children convert through getFuncName, simple ones through
				// getPFuncName.
				codeBuf.append("java.util.Iterator it=loopList.iterator();");
				chgLine();
				codeBuf.append("while(it.hasNext()){");
				chgLine();
				codeBuf.append("Object lst=it.next();");
				chgLine();
				codeBuf.append("setList").append(".add(");	
				if(cBean instanceof ComplexMetaBean){	
					codeBuf.append(cBean.getFuncName()).append("(lst)");				
				}else{
					SimpleMetaBean	sBean=(SimpleMetaBean)cBean;
					codeBuf.append(sBean.getPFuncName()).append("(lst)");	
				}					
				codeBuf.append(")").append(";\n\n\t}");
			}
		}
		return null;
	}
	public void buildMHead(){
			codeBuf.append("public ").append(type).append(" ").append(getFuncName()).append("(");		
			codeBuf.append("Object ").append("plst").append("){"); 
			chgLine();
			codeBuf.append("if(plst==null){").append("return null;").append("}");
			if(arrFlag){
				chgLine();
				// The array form casts plst to List[] and builds a parallel retList of the same
				// length; setList and loopList then name the i-th pair, so buildCode's loop body
				// is the same in both forms.
				codeBuf.append(type).append("loopLists=(java.util.List[])plst;");
				chgLine();
				codeBuf.append(type).append("retList=new java.util.List[loopLists.length];");
				chgLine();
				codeBuf.append("for(int i=0;i<loopLists.length;i++){");			
				chgLine();				
				codeBuf.append(" retList[i]=new java.util.ArrayList();");
				chgLine();
				codeBuf.append(lenType).append(" setList=retList[i];");
				chgLine();
				codeBuf.append(lenType).append(" loopList=loopLists[i];");
			}else{					
				chgLine();
				codeBuf.append("java.util.List retList=new java.util.ArrayList();");
				chgLine();
				codeBuf.append("java.util.List setList=retList;");	
				chgLine();
				codeBuf.append("java.util.List loopList=(java.util.List)plst;");	
			}	

	}
	
	public void buildMEnd(){
		// Closes the per-element for loop that buildMHead opened in the array form.
		if(arrFlag){
			chgLine();
			codeBuf.append("}");
		}
		chgLine();
		// With no children nothing was copied, so the original plst is returned instead of the
		// empty retList.
		if(childBean.size()>0){
			codeBuf.append("return ").append("retList").append(";");
		}else{
			codeBuf.append("return ").append("(java.util.List)plst").append(";");	
		}
		codeBuf.append("\n}");
	}

	public void buildRHead(){
		// A null service result is returned as a map whose "response" entry is null; otherwise the
		// converted list itself is returned.
		codeBuf.append("public Object ").append(getFuncName()).append("(Object rtn)throws Exception{");
		codeBuf.append("\n\t").append(type).append(" list =").append("(").append(type).append(")rtn;");
		codeBuf.append("\n\tjava.util.Map retMp = new java.util.HashMap();\n\tif(list==null){\n\tretMp.put(\"response\",null);\n\t return retMp;}");
		if(arrFlag){
			codeBuf.append("\n\t java.util.List[] refList = new java.util.ArrayList[list.length];");
			codeBuf.append("\n\tfor(int i=0;i<refList.length;i++){");
			// Null array entries are skipped and their refList slot stays null.
			codeBuf.append("\n\tif(list[i]==null){ continue;}\n\trefList[i]=new java.util.ArrayList();");
			codeBuf.append("\n\tjava.util.List ref=refList[i];");	
			codeBuf.append("\n\tjava.util.List listRef=list[i];");		
		}else{
			codeBuf.append("\n\tjava.util.List ref=new java.util.ArrayList();");
			// In the single form refList aliases ref, so the single "return refList" in the end
			// hook fits both forms.
			codeBuf.append("\n\tjava.util.List refList=ref;");
			codeBuf.append("\n\tjava.util.List listRef=list;");		
		}
	}
	
	public StringBuffer buildRCode(){
		if(childBean.size()>0){
			Iterator<MetaBean> it=childBean.iterator();
			while(it.hasNext()){
				MetaBean cBean=it.next();
				String type=cBean.type;
				if(cBean instanceof ComplexMetaBean){
					codeBuf.append("\n\tjava.util.Iterator it = listRef.iterator();");
					codeBuf.append("\n\twhile(it.hasNext()){");
					// Complex elements are cast to the child's type and converted; simple elements
					// are added unchanged.
					codeBuf.append("\n\t  ref.add(").append(cBean.getFuncName()).append("(").append("(").append(type).append(")").append("it.next())").append(");");		
					codeBuf.append("\n\t}");	
				}else{
					codeBuf.append("\n\tjava.util.Iterator it = listRef.iterator();");
					codeBuf.append("\n\twhile(it.hasNext()){");
					codeBuf.append("\n\t  ref.add(").append("it.next()").append(");");		
					codeBuf.append("\n\t}");
				}
			}
		}
		return null;
	}

	public void buildREnd(){
		if(arrFlag){
			codeBuf.append("\n\t}");
		}
		// Without children the service result is returned as it is.
		if(childBean.size()>0){
			codeBuf.append("\n\t").append("return refList;\n}");
		}else{
			codeBuf.append("\n\t").append("return list;\n}");
		}		
	}
	
	public void buildRPHead(){
		// The parse form takes the typed list, returns null for null, and sets up the same ref,
		// refList and listRef names as buildRHead.
		codeBuf.append("\npublic ").append(type).append(" ").append(getFuncName()).append("(").append(type).append(" list){if(list==null){ return null;}");
		if(arrFlag){
			codeBuf.append("\n\t java.util.List[] refList = new java.util.ArrayList[list.length];");
			codeBuf.append("\n\tfor(int i=0;i<refList.length;i++){");
			codeBuf.append("\n\tif(list[i]==null){ continue;}\n\t refList[i]=new java.util.ArrayList();");
			codeBuf.append("\n\tjava.util.List ref=refList[i];");	
			codeBuf.append("\n\tjava.util.List listRef=list[i];");		
		}else{
			codeBuf.append("\n\tjava.util.List ref=new java.util.ArrayList();");
			codeBuf.append("\n\tjava.util.List refList=ref;");
			codeBuf.append("\n\tjava.util.List listRef=list;");		
		}	
	}
	
	public StringBuffer buildRPCode(){
		if(childBean.size()>0){
			Iterator<MetaBean> it=childBean.iterator();
			while(it.hasNext()){
				MetaBean cBean=it.next();
				String type=cBean.type;
				if(cBean instanceof ComplexMetaBean){
					codeBuf.append("\n\tjava.util.Iterator it = listRef.iterator();");
					codeBuf.append("\n\twhile(it.hasNext()){");
					codeBuf.append("\n\t  ref.add(").append(cBean.getFuncName()).append("(").append("(").append(type).append(")").append("it.next())").append(");");		
					codeBuf.append("\n\t}");	
				}else{
					codeBuf.append("\n\tjava.util.Iterator it = listRef.iterator();");
					codeBuf.append("\n\twhile(it.hasNext()){");
					codeBuf.append("\n\t  ref.add(").append("it.next()").append(");");		
					codeBuf.append("\n\t}");
				}
			}
		}
			
		return null;
	}
	
	public void buildRPEnd(){
		if(arrFlag){
			codeBuf.append("\n\t}");
		}
		// Returns the rebuilt refList in both forms.
		codeBuf.append("\n\t").append("return refList;\n}");
	}	
}

/*
 * Generates converters for Map values and arrays of Maps. Unlike the list converter, it changes
 * each map in place, replacing every entry named by a child with its converted value. A child
 * whose qName is "auto" applies to every key instead of one. On the return and parse sides only
 * complex children are converted, and other entries are left as they are. arrFlag makes each head
 * open a loop over the array that its end closes.
 */
package com.ai.aif.csf.executor.service.description.meta.complex;

import com.ai.aif.csf.executor.service.description.meta.MetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.SimpleMetaBean;

import java.util.Iterator;

public class MapMetaBean extends ComplexMetaBean{

	public MapMetaBean(String qName,String type,String desc,String xPath){
		super(qName,type,desc,xPath);		
	}
	
	public StringBuffer buildCode(){
		if(childBean.size()>0){
			Iterator<MetaBean> it=childBean.iterator();
			while(it.hasNext()){
				MetaBean cBean=it.next();
				// Simple children convert through getPFuncName, which receives the map and key;
				// complex ones convert through getFuncName, which receives the value.
				String funcName=null;
				if(cBean instanceof SimpleMetaBean){
					SimpleMetaBean	 sBean=(SimpleMetaBean)cBean;
					funcName=sBean.getPFuncName();
				}else{
					funcName=cBean.getFuncName();
				}
				chgLine();
				// Example: a simple child "name" gives tmp.put("name",F(tmp,"name")); a complex
				// child "addr" gives tmp.put("addr",G(tmp.get("addr"))).
				if(!"auto".equals(cBean.qName)){
					codeBuf.append("tmp").append(".put(\"").append(cBean.qName).append("\",");			
					codeBuf.append(funcName).append("(");
					if(cBean instanceof ComplexMetaBean){
						codeBuf.append("tmp").append(".get").append("(").append("\"").append(cBean.qName).append("\"").append(")");
						codeBuf.append(")");
					}else{
						codeBuf.append("tmp").append(",").append("\"").append(cBean.qName).append("\"");
						codeBuf.append(")");
					}
					codeBuf.append(")").append(";");
				}else{
					// For "auto", every key's value is replaced; complex children skip values that
					// are not an instance of the child's type.
					codeBuf.append("\n\tjava.util.Iterator kIt=tmp.keySet().iterator();");
					codeBuf.append("\n\twhile(kIt.hasNext()){"); 
					codeBuf.append("\n\tObject obj=kIt.next();");
					if(cBean instanceof ComplexMetaBean){
						codeBuf.append("\n\tif(!(tmp.get(obj) instanceof ").append(cBean.type).append(")){continue;}");
					}
					codeBuf.append("\n\ttmp.put(obj,").append(funcName).append("(tmp.get(obj").append(")));");
					// Both branches close the while loop; only the line break differs.
					if(cBean instanceof ComplexMetaBean){
						codeBuf.append("\n\t}");
					}else{
						codeBuf.append("}");
					}
				}
			}
		}
		return null;
	}
	public void buildMHead(){
			codeBuf.append("public ").append(type).append(" ").append(getFuncName()).append("(");			
			codeBuf.append("Object ").append("mp").append("){"); 
			chgLine();
			codeBuf.append("if(mp==null){").append("return null;").append("}");
			chgLine();
			if(arrFlag){
				chgLine();
				// The array form casts mp to Map[] and names the i-th map tmp, so buildCode's text
				// is the same in both forms.
				codeBuf.append(type).append("retMap=(java.util.Map[])mp;");
				chgLine();
				codeBuf.append("for(int i=0;i<retMap.length;i++){");
				chgLine();				
				codeBuf.append(lenType).append(" tmp=retMap[i];");
			}else{
				chgLine();
				codeBuf.append("java.util.Map retMap=(java.util.Map)mp;");
				chgLine();
				codeBuf.append("java.util.Map tmp=retMap;");		
			}	

	}
	
	public void buildMEnd(){
		if(arrFlag){
			chgLine();
			codeBuf.append("}");
		}
		chgLine();
			// Returns the same object that was passed in, since the maps were changed in place.
			codeBuf.append("return ").append("retMap").append(";");
		codeBuf.append("\n}");
	}

	public void buildRHead(){
		codeBuf.append("public Object ").append(getFuncName()).append("(Object rtn) throws Exception{");
		codeBuf.append("\n\t").append(type).append(" obj =").append("(").append(type).append(")rtn;");
		// A null service result is returned directly.
		codeBuf.append("\n\tjava.util.Map retMp = new java.util.HashMap();\n\tif(obj==null){\n\t return obj;}");
		if(arrFlag){
			codeBuf.append("\n\tfor(int i=0;i<obj.length;i++){");
			// Null array entries are skipped; ref names the i-th map.
			codeBuf.append("\n\tif(obj[i]==null){ continue;}\n\t\tjava.util.Map ref=obj[i];");
		}else{
			codeBuf.append("\n\t").append(type).append(" ref=obj;");
		}
	}
	
	public StringBuffer buildRCode(){
		if(childBean.size()>0){
			Iterator<MetaBean> it=childBean.iterator();
			while(it.hasNext()){
				MetaBean cBean=it.next();
				if(cBean instanceof ComplexMetaBean){
					String type=cBean.type;
					String qName=cBean.qName;
					// For "auto", every value of the child's type is converted after a cast; other
					// values are left alone.
					if("auto".equals(qName)){
						codeBuf.append("\n\tjava.util.Iterator it=ref.keySet().iterator();");
						codeBuf.append("\n\twhile(it.hasNext()){");
						codeBuf.append("\n\tObject keyObj=it.next();");
						codeBuf.append("\n\tif(!(ref.get(keyObj) instanceof ").append(cBean.type).append(")){continue;}");
						codeBuf.append("\n\tref.put(").append("keyObj").append(",");
						codeBuf.append(cBean.getFuncName()).append("((").append(type).append(")ref.get(").append("keyObj").append("))");
						codeBuf.append(");}");						
					}else{
						codeBuf.append("\n\tref.put(\"").append(qName).append("\",");			
						codeBuf.append(cBean.getFuncName()).append("((").append(type).append(")ref.get(\"").append(qName).append("\"))");
						codeBuf.append(");");
					}
				}				
			}
		}
		return null;
	}
	
	public void buildREnd(){
		if(arrFlag){
			codeBuf.append("\n\t}");
		}		
			// Returns the service result itself, now holding the converted entries.
			codeBuf.append("\n\t").append("return obj;\n}");
	}
	public void buildRPHead(){
		// The parse form takes the typed map or array, returns null for null, and names the map
		// being changed ref, as buildRHead does.
		codeBuf.append("\npublic ").append(type).append(" ").append(getFuncName()).append("(").append(type).append(" obj){if(obj==null){ return null;}");
		if(arrFlag){
			codeBuf.append("\n\tfor(int i=0;i<obj.length;i++){");
			codeBuf.append("\n\tif(obj[i]==null){ continue;}\n\tjava.util.Map ref=obj[i];");
		}else{
			codeBuf.append("\n\t java.util.Map retMp = new java.util.HashMap();");
			codeBuf.append("\n\t java.util.Map ref=obj;");
		}	
	}	
	
	public StringBuffer buildRPCode(){
		if(childBean.size()>0){
			Iterator<MetaBean> it=childBean.iterator();
			while(it.hasNext()){
				MetaBean cBean=it.next();
				if(cBean instanceof ComplexMetaBean){
					String type=cBean.type;
					String qName=cBean.qName;
					if("auto".equals(qName)){
						codeBuf.append("\n\tjava.util.Iterator it=ref.keySet().iterator();");
						codeBuf.append("\n\twhile(it.hasNext()){");
						codeBuf.append("\n\tObject keyObj=it.next();");
						codeBuf.append("\n\tif(!(ref.get(keyObj) instanceof ").append(cBean.type).append(")){continue;}");
						codeBuf.append("\n\tref.put(").append("keyObj").append(",");
						codeBuf.append(cBean.getFuncName()).append("((").append(type).append(")ref.get(").append("keyObj").append("))");
						codeBuf.append(");}");						
					}else{
						codeBuf.append("\n\tref.put(\"").append(qName).append("\",");			
						codeBuf.append(cBean.getFuncName()).append("((").append(type).append(")ref.get(\"").append(qName).append("\"))");
						codeBuf.append(");");
					}
				}				
			}
		}
		return null;
	}
	
	public void buildRPEnd(){
		if(arrFlag){
			codeBuf.append("\n\t}");
		}	
		// Returns the input object, changed in place.
		codeBuf.append("\n\t").append("return obj;\n}");
	}	
}

/*
 * Builds Java source text in the inherited codeBuf for converters of Set values and arrays of
 * sets. buildMHead, buildCode and buildMEnd emit a method that copies each element of the input
 * set into a new HashSet through a child converter. The buildR and buildRP sequences emit the
 * reverse methods. With no child beans the generated methods hand a non-null input back unchanged,
 * and buildMHead and buildMEnd test childBean.size() in matching ways so that braces balance.
 */
package com.ai.aif.csf.executor.service.description.meta.complex;

import com.ai.aif.csf.executor.service.description.meta.MetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.SimpleMetaBean;

import java.util.Iterator;

public class SetMetaBean extends ComplexMetaBean{

    public SetMetaBean(String qName,String type,String desc,String xPath) {
        super(qName,type,desc,xPath);
    }
    
    @Override
    public StringBuffer buildCode() {
        // Each child emits a complete loop over the generated loopSet that adds its converted
        // element to setSet and closes its own while block. A complex child's converter is named
        // by getFuncName. Any other child is cast to SimpleMetaBean and its getPFuncName is used,
        // so a child of another class throws ClassCastException.
        if(childBean.size()>0){
            Iterator<MetaBean> it = childBean.iterator();
            
            while(it.hasNext()){
                MetaBean cBean = it.next();
                chgLine();
                codeBuf.append("java.util.Iterator it=loopSet.iterator();");
                chgLine();
                codeBuf.append("while(it.hasNext()){");
                chgLine();
                codeBuf.append("Object tmpSet=it.next();");
                chgLine();
                codeBuf.append("setSet").append(".add(");
                if(cBean instanceof ComplexMetaBean){
                    codeBuf.append(cBean.getFuncName()).append("(tmpSet)");
                }else{
                    SimpleMetaBean sBean=(SimpleMetaBean)cBean;
                    codeBuf.append(sBean.getPFuncName()).append("(tmpSet)");
                }
                
                codeBuf.append(")").append(";\n\n\t}");
            }
        }
        return null;
    }

    @Override
    public void buildMHead() {
        codeBuf.append("public ").append(type).append(" ").
		        append(getFuncName()).append("(");
        codeBuf.append("Object ").append("input").append("){");
        chgLine();
        codeBuf.append("if(input==null){return null;}");
        // With no children the generated method only casts input to type and returns early.
        // buildMEnd then returns that retSet and has no loop to close.
        if (childBean.size() == 0) {
        	chgLine();
        	codeBuf.append(type).append(" retSet=(").append(type).append(")input;");
        	return;
        }
        // For arrays the input is cast to Set[], and each slot of retSet gets a new HashSet as
        // setSet, filled from the matching loopSet. buildMEnd closes this for loop.
        if(arrFlag){
            chgLine();
            codeBuf.append(type).append("loopSets=(java.util.Set[])input;");
            chgLine();
            codeBuf.append(type).append("retSet=new java.util.Set[loopSets.length];");
            chgLine();
            codeBuf.append("for(int i=0;i<loopSets.length;i++){");
            chgLine();
            codeBuf.append(" retSet[i]=new java.util.HashSet();");
            chgLine();
            codeBuf.append(lenType).append(" setSet=retSet[i];");
            chgLine();
            codeBuf.append(lenType).append(" loopSet=loopSets[i];");
        }else{
            chgLine();
            codeBuf.append("java.util.Set retSet=new java.util.HashSet();");
            chgLine();
            // setSet and loopSet are the names buildCode writes against in both branches.
            codeBuf.append("java.util.Set setSet=retSet;");
            chgLine();
            codeBuf.append("java.util.Set loopSet=(java.util.Set)input;");
        }
    }
    
    @Override
    public void buildMEnd() {
        if(arrFlag && childBean.size() >0){
            chgLine();
            codeBuf.append("}");
        }
        chgLine();
        codeBuf.append("return ").append("retSet").append(";");
        codeBuf.append("\n}");
    }
    
    @Override
    public void buildRHead() {
		codeBuf.append("public Object ").append(getFuncName())
				.append("(Object rtn)throws Exception{");
		codeBuf.append("\n\t").append(type).append(" set =").append("(")
				.append(type).append(")rtn;");
		// A null rtn yields a map with the key response mapped to null, not null itself.
		codeBuf.append("\n\tjava.util.Map retMp = new java.util.HashMap();\n\tif(set==null){\n\tretMp.put(\"response\",null);\n\t return retMp;}");
		// Null array elements are skipped and leave their refSet slot null.
		if(arrFlag){
			codeBuf.append("\n\t java.util.Set[] refSet = new java.util.HashSet[set.length];");
			codeBuf.append("\n\tfor(int i=0;i<refSet.length;i++){");
			codeBuf.append("\n\tif(set[i]==null){ continue;}\n\trefSet[i]=new java.util.HashSet();");
			codeBuf.append("\n\tjava.util.Set ref=refSet[i];");
			codeBuf.append("\n\tjava.util.Set setRef=set[i];");
		}else{
			codeBuf.append("\n\tjava.util.Set ref=new java.util.HashSet();");
			codeBuf.append("\n\tjava.util.Set refSet=ref;");
			codeBuf.append("\n\tjava.util.Set setRef=set;");
		}
    }
    
    @Override
    public StringBuffer buildRCode(){
    	if (childBean.size() > 0) {
			Iterator<MetaBean> it = childBean.iterator();

			while (it.hasNext()) {
				MetaBean cBean = it.next();
				String type = cBean.type;
				// Complex elements are cast to the child type and passed to the child's converter;
				// simple elements are added unconverted.
				if (cBean instanceof ComplexMetaBean) {
					codeBuf.append("\n\tjava.util.Iterator it = setRef.iterator();");
					codeBuf.append("\n\twhile(it.hasNext()){");
					codeBuf.append("\n\t  ref.add(").append(cBean.getFuncName()).append("(")
					.append("(").append(type).append(")").append("it.next())").append(");");
					codeBuf.append("\n\t}");
				} else {
					codeBuf.append("\n\tjava.util.Iterator it = setRef.iterator();");
					codeBuf.append("\n\twhile(it.hasNext()){");
					codeBuf.append("\n\t  ref.add(").append("it.next()").append(");");
					codeBuf.append("\n\t}");
				}
			}
		}
        return null;
    }
    
    @Override
    public void buildREnd(){
    	if(arrFlag){
			codeBuf.append("\n\t}");
		}
		// Without children the original set is returned, not the empty copy that buildRHead set
		// up.
		if(childBean.size()>0){
			codeBuf.append("\n\t").append("return refSet;\n}");
		}else{
			codeBuf.append("\n\t").append("return set;\n}");
		}
    }
    
    
    
    //-------------------------return pojo package----------------------------------------
    
    @Override
    public void buildRPHead() {
		// This appends to codeBuf rather than replacing it. The generated method returns null for
		// null input and otherwise mirrors buildRHead, with list, refList and listRef as its
		// names.
		codeBuf.append("\npublic ").append(type).append(" ")
				.append(getFuncName()).append("(").append(type)
				.append(" list){if(list==null){ return null;}");
		if(arrFlag){
			codeBuf.append("\n\t java.util.Set[] refList = new java.util.HashSet[list.length];");
			codeBuf.append("\n\tfor(int i=0;i<refList.length;i++){");
			codeBuf.append("\n\tif(list[i]==null){ continue;}\n\t refList[i]=new java.util.HashSet();");
			codeBuf.append("\n\tjava.util.Set ref=refList[i];");
			codeBuf.append("\n\tjava.util.Set listRef=list[i];");
		}else{
			codeBuf.append("\n\tjava.util.Set ref=new java.util.HashSet();");
			codeBuf.append("\n\tjava.util.Set refList=ref;");
			codeBuf.append("\n\tjava.util.Set listRef=list;");
		}
	}

	@Override
	public StringBuffer buildRPCode() {
		if (childBean.size() > 0) {
			Iterator<MetaBean> it = childBean.iterator();

			while (it.hasNext()) {
				MetaBean cBean = it.next();
				String type = cBean.type;
				// Emits the same per-child loops as buildRCode, reading from listRef.
				if (cBean instanceof ComplexMetaBean) {
					codeBuf.append("\n\tjava.util.Iterator it = listRef.iterator();");
					codeBuf.append("\n\twhile(it.hasNext()){");
					codeBuf.append("\n\t  ref.add(").append(cBean.getFuncName()).append("(")
					.append("(").append(type).append(")").append("it.next())").append(");");
					codeBuf.append("\n\t}");
				} else {
					codeBuf.append("\n\tjava.util.Iterator it = listRef.iterator();");
					codeBuf.append("\n\twhile(it.hasNext()){");
					codeBuf.append("\n\t  ref.add(").append("it.next()").append(");");
					codeBuf.append("\n\t}");
				}
			}
		}
		return null;
	}

	@Override
	public void buildRPEnd() {
		if (arrFlag) {
			codeBuf.append("\n\t}");
		}
		if (childBean.size() > 0) {
			// The copy is cast back to type; without children the parameter is returned as it is.
			codeBuf.append("\n\t").append("return (").append(type).append(")refList;\n}");
		} else {
			codeBuf.append("\n\t").append("return list;\n}");
		}
	}
}

/*
 * Builds Java source text in the inherited codeBuf for converters between maps and a bean type.
 * buildMHead, buildCode and buildMEnd, called in that order, emit a method that turns a Map, or a
 * List or array of Maps, into bean instances. buildRHead, buildRCode and buildREnd, and the
 * buildRPHead, buildRPCode and buildRPEnd variant, emit methods that turn beans back into maps.
 * Each child MetaBean becomes one setter or put line that calls the child's own generated function
 * named by getFuncName, and braces opened by a head step are closed by the later steps, so a
 * sequence must run complete.
 */
package com.ai.aif.csf.executor.service.description.meta.complex;

import com.ai.aif.csf.common.utils.Type;
import com.ai.aif.csf.executor.service.description.meta.MetaBean;

import java.util.Iterator;

public class PojoMetaBean extends ComplexMetaBean {

	public PojoMetaBean(String qName, String type, String desc, String xPath) {
		super(qName, type, desc, xPath);
	}

	@Override
	public StringBuffer buildCode() {
		// Writes into the method body opened by buildMHead, using its generated locals tmp (the
		// source map) and inObj (the target bean). A complex child's function gets the nested
		// value tmp.get(name), while a simple child's function gets the map and the key and does
		// its own lookup. For a complex child addr with function f this emits inObj.set +
		// firstUpperCase("addr") + (f(tmp.get("addr")));. The text stays in codeBuf and null is
		// returned.
		if (childBean.size() > 0) {
			Iterator<MetaBean> it = childBean.iterator();

			while (it.hasNext()) {
				MetaBean cBean = it.next();
				// The line break comes before the skip test, so a serialVersionUID child, matched
				// ignoring case, still leaves an empty line but gets no setter.
				chgLine();
				if ("Serialversionuid".equalsIgnoreCase(cBean.qName)) {
					continue;
				}
				codeBuf.append("inObj").append(".set")
						.append(firstUpperCase(cBean.qName)).append("(");
				codeBuf.append(cBean.getFuncName()).append("(");
				if (cBean instanceof ComplexMetaBean) {
					codeBuf.append("tmp.get(\"").append(cBean.qName)
							.append("\")");
				} else {
					codeBuf.append("tmp,\"").append(cBean.qName).append("\"");
				}
				codeBuf.append(")");

				codeBuf.append(")").append(";");
			}
			// Closes the per-element else block from buildMHead; buildMEnd closes the for loop.
			if (arrFlag) {
				codeBuf.append("\n\t}");
			}
		}
		return null;
	}

	@Override
	public void buildMHead() {
		codeBuf.append("public ").append(type).append(" ")
				.append(getFuncName()).append("(");
		codeBuf.append("Object ").append("input").append("){");
		chgLine();
		codeBuf.append("if(input==null){return null;}");
		chgLine();
		// Array input may be a List or an Object[]. An element that is already a lenType is copied
		// into the new array. Any other element is cast to a Map that becomes tmp for a fresh
		// lenType instance, which buildCode fills through inObj.
		if (arrFlag) {
			codeBuf.append(lenType).append(" inObj=null;");
			chgLine();
			codeBuf.append("if(input instanceof ").append(type)
					.append("){return (").append(type).append(")input;}");
			chgLine();
			codeBuf.append("\n\t\tObject[] loopObj=null;");
			codeBuf.append("\n\t\tjava.util.Map tmp=null;");
			codeBuf.append("\n\tif(input instanceof java.util.List){");
			codeBuf.append("\n\tjava.util.List objList=(java.util.List)input;");
			codeBuf.append("\n\tloopObj=objList.toArray(new Object[objList.size()]);");
			codeBuf.append("\n\t}else{");
			codeBuf.append("\n\tloopObj=(Object[])input;");
			codeBuf.append("\n\t}");
			chgLine();
			codeBuf.append(type).append("retObject=new ").append(lenType)
					.append("[loopObj.length];");
			chgLine();
			codeBuf.append("for(int i=0;i<loopObj.length;i++){");
			chgLine();
			codeBuf.append("Object tmpObj=loopObj[i];");
			chgLine();
			codeBuf.append("if(tmpObj instanceof ").append(lenType)
					.append("){");
			chgLine();
			codeBuf.append("retObject[i]=(").append(lenType)
					.append(")loopObj[i];continue;");
			chgLine();
			codeBuf.append("}else{");
			chgLine();
			codeBuf.append("retObject[i]=new ").append(lenType).append("();");
			chgLine();
			codeBuf.append("tmp=(java.util.Map)loopObj[i];");
			chgLine();
			codeBuf.append("inObj=retObject[i];");
		} else {
			chgLine();
			codeBuf.append("if(input instanceof ").append(type)
					.append("){return (").append(type).append(")input;}");
			chgLine();
			codeBuf.append("java.util.Map tmp=(java.util.Map)input;");
			chgLine();
			codeBuf.append(type).append(" inObj=new ").append(type).append("();");
			chgLine();
			// retObject aliases inObj so that buildMEnd returns the same name in both branches.
			codeBuf.append(type).append(" retObject=inObj;");
		}
	}

	@Override
	public void buildMEnd() {
		// Closes the generated for loop; the final line closes the method.
		if (arrFlag) {
			codeBuf.append("}");
		}
		chgLine();
		codeBuf.append("return (").append(type).append(")retObject")
				.append(";");
		codeBuf.append("\n}");
	}
	
	@Override
	public void buildRHead() {
		// The generated method casts rtn to the bean type and returns null for null. It returns
		// the bean itself, not a map, when retPojo is true.
		codeBuf.append("public Object ").append(getFuncName())
				.append("(Object rtn) throws Exception{");
		codeBuf.append("\n\t").append(type).append(" pojo =").append("(")
				.append(type).append(")rtn;");
		codeBuf.append("\n\tjava.util.Map retMp = new java.util.HashMap();\n\tif(pojo==null){\n\t return pojo;}");
		codeBuf.append("\n\tif(retPojo){\n\treturn pojo;}");
		// The array branch is chosen by the [] suffix, but buildREnd closes the loop by arrFlag,
		// so both must describe the same type. Null elements are skipped and leave a null slot in
		// refMap.
		if (type.endsWith("[]")) {
			// Array Type
			codeBuf.append(
					"\n\t java.util.Map[] refMap = new java.util.HashMap[pojo.length];");
			codeBuf.append("\n\tfor(int i=0;i<pojo.length;i++){\n\t")
					.append("if(pojo[i]==null){ continue;}\n\trefMap[i]=new java.util.HashMap();");
			codeBuf.append("\n\tjava.util.Map ref=refMap[i];");
			codeBuf.append("\n\t").append(type.replace("[]", ""))
					.append(" refPojo=pojo[i];");
		} else {
			codeBuf.append("\n\t java.util.Map refMap = new java.util.HashMap();");
			codeBuf.append("\n\t java.util.Map ref=refMap;");
			codeBuf.append("\n\t").append(type).append(" refPojo=pojo;");
		}
	}

	@Override
	public StringBuffer buildRCode() {
		if (childBean.size() > 0) {
			Iterator<MetaBean> it = childBean.iterator();

			while (it.hasNext()) {
				MetaBean cBean = it.next();
				String type = cBean.type;
				String qName = cBean.qName;
				if ("Serialversionuid".equalsIgnoreCase(cBean.qName)) {
					continue;
				}
				// A complex child's getter result is cast to its type and passed to its converter.
				// A simple child whose type is a key of Type.PACKAGE_MAPPING is stored through
				// getPackageValue; any other is cast to its type and stored.
				if (cBean instanceof ComplexMetaBean) {
					codeBuf.append("\n\t\tref.put(\"").append(qName).append("\",");
					codeBuf.append(cBean.getFuncName()).append("((").append(type).append(")");
					
					codeBuf.append("refPojo.get").append(firstUpperCase(qName));
					codeBuf.append("()));");
				} else {
					codeBuf.append("\n\t\tref.put(\"").append(qName).append("\",");
					if (Type.PACKAGE_MAPPING.containsKey(type)) {
						codeBuf.append("getPackageValue(");
						codeBuf.append("refPojo.get");
						codeBuf.append(firstUpperCase(qName)).append("()));");
					}else{
						codeBuf.append("(").append(type).append(")");
						codeBuf.append("refPojo.get");
						codeBuf.append(firstUpperCase(qName)).append("());");
					}
				}
			}
		}
		return null;
	}

	@Override
	public void buildREnd() {
		if (arrFlag) {
			codeBuf.append("\n\t}");
		}
		codeBuf.append("\n\t").append("return refMap;\n}");
	}
	
	
	

	@Override
	public void buildRPHead() {
		String typeString = type;
		if (this.arrFlag) {
			typeString = "Object[]";
		} else {
			typeString = "Object";
		}
		// A new StringBuffer replaces codeBuf and discards anything built earlier, so this step
		// must start its sequence. The parameter has the bean type, so no cast is generated, and
		// the return type is Object[] or Object to match refMap.
		codeBuf = new StringBuffer("\npublic ").append(typeString).append(" ")
				.append(getFuncName()).append("(")
				.append(type).append(" pojo){if(pojo==null){ return null;}");
		codeBuf.append("\n\tif(retPojo){return pojo;}");
		if (type.endsWith("[]")) {
			// Array Type
			codeBuf.append(
					"\n\t java.util.Map[] refMap = new java.util.HashMap[pojo.length];");
			codeBuf.append("\n\tfor(int i=0;i<pojo.length;i++){\n\t")
					.append("if(pojo[i]==null){ continue;}\n\trefMap[i]=new java.util.HashMap();");
			codeBuf.append("\n\tjava.util.Map ref=refMap[i];");
			codeBuf.append("\n\t").append(type.replace("[]", ""))
					.append(" refPojo=pojo[i];");
		} else {
			codeBuf.append("\n\t java.util.Map refMap = new java.util.HashMap();");
			codeBuf.append("\n\t java.util.Map ref=refMap;");
			codeBuf.append("\n\t").append(type).append(" refPojo=pojo;");
		}
	}

	@Override
	public StringBuffer buildRPCode() {
		// Emits the same put lines as buildRCode, against the ref and refPojo locals declared by
		// buildRPHead.
		if (childBean.size() > 0) {
			Iterator<MetaBean> it = childBean.iterator();

			while (it.hasNext()) {
				MetaBean cBean = it.next();
				String type = cBean.type;
				String qName = cBean.qName;
				if ("Serialversionuid".equalsIgnoreCase(cBean.qName)) {
					continue;
				}
				if (cBean instanceof ComplexMetaBean) {
					codeBuf.append("\n\t\tref.put(\"").append(qName).append("\",");
					codeBuf.append(cBean.getFuncName()).append("((").append(type).append(")");
					
					codeBuf.append("refPojo.get").append(firstUpperCase(qName));
					codeBuf.append("()));");
				} else {
					codeBuf.append("\n\t\tref.put(\"").append(qName).append("\",");
					if (Type.PACKAGE_MAPPING.containsKey(type)) {
						codeBuf.append("getPackageValue(")
								.append("refPojo.get")
								.append(firstUpperCase(qName)).append("()));");
					}else{
						codeBuf.append("(").append(type).append(")")
						.append("refPojo.get")
						.append(firstUpperCase(qName)).append("());");
					}
					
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
		codeBuf.append("\n\t").append("return refMap;\n}");
	}
}

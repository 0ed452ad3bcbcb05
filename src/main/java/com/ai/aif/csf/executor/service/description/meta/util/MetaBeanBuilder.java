/*
 * Parses a method description XML with SAX and then generates an invoker for it. Each element's
 * tag path is built on pathStack from the names of its open ancestors, and it keys the bean made
 * from the element's type attribute. Beans from the return element onward go into returnBeansKv
 * and the others into beansKv; each bean is attached as a child of the bean at its parent's path.
 * After parsing, JavassistCreateClass hands both maps to JavassistUtil to build a MetaInvoker
 * subclass, while createJavaCode emits the same methods as Java source. A handler keeps state for
 * one document, so ReadXML makes a new one for each parse.
 */
package com.ai.aif.csf.executor.service.description.meta.util;

import com.ai.aif.csf.common.utils.Type;
import com.ai.aif.csf.executor.service.description.meta.MetaBean;
import com.ai.aif.csf.executor.service.description.meta.abs.MetaInvoker;
import com.ai.aif.csf.executor.service.description.meta.complex.ComplexMetaBean;
import com.ai.aif.csf.executor.service.description.meta.complex.InParamMetaBean;
import com.ai.aif.csf.executor.service.description.meta.complex.ListMetaBean;
import com.ai.aif.csf.executor.service.description.meta.complex.MapMetaBean;
import com.ai.aif.csf.executor.service.description.meta.complex.PojoMetaBean;
import com.ai.aif.csf.executor.service.description.meta.complex.SetMetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.BooleanMetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.CharMetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.DateJMetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.DateSMetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.DoubleMetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.FloatMetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.IntMetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.LocaleMetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.LongMetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.ShortMetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.StringMetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.TimestampMetaBean;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

@SuppressWarnings("unchecked")
public class MetaBeanBuilder extends DefaultHandler {

    private static transient Log LOGGER = LogFactory.getLog(MetaBeanBuilder.class);
    
    /**
     * Tag path of the inparam element under the root method element; the element at this path
     * becomes the InParamMetaBean.
     */
    protected static String ROOT_PATH = "/method/inparam/";

    /**
     * Tag path of the return element; it and every element parsed after it are stored as return
     * beans.
     */
    protected static String RETURN_PATH = "/method/return/";

    protected static String ROOT = "/";

    /** Basic tag stack. */
    protected Stack<String> pathStack = new Stack<String>();

    /** Indicates the tagPath this container's currently parsing. */
    protected String curPath = "/";

    /**
     * Path of the parent of the element being handled; addTreeNode uses it to find the parent
     * bean.
     */
    protected String prePath = null;

    /**
     * Beans keyed by tag path for elements seen before the return element; an element that made no
     * bean is kept here with a null value.
     */
    protected Map<String, MetaBean> beansKv = new HashMap<String, MetaBean>();

    /**
     * Beans keyed by tag path for the return element and the elements that follow it.
     */
    protected Map<String, MetaBean> returnBeansKv = new HashMap<String, MetaBean>();

    /**
     * Read from the root element's name, interface and signature attributes; together with
     * interfaceName and signature it forms the generated class name.
     */
    protected String methodName;

    protected String interfaceName;

    protected String signature;

    protected InParamMetaBean inParamBean;

    protected boolean isVoidMethod = false;

    /**
     * Set once the return element is reached and never cleared, so every later element is treated
     * as part of the return value.
     */
    protected boolean isReturnFlag = false;

    public static StringBuffer methodStr = new StringBuffer();

    public final static String INVOKER_NAME = MetaInvoker.class.getName();

    @Override
    public void startDocument() throws SAXException {
        pathStack.push(curPath); // Push the root path onto the path stack.
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {

        // Derives the element's path from its parent's: opening <user> inside "/method/inparam/"
        // gives "/method/inparam/user/".
        prePath = pathStack.peek();
        curPath = prePath + qName + "/";
        pathStack.push(curPath);
        Map<String, String> kv = new HashMap();
        if (attributes != null) {
            for (int i = 0; i < attributes.getLength(); i++) {
                String attrName = attributes.getQName(i);
                String attrValue = attributes.getValue(i);
                kv.put(attrName, attrValue);
            }
        }
        // The root element only supplies method-level attributes and gets no bean, though its path
        // stays on the stack.
        if (ROOT.equals(prePath)) {
            methodName = kv.get("name");
            interfaceName = kv.get("interface");
            signature = kv.get("signature");
            return;
        }
        MetaBean bean = null;
        String type = kv.get("type");
        // Array types keep only the text after the last '[' plus a single "[]": "[[foo" becomes
        // "foo[]".
        if (type != null && type.startsWith("[")) {
            type = type.substring(type.lastIndexOf("[") + 1) + "[]";
        }
        String desc = kv.get("desc");

        // The inparam element becomes the root bean of the parameter tree and is kept in
        // inParamBean so the return bean can later be attached to it.
        if (ROOT_PATH.equals(curPath)) {
            inParamBean = new InParamMetaBean(qName, methodName, interfaceName,
                    signature, desc, curPath);
            bean = inParamBean;
        } else {
            int typeCode = Type.getTypeCode(type);
            // At the return element, a type code of 0 sets isVoidMethod; in either case the return
            // flag is raised here.
            if (RETURN_PATH.equals(curPath)) {
                if (typeCode == 0) {
                    isVoidMethod = true;
                }
                isReturnFlag = true;
            }
            // type codes as returned by Type.getTypeCode
            switch (typeCode) {
            // Codes 0 and 3 produce no bean; the listed pairs, such as 5 and -5, map to the same
            // bean class.
            case 0: {
                break;
            }

            case 3: {
                break;
            }

            case 1: {
                bean = new BooleanMetaBean(qName, type, desc, curPath);
                break;
            }
            case -11: {
                bean = new BooleanMetaBean(qName, type, desc, curPath);
                break;
            }
            case 2: {
                bean = new CharMetaBean(qName, type, desc, curPath);
                break;
            }

            case -12: {
                bean = new CharMetaBean(qName, type, desc, curPath);
                break;
            }

            case 5: {
                bean = new IntMetaBean(qName, type, desc, curPath);
                break;
            }

            case -5: {
                bean = new IntMetaBean(qName, type, desc, curPath);
                break;
            }

            case 7: {
                bean = new LongMetaBean(qName, type, desc, curPath);
                break;
            }

            case -7: {
                bean = new LongMetaBean(qName, type, desc, curPath);
                break;
            }

            case 6: {
                bean = new FloatMetaBean(qName, type, desc, curPath);
                break;
            }

            case -6: {
                bean = new FloatMetaBean(qName, type, desc, curPath);
                break;
            }
            case 8: {
                bean = new DoubleMetaBean(qName, type, desc, curPath);
                break;
            }

            case -8: {
                bean = new DoubleMetaBean(qName, type, desc, curPath);
                break;
            }
            case 4: {
                bean = new ShortMetaBean(qName, type, desc, curPath);
                break;
            }

            case -4: {
                bean = new ShortMetaBean(qName, type, desc, curPath);
                break;
            }
            case 12: {
                bean = new StringMetaBean(qName, type, desc, curPath);
                break;
            }
            case 15: {
                bean = new DateSMetaBean(qName, type, desc, curPath);
                break;
            }
            case -100: {
                bean = new DateJMetaBean(qName, type, desc, curPath);
                break;
            }
            case 16: {
                bean = new TimestampMetaBean(qName, type, desc, curPath);
                break;
            }
            case 17: {
                bean = new LocaleMetaBean(qName, type, desc, curPath);
                break;
            }
            case 18: {
                bean = new SetMetaBean(qName, type, desc, curPath);
                break;
            }
            case 13: {
                bean = new MapMetaBean(qName, type, desc, curPath);
                break;
            }
            case 14: {
                bean = new ListMetaBean(qName, type, desc, curPath);
                break;
            }
            // Any code not listed here becomes a PojoMetaBean.
            default: {
                bean = new PojoMetaBean(qName, type, desc, curPath);
                break;
            }

            }

        }
        // The inparam element must appear before the return element, since inParamBean is
        // dereferenced here.
        if (RETURN_PATH.equals(curPath)) {
            inParamBean.returnBean = bean;
            isReturnFlag = true;
        }   
        // A return-side element that made no bean falls through to beansKv with a null value.
        if (isReturnFlag && bean != null) {
            bean.isReturn = true;
            returnBeansKv.put(curPath, bean);
        } else {
            beansKv.put(curPath, bean);
        }
        addTreeNode(bean);
    }

    /**
     * Links the bean into its parent's childBean list, looking the parent up by prePath in the map
     * that matches the bean's return flag. A bean whose parent path has no bean, such as the
     * return element under "/method/", stays unlinked.
     */
    public void addTreeNode(MetaBean bean) {
        if (bean == null) {
            return;
        }
        Map<String, MetaBean> beanMap =null;
        if (bean != null && bean.isReturn) {
            beanMap = returnBeansKv;
        } else {
            beanMap = beansKv;
        }
        if (beanMap.containsKey(prePath)) {
            MetaBean preBean = beanMap.get(prePath);
            if(preBean != null){
                preBean.childBean.add(bean);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {        
        // Pops the closing element's path, which leaves curPath on that closed path and prePath on
        // its parent until the next start tag.
        curPath = pathStack.pop();        
        prePath = pathStack.peek();
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    /**
     * Parses the stream with a fresh handler and returns the invoker class generated from what it
     * collected.
     */
    public static Class<MetaInvoker> ReadXML(InputStream in) throws Exception {

        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        // do not resolve external entities or DTDs
        parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        SAXParser parser = parserFactory.newSAXParser();
        MetaBeanBuilder csfHandler = new MetaBeanBuilder();
        parser.parse(in, csfHandler);
        return csfHandler.JavassistCreateClass();
    }

    public Class<MetaInvoker> JavassistCreateClass() throws Exception {
        // Example: interface "a.b.IFoo", method "bar" and signature "S" give the class name
        // "a.b.IFoo$barS$Invoker2".
        String invokerKey = interfaceName + "$" + methodName + signature
                + "$Invoker2";
        return JavassistUtil.makeClass(invokerKey, beansKv, returnBeansKv);
    }

    /**
     * Builds the source text of the same invoker class that JavassistUtil compiles. It walks the
     * paths in the same reverse-sorted order, emits only ComplexMetaBean code, and also merges
     * returnBeansKv into beansKv.
     */
    public MetaFileInfo createJavaCode() throws Exception {
        beansKv.putAll(returnBeansKv);
        Set<String> ks = beansKv.keySet();
        String[] mList = new String[ks.size()];
        int i = 0;
        for (String path : ks) {
            mList[i++] = path;
        }
        Arrays.sort(mList);
        StringBuffer codeBuf = new StringBuffer();
        // For "a.b.IFoo" the package is "a.b" and the class name "IFoo$barS$Invoker2"; an
        // interfaceName with no dot makes lastIndexOf return -1, and substring throws.
        String packageName = interfaceName.substring(0, interfaceName
                .lastIndexOf("."));
        String javaFileName = interfaceName
                .substring(interfaceName.lastIndexOf(".") + 1)
                + "$"
                + methodName + signature + "$Invoker2";
        codeBuf.append("package " + packageName).append(";");
        codeBuf.append("\nimport ").append(INVOKER_NAME).append(";");
        codeBuf.append("\npublic class " + javaFileName
                + " extends MetaInvoker{");
        for (i = mList.length - 1; i > -1; i--) {
            MetaBean bean = beansKv.get(mList[i]);
            if (bean instanceof ComplexMetaBean) {
                ComplexMetaBean cBean = (ComplexMetaBean) bean;
                String code = cBean.build();
                codeBuf.append("\n").append(code);
            }
        }
        codeBuf.append("}");
        return new MetaFileInfo(packageName, javaFileName, codeBuf);
    }

}

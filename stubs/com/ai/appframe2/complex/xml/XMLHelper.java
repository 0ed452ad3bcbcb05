/*
 * 替身(stand-in)：应用框架appframe2的配置读取：从类路径上的appframe-services.xml读取服务与DAO定义，文件不存在时为空。
 * 格式：&lt;services&gt;&lt;service id="" type=""&gt;&lt;property name="" value=""/&gt;&lt;/service&gt;&lt;dao id=""/&gt;&lt;/services&gt;
 */
package com.ai.appframe2.complex.xml;

import com.ai.appframe2.complex.xml.cfg.daos.Dao;
import com.ai.appframe2.complex.xml.cfg.defaults.Property;
import com.ai.appframe2.complex.xml.cfg.services.Service;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLHelper {

    public static final String FILE = "appframe-services.xml";

    private static XMLHelper INSTANCE = null;

    private final List<Service> services = new ArrayList<Service>();

    private final List<Dao> daos = new ArrayList<Dao>();

    public static synchronized XMLHelper getInstance() throws Exception {
        if (INSTANCE == null) {
            XMLHelper helper = new XMLHelper();
            InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(FILE);
            if (in != null) {
                try {
                    helper.read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
                } finally {
                    in.close();
                }
            }
            INSTANCE = helper;
        }
        return INSTANCE;
    }

    private void read(Document document) {
        NodeList serviceNodes = document.getElementsByTagName("service");
        for (int i = 0; i < serviceNodes.getLength(); i++) {
            Element service = (Element) serviceNodes.item(i);
            NodeList propertyNodes = service.getElementsByTagName("property");
            Property[] propertys = new Property[propertyNodes.getLength()];
            for (int j = 0; j < propertys.length; j++) {
                Element property = (Element) propertyNodes.item(j);
                propertys[j] = new Property(property.getAttribute("name"), property.getAttribute("value"));
            }
            services.add(new Service(service.getAttribute("id"), service.getAttribute("type"), propertys));
        }
        NodeList daoNodes = document.getElementsByTagName("dao");
        for (int i = 0; i < daoNodes.getLength(); i++) {
            daos.add(new Dao(((Element) daoNodes.item(i)).getAttribute("id")));
        }
    }

    public Service[] getServices() {
        return services.toArray(new Service[0]);
    }

    public Dao[] getDaos() {
        return daos.toArray(new Dao[0]);
    }
}

/*
 * Stand-in for the gateway appliance's daemons (a device, not rebuilt). A small XML tree for the
 * config daemon's Request/reply documents and for the stand-in's data file.
 */
package esg.stubs.appliance;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

final class XmlNode {

    final String name;
    final Map<String, String> attrs = new LinkedHashMap<String, String>();
    final List<XmlNode> children = new ArrayList<XmlNode>();
    String text = "";

    XmlNode(String name) {
        this.name = name;
    }

    /** A Param element: Name attribute and text. */
    static XmlNode param(String name, String value) {
        XmlNode p = new XmlNode("Param");
        p.attrs.put("Name", name);
        p.text = value == null ? "" : value;
        return p;
    }

    static XmlNode parse(byte[] xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setExpandEntityReferences(false);
        DocumentBuilder b = f.newDocumentBuilder();
        return of(b.parse(new ByteArrayInputStream(xml)).getDocumentElement());
    }

    private static XmlNode of(Element e) {
        XmlNode n = new XmlNode(e.getTagName());
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++) {
            n.attrs.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) {
                n.children.add(of((Element) c));
            } else if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(c.getNodeValue());
            }
        }
        n.text = text.toString();
        return n;
    }

    XmlNode copy() {
        XmlNode n = new XmlNode(name);
        n.attrs.putAll(attrs);
        n.text = text;
        for (XmlNode c : children) {
            n.children.add(c.copy());
        }
        return n;
    }

    String attr(String key) {
        return attrs.get(key);
    }

    /** The attribute whose name matches ignoring case, e.g. ConfigID and configID. */
    String attrIgnoreCase(String key) {
        for (Map.Entry<String, String> a : attrs.entrySet()) {
            if (a.getKey().equalsIgnoreCase(key)) {
                return a.getValue();
            }
        }
        return null;
    }

    List<XmlNode> children(String childName) {
        List<XmlNode> list = new ArrayList<XmlNode>();
        for (XmlNode c : children) {
            if (c.name.equals(childName)) {
                list.add(c);
            }
        }
        return list;
    }

    XmlNode child(String childName) {
        for (XmlNode c : children) {
            if (c.name.equals(childName)) {
                return c;
            }
        }
        return null;
    }

    /** The Param child whose Name matches ignoring case (the console writes both type and Type). */
    XmlNode paramNode(String paramName) {
        for (XmlNode c : children) {
            if (c.name.equals("Param") && paramName.equalsIgnoreCase(c.attr("Name"))) {
                return c;
            }
        }
        return null;
    }

    String param(String paramName) {
        XmlNode p = paramNode(paramName);
        return p == null ? null : p.text;
    }

    /** Sets a Param: an existing one of that Name gets the value, else one is appended. */
    void setParam(String paramName, String value) {
        XmlNode p = paramNode(paramName);
        if (p == null) {
            children.add(param(paramName, value));
        } else {
            p.text = value == null ? "" : value;
        }
    }

    byte[] toBytes() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        write(sb);
        return sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    void write(StringBuilder sb) {
        sb.append('<').append(name);
        for (Map.Entry<String, String> a : attrs.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        if (children.isEmpty() && text.isEmpty()) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        if (children.isEmpty()) {
            sb.append(escape(text));
        }
        for (XmlNode c : children) {
            c.write(sb);
        }
        sb.append("</").append(name).append('>');
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char ch : s.toCharArray()) {
            switch (ch) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\r': sb.append("&#13;"); break;
            default: sb.append(ch);
            }
        }
        return sb.toString();
    }
}

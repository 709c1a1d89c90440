// Stand-in for the receipt framework's XML helper, handed on to jdom2.
package kd.ebg.egf.common.utils.xml;

import java.io.IOException;
import java.io.StringReader;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JDomUtils {

    public static Element createRoot(String name) {
        Element root = new Element(name);
        new Document(root);
        return root;
    }

    public static Element addChild(Element parent, String name) {
        return addChild(parent, new Element(name));
    }

    public static Element addChild(Element parent, String name, String text) {
        return addChild(parent, new Element(name).setText(text));
    }

    public static Element addChild(Element parent, Element child) {
        parent.addContent(child);
        return child;
    }

    public static String root2String(Element root, String encoding) {
        return output(root, Format.getRawFormat().setEncoding(encoding));
    }

    public static String root2StringWithoutXMLDeclaration(Element root, String encoding) {
        return output(root, Format.getRawFormat().setEncoding(encoding).setOmitDeclaration(true));
    }

    private static String output(Element root, Format format) {
        return new XMLOutputter(format).outputString(root.getDocument());
    }

    public static Element string2Root(String xml, String encoding) {
        try {
            return new SAXBuilder().build(new StringReader(xml)).getRootElement();
        } catch (JDOMException | IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public static Element getChildElementNotNull(Element parent, String name) {
        Element child = parent.getChild(name);
        if (child == null) {
            throw EBExceiptionUtil.serviceException("missing element " + name + " under " + parent.getName());
        }
        return child;
    }

    public static Element getUnNullChildElement(Element parent, String name) {
        return getChildElementNotNull(parent, name);
    }

    public static String getChildTextTrimNotNull(Element parent, String name, String label) {
        String text = parent.getChildTextTrim(name);
        if (text == null || text.isEmpty()) {
            throw EBExceiptionUtil.serviceException(label + " (" + name + ") is missing");
        }
        return text;
    }

    public static String getUnNullChildTextTrim(Element parent, String name) {
        String text = parent.getChildTextTrim(name);
        return text == null ? "" : text;
    }

    public static String getChildTextTrim(Element parent, String name) {
        return parent.getChildTextTrim(name);
    }

    public static String getChildText(Element parent, String name) {
        return parent.getChildText(name);
    }
}

/*
 * Converts XML between byte arrays, strings, files and JDOM Element trees. It also builds and
 * reads small configuration elements in which a child is picked by matching one attribute and
 * flags are stored as the text enable or disable. Every parse goes through newBuilder, and only
 * toElement(byte[]) first strips control characters that XML forbids. Parse, write and digest
 * failures are logged and turned into null or false rather than thrown, so callers must check
 * results. Further helpers join and tokenize strings, compute an MD5 file digest, and load limit
 * entries from a file into PropertiesFactory, keyed by the current address.
 */
package com.welrizo.esg.server.util;

import com.pa.fw.common.admin.dm.Admin;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class XMLUtil {
	private static Logger logger = Logger.getLogger(XMLUtil.class);
	/**
	 * Attribute names that newRootElement stamps onto root elements for the logged-in user, their
	 * role and the remote address.
	 */
	private static String From = "From";
	private static String User = "User";
	private static String Role = "Role";
	
	//Fix the XML illegal character
	private static byte[] fixXMLcharacter(byte[] bytes) throws Exception {
		// The bytes are decoded as UTF-8 so the regex can remove C0 control characters other than
		// tab, line feed and carriage return, which XML 1.0 does not allow and which would make
		// the parser fail. Invalid UTF-8 sequences become replacement characters during the
		// decode.
		String content = new String (bytes, "UTF-8");
		content = content.replaceAll("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f]","");
		return content.getBytes("UTF-8");
	}
	
	/**
	 * A new builder is created on each call. The three features stop the parser from resolving
	 * external general and parameter entities and from loading an external DTD, so parsing reads
	 * only the given input.
	 */
	private static SAXBuilder newBuilder() {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return builder;
	}
	
	public static final Element toElement(byte[] bytes) {
		try {
			// Cleaning runs before parsing. The string and file parsers below skip this step, so
			// control characters in their input make them return null.
			bytes = fixXMLcharacter(bytes);
			ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
			InputStreamReader in = new InputStreamReader(bin, "UTF-8");
			// Only the root element is returned. Any exception, including a parse error, is logged
			// and yields null.
			return newBuilder().build(in).getRootElement();
		} catch (Exception e) {
			logger.fatal("error on converting bytes to element.", e);
		}
		return null;
	}
	
	/**
	 * Parses the string and returns the trimmed text of the first direct child of the root whose
	 * Name attribute equals Step, ignoring case; for example, <r><p Name="step"> 2 </p></r> gives
	 * "2". Returns null when the root has no children, when no child matches, or when parsing
	 * fails.
	 */
	public static final String getHesRegisterStep(String xmlStr) {
		try {
			String hesRegisterStep = null;
			Element element = newBuilder().build(new StringReader(xmlStr)).getRootElement();
			List<Element> params = element.getChildren();
			if (params == null || params.size() == 0) {
				logger.info("no childeren");
				return hesRegisterStep; 
			}
			
			for (Element e : params) {
				String name = e.getAttributeValue("Name");
				if(name != null && name.equalsIgnoreCase("Step")) {
					// The step value must be the child's first content node and must be text. If
					// the matching child is empty or starts with another element, the exception is
					// caught below and null is returned.
					Text stepValueText = (Text) e.getContent().get(0);
					hesRegisterStep = stepValueText.getTextTrim();
					logger.info("hes register step is " + hesRegisterStep);
					return hesRegisterStep;
				}
			}
			return hesRegisterStep;
		} catch (Exception e) {
			logger.fatal("error on converting bytes to element.", e);
		}
		return null;
	}
	
	/**
	 * Reads the file as UTF-8 and returns its root element, or null on any error. The finally
	 * block closes the stream whether or not parsing worked.
	 */
	public static final Element toElement(File file) {
		FileInputStream bin = null;
		try {
			bin = new FileInputStream(file);
			InputStreamReader in = new InputStreamReader(bin, "UTF-8");
			return newBuilder().build(in).getRootElement();
		} catch (Exception e) {
			logger.fatal("error on converting bytes to element.", e);
		} finally {
			try {
				if (bin != null)
					bin.close();
			} catch (IOException e) {
				logger.error(e,e);
				e.printStackTrace();
			}
			
		}
		return null;
	}
	
	/**
	 * Serializes the element with XMLOutputter's default format. Returns null after logging if
	 * writing fails.
	 */
	public static final byte[] toBytes(Element element) {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			XMLOutputter output = new XMLOutputter();
			output.output(element, bout);
			return bout.toByteArray();
		} catch (Exception e) {
			logger.fatal("error on converting element to bytes.", e);
		}
		return null;
	}

	/**
	 * Creates or overwrites the file with the serialized element. Errors are only logged, so the
	 * caller cannot tell whether the write worked.
	 */
	public static final void toFile(File file, Element element) {
		FileOutputStream bout = null;
		try {
			bout = new FileOutputStream(file);
			XMLOutputter output = new XMLOutputter();
			output.output(element, bout);
		} catch (Exception e) {
			logger.fatal("error on converting element to bytes.", e);
		} finally {
			try {
				if (bout != null)
					bout.close();
			} catch (IOException e) {
				logger.error(e,e);
				e.printStackTrace();
			}
		}
	}
	
	public static boolean hasChild(Element elem, String childName) {
		return elem.getChild(childName)!=null;
	}

	/**
	 * Looks among children named childName for the first one whose attributeName value equals
	 * childAttributeValue, ignoring case. Returns true only if that child's text is enable in any
	 * case. The loop stops at the first match, so later matching children are not read. A null e,
	 * no match or any other text gives false. This reads what newElement(name, boolean,
	 * attributeName, attributeValue) writes.
	 */
	public static boolean getBoolean(Element e, String childName,
			String attributeName, String childAttributeValue) {
		boolean result = false;
		if (e != null) {
			List<Element> children = e.getChildren(childName);
			if (children != null) {
				for (Element childE : children) {
					String attributeValue = childE.getAttributeValue(attributeName);
					if (attributeValue != null
							&& attributeValue.equalsIgnoreCase(childAttributeValue)) {
						if(childE.getText().equalsIgnoreCase("enable"))
							result = true;
						break;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Same selection as getBoolean, but returns the first match's text parsed as an int, or 0 when
	 * e is null or nothing matches. The text is not trimmed, so padded or non-numeric text throws
	 * NumberFormatException to the caller.
	 */
	public static int getInt(Element e, String childName,
			String attributeName, String childAttributeValue) {
		int result = 0;
		if (e != null) {
			List<Element> children = e.getChildren(childName);
			if (children != null) {
				for (Element childE : children) {
					String attributeValue = childE.getAttributeValue(attributeName);
					if (attributeValue != null
							&& attributeValue.equalsIgnoreCase(childAttributeValue)) {
						return new Integer(childE.getText());
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Long counterpart of getInt, with the same selection, the same 0 default, and
	 * NumberFormatException on text that is not a plain number.
	 */
	public static long getLong(Element e, String childName,
			String attributeName, String childAttributeValue) {
		long result = 0L;
		if (e != null) {
			List<Element> children = e.getChildren(childName);
			if (children != null) {
				for (Element childE : children) {
					String attributeValue = childE.getAttributeValue(attributeName);
					if (attributeValue != null
							&& attributeValue.equalsIgnoreCase(childAttributeValue)) {
						return new Long(childE.getText());
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the untrimmed text of the first matching child, or an empty string rather than null
	 * when e is null or nothing matches.
	 */
	public static String getString(Element e, String childName, String attributeName, String childAttributeValue) {
		String result = "";
		if (e != null) {
			List<Element> children = e.getChildren(childName);
			if (children != null) {
				for (Element childE : children) {
					String attributeValue = childE.getAttributeValue(attributeName);
					if (attributeValue != null
							&& attributeValue.equalsIgnoreCase(childAttributeValue)) {
						return childE.getText();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the first matching child element itself, or null when there is none.
	 */
	public static Element getChild(Element e, String childName,
			String attributeName, String childAttributeValue) {
		if (e != null) {
			List<Element> children = e.getChildren(childName);
			if (children != null) {
				for (Element childE : children) {
					String attributeValue = childE.getAttributeValue(attributeName);
					if (attributeValue != null
							&& attributeValue.equalsIgnoreCase(childAttributeValue)) {
						return childE;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Each non-null key becomes an attribute holding its map value, and null keys are skipped. The
	 * element starts with empty text.
	 */
	public static Element newElement(String name, HashMap<String, String> attributes) {
		Element element = new Element(name);
		element.setText("");
		
		if(attributes != null) {
			for (String key : attributes.keySet()) {
				if (key != null)
					element.setAttribute(key, attributes.get(key));
			}
		}
		
		return element;
	}
	
	/**
	 * When the map is non-null, first writes User and Role from the logged-in admin and From from
	 * the remote address into that same map. These replace any entries with those keys and change
	 * the caller's map. With a null map no attributes are set at all, including these. The login
	 * user must be an AdminDTO for the cast to succeed.
	 */
	public static Element newRootElement(String name, HashMap<String, String> attributes) {
		Element element = new Element(name);
		element.setText("");
		
		if(attributes != null) {
			
			Admin admin = CurrentEsgFactory.getLoginUser();
			String remoteAddress = CurrentEsgFactory.getRemoteAddress();
			if(admin != null) {
				attributes.put(User, admin.getName());
				attributes.put(Role, ((AdminDTO)admin).getEsgRole().getName());
			}
			
			if(remoteAddress != null) {
				attributes.put(From, remoteAddress);
			}

			for (String key : attributes.keySet()) {
				if (key != null)
					element.setAttribute(key, attributes.get(key));
			}
		}
		
		return element;
	}

	/**
	 * Writes true as the text enable and false as disable, the form getBoolean reads back.
	 */
	public static Element newElement(String name, boolean value) {
		Element element = new Element(name);
		String tem = "enable";
		if(!value)
			tem = "disable";
		element.setText(tem);
		return element;
	}

	/**
	 * The attribute is added only when both its name and its value are non-null.
	 */
	public static Element newElement(String name, boolean value, String attributeName, String attributeValue) {
		Element element = new Element(name);
		String tem = "enable";
		if(!value)
			tem = "disable";
		element.setText(tem);
		if (attributeName != null && attributeValue != null) {
			element.setAttribute(attributeName, attributeValue);
		}
		return element;
	}

	public static Element newElement(String name, int value) {
		Element element = new Element(name);
		element.setText(String.valueOf(value));
		return element;
	}

	public static Element newElement(String name, int value, String attributeName, String attributeValue) {
		Element element = new Element(name);
		element.setText(String.valueOf(value));
		if (attributeName != null && attributeValue != null) {
			element.setAttribute(attributeName, attributeValue);
		}
	
		return element;
	}

	public static Element newElement(String name, long value) {
		Element element = new Element(name);
		element.setText(String.valueOf(value));
		return element;
	}

	public static Element newElement(String name, long value, String attributeName, String attributeValue) {
		Element element = new Element(name);
		element.setText(String.valueOf(value));
		if (attributeName != null && attributeValue != null) {
			element.setAttribute(attributeName, attributeValue);
		}
		return element;
	}
	
	/**
	 * A null value leaves the element with no text, whereas the four-argument version below sets
	 * empty text.
	 */
	public static Element newElement(String name, String value) {
		Element element = new Element(name);
		if (value != null) {
			element.setText(String.valueOf(value));
		}
		return element;
	}
	
	public static Element newElement(String name, String value, String attributeName, String attributeValue) {
		Element element = new Element(name);

		if (value != null) {
			element.setText(String.valueOf(value));
		} else {
			element.setText("");
		}

		if (attributeName != null && attributeValue != null) {
			element.setAttribute(attributeName, attributeValue);
		}
		return element;
	}
	
	/**
	 * element must be non-null. Returns null when either name is null or element has no
	 * elementName child. Otherwise returns the untrimmed texts of that child's subElementName
	 * children in document order, empty if there are none. For example,
	 * <root><a><s>x</s><s>y</s></a></root> with names a and s gives [x, y].
	 */
	public static List<String> getStringList(Element element, String elementName, String subElementName){
		if(elementName == null || subElementName == null )
			return null;
		Element child = element.getChild(elementName);
		if (child != null) {
			List<String> slist = new ArrayList<String>();
			for (Iterator<Element> i =  child.getChildren(subElementName).iterator(); i.hasNext(); ) {
				Element e = i.next();
				slist.add(e.getText());
			}
			return slist;
		}
		return null;
	}
	
	/**
	 * Array form of getStringList, with the same null cases.
	 */
	public static String[] getStringArray(Element element, String elementName, String subElementName){
		if(elementName == null || subElementName == null )
			return null;
		Element child = element.getChild(elementName);
		if (child != null) {
			List<String> slist = new ArrayList<String>();
			for (Iterator<Element> i =  child.getChildren(subElementName).iterator(); i.hasNext(); ) {
				Element e = i.next();
				slist.add(e.getText());
			}
			return slist.toArray(new String[0]);
		}
		return null;
	}
	


	/**
	 * Inverse of getStringList: each list item becomes a subElementName child holding its text, in
	 * order. A null list gives an empty element. Items must be Strings because of the cast, and
	 * null items become children without text.
	 */
	public static Element newElement(String elementName, String subElementName, List slist) {
		Element e = new Element(elementName);
		for (int i = 0; slist != null && i < slist.size(); i++) {
			e.addContent(XMLUtil.newElement(subElementName, (String) slist.get(i)));
		}
		return e;
	}
	
	/**
	 * Array form of the method above; a null array gives an empty element.
	 */
	public static Element newElement(String elementName, String subElementName, String[] sarray) {
		Element e = new Element(elementName);
		if (sarray == null)
			return e;
	
		List<String> slist = new ArrayList<String>();
		for(String importFilter:sarray){
			slist.add(importFilter);
		}
	
		for (int i = 0; slist != null && i < slist.size(); i++) {
			e.addContent(XMLUtil.newElement(subElementName, slist.get(i)));
		}
		return e;
	}

	/**
	 * Case-insensitive match where only the first '*' is a wildcard. No star means equality, a
	 * leading star means a suffix match, and a trailing star means a prefix match. A middle star
	 * needs both the prefix and the suffix, so pattern ab*.LOG matches ABc.log. Later stars are
	 * compared literally, and null on either side gives false.
	 */
	public static boolean isTheSamePattern(String str, String pattern) {
		if (str == null || pattern == null)
			return false;

		str = str.toLowerCase();
		pattern = pattern.toLowerCase();

		int idx = pattern.indexOf('*');
		if (idx == -1) {
			return str.equalsIgnoreCase(pattern);
		} else if (idx == 0) {
			// *abc
			return str.endsWith(pattern.substring(1));
		} else if (idx == pattern.length() - 1) {
			// abc*
			return str.startsWith(pattern.substring(0, idx));
		} else {
			return str.startsWith(pattern.substring(0, idx))
					&& str.endsWith(pattern.substring(idx + 1));
		}
	}

	/**
	 * Joins with ';' and adds no trailing separator: [a, b] gives a;b, and a null or empty list
	 * gives an empty string. Items must be Strings.
	 */
	public static String list2String(List strings) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; strings != null && i < strings.size(); i++) {
			sb.append((String) strings.get(i));
			if (i < strings.size() - 1) {
				sb.append(";");
			}
		}
		return sb.toString();
	}

	/**
	 * Every character of delimiter separates tokens, and StringTokenizer skips empty tokens. Each
	 * token is trimmed after counting, so "a; b;;c" with ";" gives [a, b, c], while a blank token
	 * such as " " becomes an empty string.
	 */
	public static String[] tokenizer(String s, String delimiter) {
		StringTokenizer st = new StringTokenizer(s, delimiter);
		String[] tokens = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
			tokens[i++] = st.nextToken().trim();
		}
		return tokens;
	}

	/**
	 * A null s also returns null after logging, because the resulting exception is caught by the
	 * general handler.
	 */
	public static byte[] toUTF8Bytes(String s) {
		try {
			return s.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			logger.error(e,e);
			return null;
		} catch (Exception e) {
			logger.error(e,e);
			return null;
		}
	}

	/**
	 * Reads the file in 4096-byte chunks into an MD5 digest and returns its 16 bytes as 32
	 * lower-case hex characters. Any error is logged and gives null.
	 */
	public static String getFileDigest(String filename) {
		FileInputStream fis = null;
		try {
			MessageDigest algorithm;
			algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			fis = new FileInputStream(filename);
			byte[] buffer = new byte[4096];
			int readlen = -1;
			// read returns -1 at end of file, which ends the loop.
			while ((readlen = fis.read(buffer)) > 0) {
				algorithm.update(buffer, 0, readlen);
			}

			byte[] digest = algorithm.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// OR-ing in 0x100 forces three hex digits, so substring(1) keeps a leading zero:
				// byte 0x0a becomes 10a, then 0a.
				String s = Integer.toHexString((digest[i] & 0xFF) | 0x100).substring(1);
				sb.append(s);
			}
			return sb.toString();

		} catch (Exception e) {
			logger.error(e, e);
			e.printStackTrace();
		} finally {
			try {
				fis.close();
			} catch (Exception e2) {
				logger.error(e2, e2);
			}
		}
		return null;
	}
	
	/**
	 * Only the empty string is rejected up front; other bad paths fail when the file is opened and
	 * give false. Returns true once every child of the root has been stored, provided there is at
	 * least one.
	 */
	public static boolean setMaxLimitation(String file) {
		if ("".equals(file)) {
			logger.info("can't get max limitation file");
			return false;
		}

		FileInputStream bin = null;
		try {
			logger.info("get max information from this file:" + file);
			bin = new FileInputStream(file);
			InputStreamReader in = new InputStreamReader(bin, "UTF-8");
			Element element = newBuilder().build(in).getRootElement();
			List<Element> children = element.getChildren();
			if (children != null && children.size() > 0) {
				// The address is read once, before the loop, and prefixed to every key.
				String currentIP = CurrentEsgFactory.getCurrentESGAddress().getConfigDIp();
				for (Element e : children) {
					String id = e.getAttributeValue("ID");
					String name = e.getAttributeValue("Name");
					String value = e.getAttributeValue("Value");
					logger.info("id:name:value is " + id + ":" + name + ":" + value);
					// The key joins the address, ID and Name with no separator, so ID 3 and Name
					// Users under address A give A3Users. A missing attribute is concatenated as
					// the text null.
					PropertiesFactory.setMaxInfo(currentIP + id + name, value);
				}
				return true;
			} else {
				logger.warn("there is no max information at this file");
				return false;
			}

		} catch (Exception e) {
			logger.fatal("error on converting bytes to element.", e);
			return false;
		} finally {
			try {
				if (bin != null)
					bin.close();
			} catch (IOException e) {
				logger.error(e,e);
			}
		}
	}

}

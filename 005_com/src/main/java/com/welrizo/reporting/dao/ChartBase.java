package com.welrizo.reporting.dao;

import com.pa.fw.common.exception.SystemException;
import com.welrizo.esg.utils.WebDateUtil;

import java.io.StringWriter;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * ChartBase is the abstract class for builds charts. 
 * All sub classes for this class should extend this class and implement  different xml building
 * method based on different type of charts.
 *
 */
public abstract class ChartBase {
	/**
	 * Protected so subclasses, here and in the dashboard package, can append their "set" elements
	 * to root within doc.
	 */
	protected Document doc;
    protected Element root;  
    protected Locale locale;

    /**
     * Constructor to initiate the Document instances, add root element and default 
     * configuration for charts. Default configuration is same for all charts. 
     */
	public ChartBase(Boolean initCall, Locale cxLocale){
		try{
			// get a new document builder
            DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();        
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();        
        	doc = docBuilder.newDocument();
        	root = doc.createElement("chart");
        	locale = cxLocale;
            // Defaults go on root before any subclass code runs, so subclasses can override them,
            // as ColumnChart does with chartLeftMargin.
            createDefault(initCall, root);
            doc.appendChild(root);      			
			return;
		}catch (Exception e) {
		  throw new SystemException(e);
		}
	}

	/**
	 * Default configuration for charts. These configuration will be added into 
	 * root element of each chart xml. 
	 * param initCall - when false, chart animation is turned off.
	 */
	private void createDefault(Boolean initCall, Element root){
		if(!initCall) root.setAttribute("animation", "0");   		
		root.setAttribute("baseFont", "Arial");
		root.setAttribute("baseFontColor", "000000");		
		root.setAttribute("showShadow", "0");
		root.setAttribute("chartLeftMargin", "3");
		root.setAttribute("chartRightMargin", "6");
		root.setAttribute("chartTopMargin", "5");
		root.setAttribute("chartBottomMargin", "1");
		root.setAttribute("borderColor", "FFFFFF");
		root.setAttribute("bgColor", "FFFFFF");
		root.setAttribute("alignCaptionWithCanvas", "0");		
	}

    // Converts the XML doc to a String.
    public String outputXML(){
		try {
            // Use a Transformer for output
			TransformerFactory transfac = TransformerFactory.newInstance();
			
			Transformer trans = transfac.newTransformer();
			trans.setOutputProperty("omit-xml-declaration", "yes");
			
			trans.setOutputProperty("indent", "yes");
			trans.setOutputProperty("version", "1.0");
			trans.setOutputProperty("encoding", "UTF-8");
			StringWriter sw = new StringWriter();			
			StreamResult result = new StreamResult(sw);
			DOMSource source = new DOMSource(doc);			
			trans.transform(source, result);

			return sw.toString();
		}catch (Exception e) {
			throw new SystemException(e);
		}            
    }

     protected String formatLabel(Date date){
		return WebDateUtil.formatByShortPattern(date);
	}
      
     /**
      * Each ColumnChart builder calls this first. It only sets one root attribute.
      */
     protected void fixMultiLanguageLink(Element root) {
       root.setAttribute("unescapeLinks", "0");
     }    
    
}

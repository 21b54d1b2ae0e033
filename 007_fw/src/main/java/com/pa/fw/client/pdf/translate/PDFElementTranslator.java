package com.pa.fw.client.pdf.translate;

import com.itextpdf.text.Element;

import java.util.Map;

/**
 * use this is order to translate html elements and the content which might be nested inside them into PDF objects
 * each element translator is just a wrapper which holds formatting data as well as the element which
 * will be translated.
 *
 */
public interface PDFElementTranslator
{
	/**
	 * Null until setElement is called or an implementation's createElement stores one.
	 */
	public Element getElement();

    /**
     * Implementations may cast the stored element, so it must fit the translator; the image
     * translator expects an Image.
     */
    public void setElement(Element element);
    
	/**
	 * please consider that this is not the same as getting the 
	 * result of getOutputClientId on the matching jsf component
	 * since in order to distinguish between tags that are inner tags. 
	 * for example: div and div_1 etc we an apended an index to inner output id
	 * we want this value to represnt the actual original html elemnt id
	 * and not the unique id that is used for the purpose of itext
	 */
	public String getHTMLElementName();
	
	/**
	 * set html element name and NOT the client id.
	 * this is required in order to match the formatting translator.
	 * example: if the builde is a div tag then elemnt name is usually div 
	 */
	public void setHTMLElementName(String HtmlElementName);

	public String getElementType();
    
	/**
	 * create the element according to the properties that are currently
	 * stored on the object. used mainly for elements that can't be modified 
	 * after they are created.
	 */	
	public Element createElement();
	
	/**
	 * add new formatting attribute value according to the HTML element
	 * @param attributeName
	 * @param attributeValue
	 */
	public void addAttribute(String attributeName, Object attributeValue);
	
	/**
	 * add new element to the current translator element.
	 */
	public void addElement(Element itextElement);
	
	/**
	 * get the exact class attribute given on element tranlstor and add it as a special attribute
	 * @param elementTranslator
	 */
	public void addAdditionalClassAttribute(PDFElementTranslator elementTranslator);
	
	/**
	 * Formatting attributes by name; the base implementation returns its live map and reads its
	 * "class" entry for font and alignment.
	 */
	public Map<String,Object> getFormattings();
	
	/**
	 * write text under current elemnt while using the current formatting params
	 * @param text 
	 * @param property name from the HTML data binding jsf component which we written to 
	 */
	public void writeText(Object text, String property);
}

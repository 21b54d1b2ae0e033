package com.pa.fw.client.pdf.translate;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * use this factory in order to create a proper instance of PDFElementTranslator according to
 * the requested HTML element for which the translator will be used.
 * 
 */	
public class PDFElementTranslatorFactory {

	private static Logger logger = Logger.getLogger(PDFElementTranslatorFactory.class);
	
    //map HTML element names into element translators.
    private static Map<String, Class<? extends PDFElementTranslator>> translators = 
    	new HashMap<String, Class<? extends PDFElementTranslator>>(20);
    
    /**
     * Filled once at class load and only read afterwards; keys are exact lowercase tag names, so
     * "DIV" finds nothing.
     */
    static
    {
        //register all translators at a single place.
		translators.put("span", PDFTextTranslator.class);
		translators.put("div", PDFTextTranslator.class);
		translators.put("p", PDFTextTranslator.class);
		translators.put("h1", PDFTextTranslator.class);
		translators.put("h2", PDFTextTranslator.class);
		translators.put("td", PDFTableDataTranslator.class);
		translators.put("th", PDFTableHeadTranslator.class);
		translators.put("table", PDFTableTranslator.class);
		translators.put("img", PDFImageTranslator.class);
		translators.put("chart", PDFChartTranslator.class);
    }
    
    /**
     * get element translator by name
     * @param HTMLElementName
     * @return a new translator instance, or null if the element is unsupported or creation failed
     */
    public static PDFElementTranslator getPDFElementTranslator(String HTMLElementName)
    {
		try
		{
            // Prefixed generated names map onto their base tag, e.g. "paPDFTable_3" becomes
            // "table"; a null name throws NullPointerException here.
            if (HTMLElementName.startsWith("paPDFTable_"))
            {
                HTMLElementName = "table";
            }
            else if (HTMLElementName.startsWith("paPDFImage_"))
            {
                HTMLElementName = "img";
            }

            Class<? extends PDFElementTranslator> pdfElementTranslator = translators.get(HTMLElementName);

            // newInstance needs an accessible no-argument constructor. Each call returns a fresh
            // translator, and instantiation failures fall through to the null return below.
            if (pdfElementTranslator != null)
                return translators.get(HTMLElementName).newInstance();
		}
		catch (InstantiationException e)
		{
		}
		catch (IllegalAccessException e)
		{
		}

        if (logger.isDebugEnabled())
        {
            // Logs the name after prefix rewriting.
            logger.debug("unsupported translation (or creation failure) for element " + HTMLElementName);
        }
            
        return null;
	}
}

/*
 * Builds an iText Paragraph as this translator's element and appends child elements to it.
 * createElement must run before addElement or applyStyles, because both of them read the stored
 * paragraph. addElement flattens paragraphs, phrases and sections into their chunks. applyStyles
 * sets the base-class text alignment and adds newline chunks or spacing according to the "class"
 * formatting.
 */
package com.pa.fw.client.pdf.translate;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PDFTextTranslator extends PDFElementBaseTranslator
{
	private static Logger logger = Logger.getLogger(PDFTextTranslator.class);

	public static String ELEMENT_TYPE = "Text";
	

	@Override
	public Element createElement()
	{
		Paragraph p = new Paragraph();
		p.setAlignment(Element.ALIGN_BASELINE);
		setElement(p);
		return p;
	}

	

	@Override
	public void addElement(Element itextElement)
	{
		
		
		if (itextElement == null)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("addElement can't add a null element");
			}
			return;
		}
		int elementType = itextElement.type();
		
		Paragraph p = getElement();
		
		// Only the child's chunks are copied, so the child's own paragraph-level settings, such as
		// alignment or spacing, are not carried over. A child with no chunks adds nothing.
		if (elementType == Element.PARAGRAPH || elementType == Element.PHRASE || elementType == Element.SECTION)
		{
			/*
			 * Paragraphs, phrases and sections are flattened: their chunks are added one by one 
			 */
			List elementContent = itextElement.getChunks();
			if (elementContent == null || elementContent.size() == 0)
			{
				return;
				
			}
			Iterator iter = elementContent.iterator();
			while (iter.hasNext())
			{
				Element element = (Element) iter.next();
				p.add(element);
			}
		}
		else
		{
			
			p.add(itextElement);
		}
	}
	
	

	
	/**
	 * apply the styling given in the formattings to the paragraph.
	 * 
	 * @param p the paragraph to decorate.
	 */
	public void applyStyles(Paragraph p)
	{
		// Alignment is set before the null check, so it applies even when there are no
		// formattings.
		p.setAlignment(getTextAlignment());
		Map<String, Object> formattings = getFormattings();
		if (formattings == null)
		{
			return;
		}

		// The cast means a non-String "class" value throws ClassCastException. For example,
		// "ppSpacingBeforeAndAfter" puts a newline chunk at index 0 and another one at the end.
		String classAttribute = (String)formattings.get("class");
		if (classAttribute == null) return;
				
		if (classAttribute.equals("ppSubReportTitleText"))
		{
			p.add(0, Chunk.NEWLINE);
			p.setSpacingBefore(10);
		}
		
		else if (classAttribute.equals("ppSpacingBeforeAndAfter"))
		{
			p.add(0, Chunk.NEWLINE);
			p.add( Chunk.NEWLINE);
		}
		
		else if (classAttribute.equals("ppSpacingBefore"))
		{
			p.add(0, Chunk.NEWLINE);
		}
		else if (classAttribute.equals("ppSpacingAfter"))
		{
			p.add(Chunk.NEWLINE);
		}

		
	}
	
	@Override
	public void addAttribute(String attributeName, Object attributeValue)
	{
		super.addAttribute(attributeName, attributeValue);
		
	}
	@Override
	public Paragraph getElement()
	{
		// The cast fails if the stored element is not a Paragraph.
		return (Paragraph)super.getElement();
	}
		
}

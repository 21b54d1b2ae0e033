/*
 * Shared base for translators that turn HTML elements into iText objects. Each instance keeps a
 * map of formatting attributes keyed by HTML attribute name, and the font and alignment helpers
 * read its "class" entry to pick a style. At class load, system font directories are registered
 * and one font name is chosen for the fonts built here. Text arrives through writeText, which
 * drops blank input, wraps the rest in a Chunk and a Phrase styled by the applyStyles hooks, and
 * passes the Phrase to addElement, which subclasses override to place it. The wrapped iText
 * element and the HTML element name are plain holders set by callers.
 */
package com.pa.fw.client.pdf.translate;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.pa.util.font.FontUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * base PDF Element interface implementation
 * provide functionality shared for all PDF element translators
 *
 */
public abstract class PDFElementBaseTranslator implements PDFElementTranslator
{
	/**
	 * Font name used by the fonts built in getTextFont, except for the symbol-font class; it is
	 * set once in the static block and shared by all instances.
	 */
	private static String fontName;

	private static Logger logger = Logger.getLogger(PDFElementBaseTranslator.class);


	/**
	 * Runs once per class load, and the logger above is already set because static initializers
	 * run in textual order.
	 */
	static
	{
		// FontFactory.contains only sees registered fonts, so the system font directories are
		// scanned before probing for candidates.
		FontFactory.registerDirectories();

		//detect support for unicode fonts
		String availableUnicodeFont = PDFElementBaseTranslator.getItextFirstRegistered(FontUtils.UNICODE_FONTS);
		// The first registered name from FontUtils.UNICODE_FONTS wins, in that list's order; null
		// means none of them is registered.
		if (availableUnicodeFont != null)
		{
			fontName = availableUnicodeFont;
		}
		else
		{
			// This fallback name is assigned even when it is not registered, and that case is only
			// logged as a warning.
			fontName = "Arial";
			if (!FontFactory.contains(fontName))
			{
				logger.warn("*** TEG Support *** Arial-uni / Arial fonts are not available, PDF docs will not " +
						"contain unicode characters - itext will use a default font please install " +
						"ARIALUNI.ttf to c:\\windows\\fonts and restart EIP");
			}
		}
		logger.debug("PDFUtils.fontName = " + fontName);
	}


	public static String ELEMENT_TYPE = "baseElement";

	/**
	 * @see PDFElementTranslator#getElementType()
	 */
	public String getElementType()
	{
		return ELEMENT_TYPE;
	}

	private Element itextElement;

	/**
	 * @see PDFElementTranslator#getElement()
	 */
	public Element getElement()
	{
		return itextElement;
	}

	/**
	 * @see PDFElementTranslator#setElement(Element)
	 */
	public void setElement(Element element)
	{
        this.itextElement = element;
	}

	private String HTMLElementName;

	/**
	 * @see PDFElementTranslator#getHTMLElementName()
	 */
	public String getHTMLElementName()
	{
		return HTMLElementName;
	}

	/**
	 * @see PDFElementTranslator#setHTMLElementName(String)
	 */
	public void setHTMLElementName(String HtmlElementName)
	{
		this.HTMLElementName = HtmlElementName;
	}

	/**
	 * @see PDFElementTranslator#createElement()
	 */
	public Element createElement() {
		// The base translator builds nothing and returns null; subclasses that build their element
		// from stored formattings override this.
		return null;
	}

	//all formatting data that is related to current element should be stored here
	private Map<String, Object> formattings = new HashMap<String, Object>(10);

	/**
	 * @see PDFElementTranslator#addAttribute(String, Object)
	 */
	public void addAttribute(String attributeName, Object attributeValue) {
		// A later value replaces an earlier one with the same name; getTextFont and
		// getTextAlignment read the "class" entry stored here.
		formattings.put(attributeName, attributeValue);
	}

	/**
	 * get the exact class attribute given on element translator and add
	 * it as a special attribute ("additionalClass").
	 * @see PDFElementTranslator#addAdditionalClassAttribute(PDFElementTranslator)
	 */
	public void addAdditionalClassAttribute(PDFElementTranslator elementTranslator)
	{

		// Reads the other translator's map, not this one's. Its "class" value is copied into this
		// map as "additionalClass", replacing any earlier copy, and nothing happens when either
		// the map or the value is missing.
		Map<String, Object> elemFormattings = elementTranslator.getFormattings();
		if (elemFormattings != null)
		{
			// The cast assumes a String class value; any other type throws ClassCastException.
			String classAttribute = (String) elemFormattings.get("class");
			if (classAttribute != null)
			{
				//add the additional attribute to main formattings map.
				getFormattings().put("additionalClass", classAttribute);
			}
		}

	}


	/**
	 * Platform line separator, defaulting to CRLF if the property is missing; writeText uses it to
	 * recognise text made only of separators.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\r\n");


	/**
	 * @see PDFElementTranslator#writeText(Object, String)
	 */
	public void writeText(Object text, String property) {

		//if text is empty then do nothing
		if (text == null)
			return;

		// Any object is accepted and rendered through toString.
		String txt = text.toString();

		//ignore \new lines
		if (txt.equals(LINE_SEPARATOR))
			return;

		if (txt.equals("\n"))
			return;

		// Matches text made of one or more separators, e.g. "\r\n\r\n" on a CRLF platform. The
		// whitespace check below also covers these cases, since trim strips control characters.
		String regExp = "(" + LINE_SEPARATOR + ")+";
		if (txt.matches(regExp))
			return;

		//ignore whitespace strings
		if (txt.trim().length() == 0)
			return;

		// The font comes from the current "class" formatting, so attributes must be added before
		// text is written.
		Font font = getTextFont();

		Chunk chunk = new Chunk(txt, font);

		// applyStyles(Chunk) looks up the font again and sets it on the chunk; subclasses can
		// override it to change per-chunk styling.
		applyStyles(chunk);

		Phrase phrase = new Phrase(chunk);

		applyStyles(phrase);

		// The base addElement ignores the phrase, so the text reaches a document only through a
		// subclass override.
		addElement(phrase);

	}

	public void applyStyles(Chunk chunk) {
		chunk.setFont(getTextFont());

	}

	/**
	 * Leading is fixed at 40 points whatever the font size, so a 9-point line still gets 40 points
	 * of line spacing.
	 */
	public void applyStyles(Phrase phrase) {
		phrase.setLeading(40f);
	}

	/**
	 * create text font according to defined formattings. use the class attribute in order to
	 * find out which font to use (font family, style and color).
	 * unsupported classes get the default font.
	 */
	public Font getTextFont() {
		Font font = null;
		Map<String, Object> formattings = getFormattings();
		Object classAttribute = null;
		if (formattings != null) {
			// Compared with equals, so only a String equal to one of the names below selects a
			// style; any other value, or none, gets the default.
			classAttribute = formattings.get("class");
			if (classAttribute != null) {

				if (classAttribute.equals("textTitle2")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 12, Font.NORMAL, new BaseColor(255, 0, 0));
				}
				else if (classAttribute.equals("textTitle1")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 12, Font.BOLD, new BaseColor(0, 0, 255));
				}
				else if (classAttribute.equals("ppReportTitleText")) {
					// This class uses the overload without the embedded flag, giving 14-point bold
					// black.
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, 14, Font.BOLD, BaseColor.BLACK);
				}
				else if (classAttribute.equals("ppSubReportTitleText")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 12, Font.NORMAL, new BaseColor(15, 52, 81));
				}
				else if (classAttribute.equals("ppFilterTitleText")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 9, Font.BOLD, BaseColor.BLACK);
				}
				else if (classAttribute.equals("ppTextDesc")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 9, Font.BOLD, BaseColor.BLACK);
				}
				else if (classAttribute.equals("ppTextInfo")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 9, Font.NORMAL, BaseColor.BLACK);
				}
				else if (classAttribute.equals("ppSourceDestinationTextInfo")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 9, Font.NORMAL, BaseColor.BLACK);
				}
				else if (classAttribute.equals("ppReportLineDesc")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 9, Font.BOLD, BaseColor.BLACK);
				}
				else if (classAttribute.equals("ppReportLineText")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 9, Font.NORMAL, BaseColor.BLACK);
				}
				else if (classAttribute.equals("ppWhiteText")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 9, Font.NORMAL, BaseColor.WHITE);
				}
				else if (classAttribute.equals("ppIncidentDetailsTableTopText")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 9, Font.NORMAL, BaseColor.BLACK);
				}
				else if (classAttribute.equals("ppEndPointStatusDetailsTableTopText")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 9, Font.NORMAL, BaseColor.BLACK);
				}
				else if (classAttribute.equals("ppIncidentDetailsIncidentPolicyCategoryTH")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 9, Font.NORMAL, BaseColor.WHITE);
				}
				else if (classAttribute.equals("topBoldTd")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 9, Font.BOLD, BaseColor.BLACK);
				}
				else if (classAttribute.equals("dtHeaderCellText")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 9, Font.NORMAL, BaseColor.BLACK);
				}
				else if (classAttribute.equals("ppEndPointStatusTableTopRightText")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 9, Font.NORMAL, BaseColor.BLACK);
				}
				else if (classAttribute.equals("ppTextDescUnderline")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 9, Font.UNDERLINE, BaseColor.BLACK);
				}
				else if (classAttribute.equals("ppWebdingsFont")) {
					// This class alone ignores fontName and asks for a separate symbol font by its
					// own name.
					font = FontFactory.getFont("Webdings", BaseFont.IDENTITY_H, true, 9, Font.NORMAL, BaseColor.BLACK);
				}
				else if (classAttribute.equals("ppFooterFont")) {
					font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 7, Font.NORMAL, BaseColor.BLACK);
				}
			}
		}

		// Reached for a missing map, a missing class or an unknown class. For example, class "foo"
		// is logged at debug level and gets 9-point normal black in the shared font, the same
		// style as "ppTextInfo".
		if (font == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("the class " + classAttribute + " is currently not supported. using the default font.");
			}
			font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, 9, Font.NORMAL, BaseColor.BLACK);
		}

		return font;
	}

	/**
	 * get the visual alignment to be used at iText, according to defined formattings
	 * (we looking for the class name)
	 */
	public int getTextAlignment() {
		// Stays left unless the class is exactly "regularNumCol" or "alignRight", both of which
		// give right alignment; the cast below needs a String class value.
		int alignment = Element.ALIGN_LEFT;
		Map<String, Object> formattings = getFormattings();
		if (formattings != null) {
			String classAttribute = (String) formattings.get("class");
			if (classAttribute != null) {
				if (classAttribute.equals("regularNumCol")) {
					alignment = Element.ALIGN_RIGHT;
				} else if (classAttribute.equals("alignRight")) {
					alignment = Element.ALIGN_RIGHT;
				}
			}
		}
		return alignment;
	}

	/**
	 * currently not supported.
	 */
	public void addElement(Element itextElement) {
	}

	/**
	 * Returns the live map, so callers such as addAdditionalClassAttribute write straight into it.
	 */
	public Map<String, Object> getFormattings() {
		return formattings;
	}


    /**
     * Checks the names in argument order and returns the first one FontFactory has registered. It
     * returns null when none is registered or no names are given, and it loads nothing.
     */
    public static String getItextFirstRegistered(String... fontNames)
    {
        for (String currName: fontNames)
            if (FontFactory.contains(currName))
                return currName;

        return null;
    }
}

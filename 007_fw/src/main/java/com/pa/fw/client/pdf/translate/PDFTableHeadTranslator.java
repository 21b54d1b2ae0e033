/*
 * Translator the factory uses for "th" cells; its phrase styling only delegates to the parent, so
 * header phrases get the inherited styling unchanged.
 */
package com.pa.fw.client.pdf.translate;

import com.itextpdf.text.Phrase;

import org.apache.log4j.Logger;

/**
 * translating the th into a iText PdfTable cell
 *
 */
public class PDFTableHeadTranslator extends PDFTextTranslator
{
    public static String ELEMENT_TYPE = "TH";

    private static Logger logger = Logger.getLogger(PDFTableHeadTranslator.class);


    @Override
    public void applyStyles(Phrase phrase) {
        super.applyStyles(phrase);
    }
}

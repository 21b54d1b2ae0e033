/*
 * Translator the factory uses for "td" cells. It keeps the inherited text and phrase styling and
 * only adds a debug log entry each time a phrase is styled.
 */
package com.pa.fw.client.pdf.translate;

import com.itextpdf.text.Phrase;

import org.apache.log4j.Logger;

/**
 * translating the td into a iText PdfTable cell
 *
 */
public class PDFTableDataTranslator extends PDFTextTranslator
{
    public static String ELEMENT_TYPE = "TD";

    private static Logger logger = Logger.getLogger(PDFTableDataTranslator.class);

    @Override
    public void applyStyles(Phrase phrase)
    {
        super.applyStyles(phrase);

        if (logger.isDebugEnabled())
        {
            logger.debug("apply styles for TD element");
        }
    }
}

/*
 * Checks the PDF response writer against real PDF output read back with iText. The first test
 * hands the writer a stack holding an already opened document translator, writes a div with text,
 * closes the document and extracts the text of page 1. The second leaves the stack empty and lets
 * startDocument create the document; because the view's pageId is in the
 * landscapePDFGeneratedPages set in the request map, the first page must be wider than it is tall.
 */
package com.pa.fw.renderkit.pdf;

import static org.junit.Assert.assertTrue;

import com.itextpdf.text.Rectangle;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.pa.fw.client.pdf.translate.PDFDocumentTranslator;
import com.pa.fw.client.pdf.translate.PDFElementTranslator;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

public class PDFResponseWriterImplTest extends AbstractJsfTestCase {

    @Test
    public void writtenMarkupEndsUpAsTextOfThePdfDocument() throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        PDFDocumentTranslator document = new PDFDocumentTranslator(pdf);
        // The document is opened before it goes on the stack and closed once the writer is done,
        // so the bytes form a complete PDF.
        document.openDocument();
        List<PDFElementTranslator> stack = new LinkedList<PDFElementTranslator>();
        stack.add(document);

        // The StringWriter is never read; the text is checked in the PDF bytes instead.
        PDFResponseWriterImpl writer = new PDFResponseWriterImpl(new StringWriter(), stack);
        writer.startElement("div", null);
        writer.writeText("Blocked messages by policy", null);
        writer.endElement("div");
        document.closeDocuement();

        // iText numbers pages from 1.
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.toByteArray()), 1);
        assertTrue(text, text.contains("Blocked messages by policy"));
    }

    @Test
    public void landscapePageIsLandscapeFromTheFirstPage() throws Exception {
        facesContext.getViewRoot().getAttributes().put("pageId", "wideReport");
        externalContext.getRequestMap().put("landscapePDFGeneratedPages", Collections.singleton("wideReport"));
        // Left empty so that startDocument creates the document translator, which the test later
        // fetches from index 0.
        List<PDFElementTranslator> stack = new LinkedList<PDFElementTranslator>();

        PDFResponseWriterImpl writer = new PDFResponseWriterImpl(new StringWriter(), stack);
        writer.startDocument();
        writer.startElement("div", null);
        writer.writeText("Blocked messages by policy", null);
        writer.endElement("div");
        PDFDocumentTranslator document = (PDFDocumentTranslator) stack.get(0);
        document.closeDocuement();

        // The cast relies on the writer having created the document over a ByteArrayOutputStream.
        ByteArrayOutputStream pdf = (ByteArrayOutputStream) document.getOutputStream();
        Rectangle firstPage = new PdfReader(pdf.toByteArray()).getPageSizeWithRotation(1);
        // Width greater than height means landscape; the rotation-aware size is used so a page
        // turned by rotation also counts.
        assertTrue(firstPage.toString(), firstPage.getWidth() > firstPage.getHeight());
    }
}

package com.pa.fw.renderkit.pdf;

import java.io.Writer;

import javax.faces.context.ResponseWriter;
import javax.faces.render.ResponseStateManager;

import org.apache.myfaces.renderkit.html.HtmlRenderKitImpl;

/**
 * The render kit of views shown as PDF (render kit id "PDF_BASIC"): its renderers are the PDF
 * renderers registered for it, its response writer builds the PDF document in memory and its
 * state manager writes no view state.
 */
public class PDFRenderKit extends HtmlRenderKitImpl {

    private final ResponseStateManager responseStateManager = new PDFResponseStateManager();

    @Override
    public ResponseWriter createResponseWriter(Writer writer, String contentTypeListString, String characterEncoding) {
        return new PDFResponseWriterImpl(writer);
    }

    @Override
    public ResponseStateManager getResponseStateManager() {
        return responseStateManager;
    }
}

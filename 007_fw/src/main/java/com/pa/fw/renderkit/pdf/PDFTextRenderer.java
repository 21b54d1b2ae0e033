/*
 * Renders output text for PDF output. It also offers a static helper that wraps non-null text in a
 * span carrying the component's common passthrough attributes, and it decodes nothing.
 */
package com.pa.fw.renderkit.pdf;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.log4j.Logger;
import org.apache.myfaces.renderkit.html.HtmlTextRenderer;
import org.apache.myfaces.shared_impl.renderkit.html.HTML;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlRendererUtils;

public class PDFTextRenderer extends HtmlTextRenderer {
    /**
     * Logger for this class and subclasses
     */
    private static Logger logger = Logger.getLogger(PDFTextRenderer.class);

    public void decode(FacesContext context, UIComponent component) {
      //This renderer doesn't have anything to decode
    }

    public static void renderOutputText(FacesContext facesContext, UIComponent component, String text, boolean escape) throws IOException {
        if (text != null) 
        {
            ResponseWriter writer = facesContext.getResponseWriter();
            writer.startElement("span", component);
            HtmlRendererUtils.renderHTMLAttributes(writer, component, HTML.COMMON_PASSTROUGH_ATTRIBUTES);

            if (escape) {
                // Escaped text goes through writeText and unescaped text through write.
                // PDFResponseWriterImpl passes write on to writeText with the same value property,
                // so with that writer both paths end alike.
                writer.writeText(text, "value");
            } else {
                writer.write(text);
            }
        
            writer.endElement("span");
        }
        // This logs at info level on every call, even when text is null and nothing was written.
        logger.info("renderOutputText"+"\n"+text);
    }

}

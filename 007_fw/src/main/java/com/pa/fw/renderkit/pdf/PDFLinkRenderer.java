/*
 * Link renderer for PDF output that turns off decoding and drops the anchor markup of command and
 * output links. A command link contributes only its value, written as escaped text. The start and
 * end hooks for output links write nothing.
 */
package com.pa.fw.renderkit.pdf;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.log4j.Logger;
import org.apache.myfaces.renderkit.html.ext.HtmlLinkRenderer;

public class PDFLinkRenderer extends HtmlLinkRenderer
{

	private static Logger logger = Logger.getLogger(PDFLinkRenderer.class);

    public void decode(FacesContext context, UIComponent component)
    {
    }
    
    /**
     * Nothing is written here, so no closing tag follows the command link's text.
     */
    protected void renderCommandLinkEnd(FacesContext facesContext, UIComponent component) throws IOException
    {
        // curr do nothing
    }


    protected void renderCommandLinkStart(FacesContext facesContext, UIComponent component, 
            String clientId, Object value, String style, String styleClass) throws IOException
    {
        // only the link text is written, without an anchor element
        ResponseWriter writer = facesContext.getResponseWriter();
        
        // A null value writes nothing at all for the link.
        if (value != null)
        {
        	writer.writeText(value.toString(),"value");
        }
    }
    
    /**
     * With this hook and renderOutputLinkEnd both empty, output links emit no wrapper markup.
     */
    protected void renderOutputLinkStart(FacesContext facesContext, UIOutput output) throws IOException
    {
        // curr do nothing
    }
    
    protected void renderOutputLinkEnd(FacesContext facesContext, UIComponent component) throws IOException
    {
        // curr do nothing
    }
    
}

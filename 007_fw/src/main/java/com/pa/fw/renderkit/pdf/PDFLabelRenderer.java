/*
 * Label output comes from the MyFaces HTML label renderer, with an empty decode that reads nothing
 * from the request.
 */
package com.pa.fw.renderkit.pdf;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.renderkit.html.HtmlLabelRenderer;

public class PDFLabelRenderer extends HtmlLabelRenderer
{

    public void decode(FacesContext context, UIComponent component)
    {
    }
	
}

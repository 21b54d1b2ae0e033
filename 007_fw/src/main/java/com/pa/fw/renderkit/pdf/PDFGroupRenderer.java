/*
 * Uses the MyFaces HTML group renderer for output and overrides decode with an empty body, so
 * nothing is decoded.
 */
package com.pa.fw.renderkit.pdf;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.renderkit.html.HtmlGroupRenderer;

public class PDFGroupRenderer extends HtmlGroupRenderer
{

    public void decode(FacesContext context, UIComponent component)
    {
    }
	
}

/*
 * Image output comes from the MyFaces HTML image renderer; decode is overridden to do nothing at
 * all.
 */
package com.pa.fw.renderkit.pdf;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.renderkit.html.HtmlImageRenderer;

public class PDFImageRenderer extends HtmlImageRenderer
{

    public void decode(FacesContext context, UIComponent component)
    {
    }
	
}

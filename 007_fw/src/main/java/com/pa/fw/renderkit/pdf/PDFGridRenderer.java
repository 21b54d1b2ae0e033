/*
 * Renders panel grids with the MyFaces HTML renderer, but its empty decode reads no submitted
 * values.
 */
package com.pa.fw.renderkit.pdf;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.renderkit.html.HtmlGridRenderer;

public class PDFGridRenderer extends HtmlGridRenderer
{

    public void decode(FacesContext context, UIComponent component)
    {
    }
	
}

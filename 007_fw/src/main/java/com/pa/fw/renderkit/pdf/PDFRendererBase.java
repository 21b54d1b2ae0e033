/*
 * Base renderer that keeps the standard Renderer encoding and, after each encode phase, logs at
 * info level that the phase finished for the component's id. Decoding is turned off.
 */
package com.pa.fw.renderkit.pdf;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.Renderer;

import org.apache.log4j.Logger;

public class PDFRendererBase extends Renderer
{
	private static Logger logger = Logger.getLogger(PDFRendererBase.class);
	
	@Override
    public void decode(FacesContext context, UIComponent component)
    {
		
    }

	@Override
	public void encodeBegin(FacesContext context, UIComponent component)
			throws IOException {
		super.encodeBegin(context, component);
		// Logged after the superclass call, so the message marks completion and is skipped if
		// encoding throws.
		logger.info("encodeBegin done of "+component.getId());
	}

	@Override
	public void encodeChildren(FacesContext context, UIComponent component)
			throws IOException {
		super.encodeChildren(context, component);
		logger.info("encodeChildren Done of "+component.getId());
	}

	@Override
	public void encodeEnd(FacesContext context, UIComponent component)
			throws IOException {
		super.encodeEnd(context, component);
		logger.info("encodeEnd Done of "+component.getId());
	}
    
}

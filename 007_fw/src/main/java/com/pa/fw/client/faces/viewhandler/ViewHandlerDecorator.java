package com.pa.fw.client.faces.viewhandler;

import java.io.IOException;
import java.util.Locale;

import javax.faces.FacesException;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

/**
 * Decorator for <code>ViewHandler</code>.
 * 
 */
public class ViewHandlerDecorator extends ViewHandler {

	/**
	 * The only state; every override below forwards unchanged. A ViewHandler method not overridden
	 * here keeps the base class behaviour, not the wrapped handler's.
	 */
	private final ViewHandler originalViewHandler;

	/**
	 * Constructor that takes as an argument the viewhandler being decorated.
	 * 
	 * @param vhandler
	 *            ViewHandler being extended.
	 */
	public ViewHandlerDecorator(ViewHandler vhandler) {

		// Not checked for null; a null handler fails with NullPointerException at the first
		// delegated call.
		originalViewHandler = vhandler;
	}

	/**
	 * @param facesContext
	 * @return Locale
	 */
	@Override
	public Locale calculateLocale(FacesContext facesContext) {
		return originalViewHandler.calculateLocale(facesContext);
	}

	/**
	 * @param facesContext
	 * @return render kit id
	 */
	@Override
	public String calculateRenderKitId(FacesContext facesContext) {
		return originalViewHandler.calculateRenderKitId(facesContext);
	}

	/**
	 * @param facesContext
	 * @param viewId
	 * @return UI view root
	 */
	@Override
	public UIViewRoot createView(FacesContext facesContext, String viewId) {
		return originalViewHandler.createView(facesContext, viewId);
	}

	/**
	 * @param facesContext
	 * @param viewId
	 * @return action
	 */
	@Override
	public String getActionURL(FacesContext facesContext, String viewId) {
		return originalViewHandler.getActionURL(facesContext, viewId);
	}

	/**
	 * @param facesContext
	 * @param path
	 * @return resource url
	 */
	@Override
	public String getResourceURL(FacesContext facesContext, String path) {
		return originalViewHandler.getResourceURL(facesContext, path);
	}

	/**
	 * @param facesContext
	 * @param viewToRender
	 * @throws IOException
	 * @throws FacesException
	 */
	@Override
	public void renderView(FacesContext facesContext, UIViewRoot viewToRender)
			throws IOException, FacesException {
		// IOException and FacesException from the wrapped handler pass through unchanged.
		originalViewHandler.renderView(facesContext, viewToRender);
	}

	/**
	 * @param facesContext
	 * @param viewId
	 * @return UI view root
	 */
	@Override
	public UIViewRoot restoreView(FacesContext facesContext, String viewId) {
		// Returns whatever the wrapped handler returns, including null when no view can be
		// restored.
		return originalViewHandler.restoreView(facesContext, viewId);
	}

	/**
	 * @param facesContext
	 * @throws IOException
	 */
	@Override
	public void writeState(FacesContext facesContext) throws IOException {
		originalViewHandler.writeState(facesContext);
	}
}

/*
 * Response state manager for PDF output that writes no view state into the response and only logs
 * each call. Restore lookups return null for both the tree structure and the component state, so
 * this manager gives back no saved view.
 */
package com.pa.fw.renderkit.pdf;

import java.io.IOException;

import javax.faces.application.StateManager;
import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;
import org.apache.myfaces.renderkit.MyfacesResponseStateManager;

public class PDFResponseStateManager extends MyfacesResponseStateManager
{
	private static Logger logger = Logger.getLogger(PDFResponseStateManager.class);

    /**
     * Writes nothing to the response, so the PDF carries no state field.
     */
    public void writeState(FacesContext facescontext, StateManager.SerializedView serializedview)
            throws IOException {
    	logger.info("PDFResponseStateManager: writeState FacesContext SerializedView");
    }

    public void writeStateAsUrlParams(FacesContext facescontext, StateManager.SerializedView serializedview)
            throws IOException {
    	logger.info("PDFResponseStateManager: writeStateAsUrlParams FacesContext SerializedView");
    }

    public Object getTreeStructureToRestore(FacesContext context, String viewId) {
    	logger.info("PDFResponseStateManager: getTreeStructureToRestore FacesContext String viewId");
        return null;
    }

    public Object getComponentStateToRestore(FacesContext context) {
    	logger.info("PDFResponseStateManager: getComponentStateToRestore FacesContext");
        return null;
    }
}

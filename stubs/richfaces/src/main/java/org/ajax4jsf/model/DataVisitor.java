/*
 * Stand-in for the Ajax4jsf class org.ajax4jsf.model.DataVisitor, written for this project
 * because no public registry serves RichFaces 3.3.
 */
package org.ajax4jsf.model;

import java.io.IOException;

import javax.faces.context.FacesContext;

/**
 * Called by {@link ExtendedDataModel#walk} once for each row of the walked range, in row order.
 */
public interface DataVisitor {

	void process(FacesContext context, Object rowKey, Object argument) throws IOException;
}

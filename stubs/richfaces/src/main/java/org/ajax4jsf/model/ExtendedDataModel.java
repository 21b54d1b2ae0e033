/*
 * Stand-in for the Ajax4jsf class org.ajax4jsf.model.ExtendedDataModel, written for this project
 * because no public registry serves RichFaces 3.3.
 */
package org.ajax4jsf.model;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;

/**
 * A data model whose rows are reached by key rather than by index: a component walks a range of
 * rows to learn their keys, then selects each row by setting its key.
 */
public abstract class ExtendedDataModel extends DataModel {

	/**
	 * Selects the row with this key; null selects no row.
	 */
	public abstract void setRowKey(Object key);

	public abstract Object getRowKey();

	/**
	 * Hands the key of each row in the range to the visitor, in row order.
	 */
	public abstract void walk(FacesContext context, DataVisitor visitor, Range range, Object argument)
			throws IOException;
}

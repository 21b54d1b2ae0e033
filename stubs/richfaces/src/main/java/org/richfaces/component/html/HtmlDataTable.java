/*
 * Stand-in for the RichFaces class org.richfaces.component.html.HtmlDataTable, written for this
 * project because no public registry serves RichFaces 3.3.
 */
package org.richfaces.component.html;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;

import org.ajax4jsf.model.DataVisitor;
import org.ajax4jsf.model.ExtendedDataModel;
import org.ajax4jsf.model.SequenceRange;

/**
 * The standard data table, rendered by the standard table renderer, that also shows an
 * {@link ExtendedDataModel}: it walks the model over the rows on show (first, rows) and, for each
 * row index, selects the row by the key the walk gave for it.
 */
public class HtmlDataTable extends javax.faces.component.html.HtmlDataTable {

	/** Row keys of the last walk, by row index. */
	private transient Map<Integer, Object> rowKeys;

	private transient ExtendedDataModel walkedModel;

	private transient int walkedFirst;

	private transient int walkedRows;

	@Override
	public void setRowIndex(int rowIndex) {
		DataModel model = getDataModel();
		if (model instanceof ExtendedDataModel) {
			ExtendedDataModel extended = (ExtendedDataModel) model;
			extended.setRowKey(rowIndex < 0 ? null : getRowKeys(extended).get(rowIndex));
		}
		super.setRowIndex(rowIndex);
	}

	private Map<Integer, Object> getRowKeys(ExtendedDataModel model) {
		final int first = getFirst();
		int rows = getRows();
		if (rowKeys == null || walkedModel != model || walkedFirst != first || walkedRows != rows) {
			final Map<Integer, Object> keys = new HashMap<Integer, Object>();
			try {
				model.walk(getFacesContext(), new DataVisitor() {
					public void process(FacesContext context, Object rowKey, Object argument) {
						keys.put(first + keys.size(), rowKey);
					}
				}, new SequenceRange(first, rows), null);
			} catch (IOException e) {
				throw new FacesException(e);
			}
			rowKeys = keys;
			walkedModel = model;
			walkedFirst = first;
			walkedRows = rows;
		}
		return rowKeys;
	}

	/** Each phase walks the model afresh, so rows changed by the previous phase are seen. */
	private void forgetRowKeys() {
		rowKeys = null;
		walkedModel = null;
	}

	@Override
	public void processDecodes(FacesContext context) {
		forgetRowKeys();
		super.processDecodes(context);
	}

	@Override
	public void processValidators(FacesContext context) {
		forgetRowKeys();
		super.processValidators(context);
	}

	@Override
	public void processUpdates(FacesContext context) {
		forgetRowKeys();
		super.processUpdates(context);
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		forgetRowKeys();
		super.encodeBegin(context);
	}
}

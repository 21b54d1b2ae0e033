/*
 * Stand-in for the RichFaces class org.richfaces.model.selection.SimpleSelection, written for
 * this project because no public registry serves RichFaces 3.3.
 */
package org.richfaces.model.selection;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The keys of the rows selected in a table, each once, in the order they were selected.
 */
public class SimpleSelection implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Set<Object> keys = new LinkedHashSet<Object>();

	public void addKey(Object rowKey) {
		keys.add(rowKey);
	}

	public Iterator<Object> getKeys() {
		return keys.iterator();
	}

	public void clear() {
		keys.clear();
	}
}

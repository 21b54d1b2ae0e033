/*
 * Stand-in for the row selection of the RichFaces 3.3 tables (written for this project because no
 * public registry serves RichFaces 3.3): the table posted the keys of the rows the user selected,
 * and the page's SimpleSelection got them.
 */
package esg.stubs.richfaces;

import java.util.Iterator;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import org.richfaces.model.selection.SimpleSelection;

/**
 * A SimpleSelection as a page posts it: the selected rows' indexes (the row keys of a list),
 * separated by commas, e.g. "0,2". Registered for the class, so an input bound to a
 * SimpleSelection uses it.
 */
public class SelectionConverter implements Converter {

	public Object getAsObject(FacesContext context, UIComponent component, String value) {
		SimpleSelection selection = new SimpleSelection();
		for (String key : value == null ? new String[0] : value.split(",")) {
			if (key.trim().length() > 0) {
				selection.addKey(Integer.valueOf(key.trim()));
			}
		}
		return selection;
	}

	public String getAsString(FacesContext context, UIComponent component, Object value) {
		StringBuilder keys = new StringBuilder();
		if (value instanceof SimpleSelection) {
			for (Iterator<Object> i = ((SimpleSelection) value).getKeys(); i.hasNext();) {
				keys.append(keys.length() == 0 ? "" : ",").append(i.next());
			}
		}
		return keys.toString();
	}
}

package com.pa.fw.client.components.selection.selectonebygroup;

import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.model.SelectItem;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import org.apache.myfaces.component.html.ext.HtmlSelectOneRadio;
import org.apache.myfaces.shared_impl.util.MessageUtils;

/**
 * A custom HtmlSelectOne. It renders a 2 pane widget: a list of groups and
 * the radio buttons of the selected group.
 */
public class HTMLSelectOneByGroup extends HtmlSelectOneRadio {

	/**
	 * Component type.
	 */
	public static final String COMPONENT_TYPE = "pa.selection.SelectOneByGroup";
	/**
	 * Component family.
	 */
	public static final String COMPONENT_FAMILY = "javax.faces.SelectOne";
	/**
	 * The default renderer
	 */
	public static final String DEFAULT_RENDERER = "com.pa.SelectOneByGroupRenderer";

	// Map Map<headerLabel, List<SelectItem>>
	private Map<String, List<SelectItem>> items;
	private String height;
	private String width;
	private String containerStyle;
	private String containerStyleClass;
	private String listPaneTitle;

	public HTMLSelectOneByGroup() {
		setRendererType(DEFAULT_RENDERER);
	}

	/**
	 * The slot order here must match the indexes read in restoreState; adding a field means
	 * growing the array and changing both methods.
	 */
	public Object saveState(FacesContext context) {
		Object values[] = new Object[7];
		values[0] = super.saveState(context);
		values[1] = items;
		values[2] = height;
		values[3] = width;
		values[4] = containerStyle;
		values[5] = containerStyleClass;
		values[6] = listPaneTitle;
		return values;
	}

	/**
	 * Reads the array built by saveState, with the super state at index 0 and this class's fields
	 * at 1 to 6 in the same order.
	 */
	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		items = (Map<String, List<SelectItem>>) values[1];
		height = (String) values[2];
		width = (String) values[3];
		containerStyle = (String) values[4];
		containerStyleClass = (String) values[5];
		listPaneTitle = (String) values[6];
	}

	/**
	 * @see javax.faces.component.UIInput#validateValue(javax.faces.context.FacesContext,
	 *      java.lang.Object)
	 */
	protected void validateValue(FacesContext context, Object convertedValue) {

		// The required check is performed, then the value must be one of the
		// offered items and pass the attached validators.
		boolean empty = (convertedValue == null)
				|| ((convertedValue instanceof String) && (((String) convertedValue).length() == 0));

		// If it is required and empty, then the user has not supplied a valid
		// value
		if (isRequired() && empty) {
			MessageUtils.addMessage(FacesMessage.SEVERITY_ERROR, REQUIRED_MESSAGE_ID, new Object[] {MessageUtils.getLabel(context, this)}, getClientId(context), context);
			setValid(false);
			return;
		}

		// An empty value is accepted when not required, without checking the offered items. A
		// non-empty value must appear in one of the groups.
		if (!empty && !isOfferedValue(convertedValue)) {
			setValid(false);
		}
		if (empty) {
			return;
		}
		for (Validator validator : getValidators()) {
			try {
				validator.validate(context, this, convertedValue);
			} catch (ValidatorException e) {
				setValid(false);
				if (e.getFacesMessage() != null) {
					context.addMessage(getClientId(context), e.getFacesMessage());
				}
			}
		}
	}

	/**
	 * Searches every group, not only the one shown, so a value from any group passes. A null map
	 * rejects every value, and null groups are skipped. A string value also matches an item whose
	 * value prints the same, so a submitted "5" matches an item holding Integer 5. The caller
	 * never passes null here.
	 */
	private boolean isOfferedValue(Object value) {
		Map<String, List<SelectItem>> groups = getItems();
		if (groups == null) {
			return false;
		}
		for (List<SelectItem> group : groups.values()) {
			if (group == null) {
				continue;
			}
			for (SelectItem item : group) {
				Object itemValue = item.getValue();
				if (value.equals(itemValue)
						|| (itemValue != null && value instanceof String && value.equals(itemValue.toString()))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * get the actual list of items for the select
	 * 
	 * @return Map<String, List<SelectItem>>.
	 */
	public Map<String, List<SelectItem>> getItems() {
		// get the actual data if there's value binding
		if (items != null) {
			return items;
		} else {

			// Only used while no local map is set. The bound value is not stored, so every call
			// evaluates the binding again.
			ValueBinding vb = getValueBinding("items");
			return vb != null ? (Map) vb.getValue(getFacesContext()) : null;
		}
	}

	/**
	 * set the list of items for the select
	 */
	public void setItems(Map<String, List<SelectItem>> items) {
		this.items = items;
	}

	/**
	 * get the height of the main table 
	 * 
	 * @return String.
	 */
	public String getHeight() {
		// get the actual data if there's value binding
		if (height != null) {
			return height;
		} else {

			// Same pattern for every attribute below: any non-null local value, even "", hides the
			// binding.
			ValueBinding vb = getValueBinding("height");
			return vb != null ? (String) vb.getValue(getFacesContext()) : null;
		}
	}

	/**
	 * set the height
	 */
	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * get the width of the main table 
	 * 
	 * @return String.
	 */
	public String getWidth() {
		// get the actual data if there's value binding
		if (width != null) {
			return width;
		} else {

			ValueBinding vb = getValueBinding("width");
			return vb != null ? (String) vb.getValue(getFacesContext()) : null;
		}
	}

	/**
	 * set the width
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * get inline style attribute for the main table 
	 * 
	 * @return String.
	 */
	public String getContainerStyle() {
		// get the actual data if there's value binding
		if (containerStyle != null) {
			return containerStyle;
		} else {

			ValueBinding vb = getValueBinding("containerStyle");
			return vb != null ? (String) vb.getValue(getFacesContext()) : null;
		}
	}

	/**
	 * set the inline style
	 */
	public void setContainerStyle(String containerStyle) {
		this.containerStyle = containerStyle;
	}

	/**
	 * get style class for the main table 
	 * 
	 * @return String.
	 */
	public String getContainerStyleClass() {
		// get the actual data if there's value binding
		if (containerStyleClass != null) {
			return containerStyleClass;
		} else {

			ValueBinding vb = getValueBinding("containerStyleClass");
			return vb != null ? (String) vb.getValue(getFacesContext()) : null;
		}
	}

	/**
	 * set the style class
	 */
	public void setContainerStyleClass(String containerStyleClass) {
		this.containerStyleClass = containerStyleClass;
	}

	/**
	 * get the header text for the left pane (list pane)
	 * 
	 * @return String.
	 */
	public String getListPaneTitle() {
		// get the actual data if there's value binding
		if (listPaneTitle != null) {
			return listPaneTitle;
		} else {

			ValueBinding vb = getValueBinding("listPaneTitle");
			return vb != null ? (String) vb.getValue(getFacesContext()) : null;
		}
	}

	/**
	 * set the header text
	 */
	public void setListPaneTitle(String listPaneTitle) {
		this.listPaneTitle = listPaneTitle;
	}
	
}

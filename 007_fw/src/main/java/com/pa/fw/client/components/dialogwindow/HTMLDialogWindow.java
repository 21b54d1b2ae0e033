/*
 * JSF command component for a dialog window, carrying height, width and style, the name of a
 * managed page bean, a JavaScript success callback, a parent item name, an init-content method
 * expression and a DialogWindowDataModel. HTMLDialogWindowTag sets these from tag attributes.
 * HTMLDialogWindowRenderer then copies the callback, parent item and init method into the data
 * model, registers the model and writes hidden inputs. Most getters resolve through
 * JSF12ComponentsUtil.getObjectProperty, passing the property name, so a value expression bound
 * under that name can be consulted. Button configurations added to the component are forwarded
 * into the data model.
 */
package com.pa.fw.client.components.dialogwindow;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;

import javax.el.MethodExpression;
import javax.faces.component.UICommand;
import javax.faces.context.FacesContext;

public class HTMLDialogWindow extends UICommand implements ButtonContainer  {
	/**
	 * COMPONENT_TYPE and DEFAULT_RENDERER are the strings HTMLDialogWindowTag returns from
	 * getComponentType and getRendererType.
	 */
	public static final String COMPONENT_TYPE = "pa.DialogWindow";
	public static final String COMPONENT_FAMILY = "com.pa.fw.client.components.Navigation";
	public static final String DEFAULT_RENDERER = "com.pa.DialogWindow";

	private String height;
	private String width;
	private String style;
	private String pageId;
	private String javaScriptMethodToExecuteOnSuccess;
	private String parentItem;

	/**
	 * Kept as an expression, not an evaluated value. The renderer reads only its expression
	 * string.
	 */
	private MethodExpression initContentMethod;

	/**
	 * Usually supplied by the value expression the tag binds as dialogWindowDataModel, which is
	 * why code reads it through the getter, not the field.
	 */
	private DialogWindowDataModel dialogWindowDataModel;

	/**
	 * Constructor; sets the default renderer type.
	 */
	public HTMLDialogWindow() {
		super();
		// Sets DEFAULT_RENDERER so that an instance created without the tag still gets the dialog
		// window renderer type.
		setRendererType(DEFAULT_RENDERER);
	}

	@Override
	public boolean addButtonConfiguration(final String buttonName, final ButtonConfig buttonConfig) {
		// Uses the getter so a bound model is found even when the field is null. With no model,
		// the button is dropped and false tells the caller.
		final DialogWindowDataModel dataModel = getDialogWindowDataModel();
		if(dataModel == null){
			return false;
		}
		dataModel.addButtonConfiguration(buttonName, buttonConfig);
		return true;
	}
	
	/** 
	 * This returns the pre-defined component family for the Command Component
	 */
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/**
	 * This causes this component to save state for the StateHolder interface.
	 *
	 * @return The state
	 */
	public Object saveState(final FacesContext context) {
		// Slot 0 holds the superclass state and slots 1 to 7 hold the fields. restoreState reads
		// the same indices, so adding a field means growing the array and changing both methods
		// together. The dialogWindowDataModel field is not in the array.
		final Object[] array = new Object[8];
		array[0] = super.saveState(context);
		array[1] = height;
		array[2] = width;
		array[3] = style;
		array[4] = pageId;
		array[5] = javaScriptMethodToExecuteOnSuccess;
		array[6] = initContentMethod;
		array[7] = parentItem;
		return array;
	}

	/**
	 * This causes this component to restore state for the StateHolder interface.
	 */
	public void restoreState(final FacesContext context, final Object state) {
		final Object[] array = (Object[]) state;
		// Reads the slots in exactly the order saveState wrote them. A mismatch would cast the
		// wrong value or throw ClassCastException.
		super.restoreState(context, array[0]);
		height = (String) array[1];
		width = (String) array[2];
		style = (String) array[3];
		pageId = (String) array[4];
		javaScriptMethodToExecuteOnSuccess = (String) array[5];
		initContentMethod = (MethodExpression) array[6];
		parentItem = (String) array[7];
	}

	/**
	 * @return the height
	 */
	public String getHeight() {
		// Passes the field both as the local value and as the fallback, together with the property
		// name that getObjectProperty uses for an expression lookup.
		return JSF12ComponentsUtil.getObjectProperty(this, height, "height", height);
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(final String height) {
		this.height = height;
	}

	/**
	 * @return the width
	 */
	public String getWidth() {
		return JSF12ComponentsUtil.getObjectProperty(this, width, "width", width);
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(final String width) {
		this.width = width;
	}

	/**
	 * Get style
	 * 
	 * @return the style
	 */
	public String getStyle() {
		return JSF12ComponentsUtil.getObjectProperty(this, style, "style", style);
	}

	/**
	 * Set style
	 * @param style
	 */
	public void setStyle(final String style) {
		this.style = style;
	}

	/**
	 * @return the pageId
	 */
	public String getPageId() {
		return JSF12ComponentsUtil.getObjectProperty(this, pageId, "pageId", pageId);
	}

	/**
	 * @param pageId
	 *            the pageId to set
	 */
	public void setPageId(final String pageId) {
		this.pageId = pageId;
	}

	/**
	 *  Get DialogWindowDataModel
	 * 
	 * @return the data model
	 */
	public DialogWindowDataModel getDialogWindowDataModel() {
		// Can return null when neither the field nor the lookup yields a model, which is the case
		// where addButtonConfiguration returns false.
		return JSF12ComponentsUtil.getObjectProperty(this, dialogWindowDataModel, "dialogWindowDataModel", dialogWindowDataModel);
	}

	/**
	 * Set DialogWindowDataModel
	 * @param dialogWindowDataModel
	 */
	public void setDialogWindowDataModel(final DialogWindowDataModel dialogWindowDataModel) {
		this.dialogWindowDataModel = dialogWindowDataModel;
	}

	public String getJavaScriptMethodToExecuteOnSuccess() {
		return JSF12ComponentsUtil.getObjectProperty(this, javaScriptMethodToExecuteOnSuccess, "javaScriptMethodToExecuteOnSuccess", javaScriptMethodToExecuteOnSuccess);
	}

	public void setJavaScriptMethodToExecuteOnSuccess(final String javaScriptMethodToExecuteOnSuccess) {
		this.javaScriptMethodToExecuteOnSuccess = javaScriptMethodToExecuteOnSuccess;
	}

	public String getParentItem() {
		return JSF12ComponentsUtil.getObjectProperty(this, parentItem, "parentItem", parentItem);
	}

	public void setParentItem(final String parentItem) {
		this.parentItem = parentItem;
	}

	public MethodExpression getInitContentMethod() {
		// Unlike the other getters, this reads the field directly with no expression lookup.
		return initContentMethod;
	}

	public void setInitContentMethod(final MethodExpression initContentMethod) {
		this.initContentMethod = initContentMethod;
	}
	
}

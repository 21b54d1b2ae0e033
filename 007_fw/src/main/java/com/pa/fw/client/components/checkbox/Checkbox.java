/*
 * Holds the attributes of a JSF checkbox input that a separate renderer draws, and carries them
 * across requests through saveState and restoreState. Several getters pass the locally set field,
 * the attribute name and a default to JSF12ComponentsUtil.getObjectProperty. onclick, binding,
 * readonly, imgSrc and labelMaxLength are returned straight from their fields. The value may be a
 * Boolean or a CheckboxCheckedType, which getValueStr turns into a string, and the label getters
 * derive both a possibly shortened label and a tooltip from the same labelValue.
 */
package com.pa.fw.client.components.checkbox;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.util.report.ReportDisplayUtils;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

public class Checkbox extends UIInput {
	public final static String COMPONENT_TYPE = "pa.Checkbox";
	public final static String COMPONENT_FAMILY = "pa.Checkbox";
	public final static String DEFAULT_RENDERER = "com.pa.CheckboxRenderer";

	private String imgSrc;
	private String parentElement;
	private boolean isParentElement;
	private String alt;
	private String onclick;
	private Boolean disabled;
	private String binding;
	private String parentId;
	private String labelValue;
	private boolean readonly;
	private String extraData;

	private String labelMaxLength;
	private String labelStyleClass;


	/**
	 * Sets the renderer type so JSF looks up the renderer registered under DEFAULT_RENDERER.
	 */
	public Checkbox() {
		super();
		setRendererType(DEFAULT_RENDERER);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/**
	 * Each field sits at a fixed index that restoreState reads back with matching casts. A new
	 * field therefore needs a larger array and the same index in both methods. Slot 0 holds the
	 * UIInput state.
	 */
	@Override
	public Object saveState(FacesContext context) {
		Object values[] = new Object[15];
		values[0] = super.saveState(context);
		values[2] = imgSrc;
		values[3] = parentElement;
		values[4] = isParentElement;
		values[5] = alt;
		values[6] = onclick;
		values[7] = disabled;
		values[8] = binding;
		values[9] = parentId;
		values[10] = labelValue;
		values[11] = readonly;
		values[12] = extraData;
		values[13] = labelMaxLength;
		values[14] = labelStyleClass;

		return values;
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		imgSrc = (String) values[2];
		parentElement = (String) values[3];
		isParentElement = (Boolean) values[4];
		alt = (String) values[5];
		onclick = (String) values[6];
		disabled = (Boolean) values[7];
		binding = (String) values[8];
		parentId = (String) values[9];
		labelValue = (String) values[10];
		readonly = (Boolean) values[11];
		extraData = (String) values[12];
		labelMaxLength = (String) values[13];
		labelStyleClass = (String) values[14];
	}


	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}


	public boolean getIsParentElement() {
		return JSF12ComponentsUtil.getObjectProperty(this, isParentElement,
				"isParentElement", false);
	}

	public void setIsParentElement(boolean isParentElement) {
		this.isParentElement = isParentElement;
	}


	public String getParentElement() {
		return JSF12ComponentsUtil.getObjectProperty(this, parentElement,
				"parentElement", null);
	}

	public void setParentElement(String parentElementStr) {
		this.parentElement = parentElementStr;
	}

	public String getParentId() {
		return JSF12ComponentsUtil.getObjectProperty(this, parentId,
				"parentId", null);
	}

	public void setParentId(String parentIdStr) {
		this.parentId = parentIdStr;
	}


	//--- string value begin
	public String getValueStr() {
		Object obj = super.getValue();
		if (obj == null) {
			return null;
		}

		if (obj instanceof Boolean) {
			return obj.toString();
		} else {
			if (obj instanceof CheckboxCheckedType) {
				return ((CheckboxCheckedType) obj).getItemName();
			} else {
				return null;
			}
		}
	}
	//--- string value end


	public String getAlt() {
		return JSF12ComponentsUtil.getObjectProperty(this, alt,
				"alt", null);
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}


	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}


	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}


	/**
	 * The max length is read from the field only and parsed with new Integer, so a non-numeric
	 * string throws NumberFormatException. Without a max length the label is returned whole.
	 */
	public String getLabelValue() {
		String value = JSF12ComponentsUtil.getObjectProperty(this, labelValue, "labelValue", null);
		if(this.labelMaxLength!=null) {
			return ReportDisplayUtils.shortenString(value, new Integer(labelMaxLength), 3, "...");
		}
		return value;
	}

	/**
	 * The tooltip prefers alt and otherwise uses the full labelValue, so a label cut by
	 * labelMaxLength still exposes its whole text as the title.
	 */
	public String getLabelTitle() {

		String tooltip = JSF12ComponentsUtil.getObjectProperty(this, alt, "alt", null);

		if (tooltip == null) {

			tooltip = JSF12ComponentsUtil.getObjectProperty(this, labelValue, "labelValue", null);
		}
		return tooltip;
	}

	public void setLabelValue(String labelValue) {
		this.labelValue = labelValue;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	/**
	 * The Boolean field is null when never set, and false is passed as the default.
	 */
	public boolean isDisabled() {
		return JSF12ComponentsUtil.getObjectProperty(this, disabled, "disabled", false);
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}


	public String getExtraData() {
		return JSF12ComponentsUtil.getObjectProperty(this, extraData, "extraData", null);
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public String getLabelMaxLength() {
		return labelMaxLength;
	}

	public void setLabelMaxLength(String labelMaxLength) {
		this.labelMaxLength = labelMaxLength;
	}

	public String getLabelStyleClass() {
		return JSF12ComponentsUtil.getObjectProperty(this, labelStyleClass, "labelStyleClass", null);
	}

	public void setLabelStyleClass(String labelStyleClass) {
		this.labelStyleClass = labelStyleClass;
	}

}

/*
 * Tag handler that copies the attributes set on the page into a Radio component. Each plain
 * attribute is copied only when non-null, so an unset attribute leaves the component's own default
 * in place. labelValue is kept as a ValueExpression and passed to UIComponentELTagUtils by
 * property name. release clears the fields so the handler can be reused.
 */
package com.pa.fw.client.components.radio;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagBase;
import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class RadioTag extends UIComponentELTagBase {
	private String value;
	private String alt;
	private String onclick;
	/**
	 * A Boolean rather than a primitive, so null can mean "not set" and the component keeps its
	 * false default.
	 */
	private Boolean disabled;
	private String binding;
	private ValueExpression labelValue;
	private String labelId;
	private String groupName;

	public String getComponentType() {
		return Radio.COMPONENT_TYPE;
	}

	public String getRendererType() {
		return null;
	}

	@Override
	protected void setProperties(UIComponent component) {
		super.setProperties(component);
		// The cast relies on the component having been created from Radio.COMPONENT_TYPE.
		Radio radio = (Radio) component;
		if (value != null)
			radio.setValue(value);
		if (alt != null)
			radio.setAlt(alt);
		if (onclick != null)
			radio.setOnclick(onclick);
		if (disabled != null)
			radio.setDisabled(disabled);
		if (binding != null)
			radio.setBinding(binding);
		// Only labelValue is handed to the utility under the property name "labelValue" instead of
		// going through a Radio setter.
		UIComponentELTagUtils.setStringProperty(component, "labelValue",
				labelValue);
		if (labelId != null)
			radio.setLabelId(labelId);
		if (groupName != null)
			radio.setGroupName(groupName);
	}

	@Override
	public void release() {
		super.release();
		// value is reset to "false" rather than null, so a reused handler with no value attribute
		// still passes "false" to the component in setProperties.
		value = "false";
		alt = null;
		onclick = null;
		disabled = null;
		binding = null;
		labelValue = null;
		labelId = null;
		groupName = null;
	}

	public String getAlt() {
		return alt;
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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public ValueExpression getLabelValue() {
		return labelValue;
	}

	public void setLabelValue(ValueExpression labelValue) {
		this.labelValue = labelValue;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}

/*
 * Renders one radio choice as a hidden input holding the current value, plus an image whose source
 * reflects that value, and reads the value back on postback. The value field holds either a
 * literal item name or a binding expression. getValue and decode both check for the expression
 * form and route it through an EL ValueExpression, reading or writing a Boolean or a RadioType.
 * The hidden input is named by the client id, which is the key decode reads. Encoding reuses or
 * creates a label child, and restoreState must read the saveState array in the same order it was
 * written.
 */
package com.pa.fw.client.components.radio;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;

import java.io.IOException;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIInput;
import javax.faces.component.html.HtmlOutputLabel;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Radio button rendered as an image backed by a hidden input. The component
 * relies on the JavaScript functions in scripts/components/radio.js and adds
 * a reference to that script to the page head while encoding.
 */
public class Radio extends UIInput {
	public static final String COMPONENT_TYPE = "pa.Radio";
	public static final String COMPONENT_FAMILY = "pa.Radio";
	private String value = "";

	private String imgSrc;
	private String alt;
	private String onclick;
	private boolean disabled;
	private String binding;

	private String labelValue;
	private String labelId;
	private String groupName;

	public Radio() {
		// No renderer is used, and getRendererType also returns null, so encodeBegin writes all
		// the markup itself.
		setRendererType(null);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	@Override
	public String getRendererType() {
		return null;
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		// An unrendered component writes nothing and skips the superclass encodeBegin.
		if (!isRendered())
			return;

		ResponseWriter writer = context.getResponseWriter();
		encodeRadio(writer, context);
		writer.flush();
		super.encodeBegin(context);
	}

	public void encodeRadio(ResponseWriter writer, FacesContext context)
			throws IOException {
		// groupName is required because the image id and the radioOnClick call both embed it, and
		// the check throws before any markup is written.
		if (groupName == null)
			throw new IllegalArgumentException(
					"Radio Component: groupName is a mandaroty field");
		if (value == null)
			value = RadioType.FALSE.getItemName();

		// getValue resolves a binding expression to an item name. A null result falls back to
		// "false".
		String valueStr = getValue();
		if (valueStr == null) {
			valueStr = RadioType.FALSE.getItemName();
		}

		// A disabled radio always shows the disabled-unchecked image, whatever its value.
		// Otherwise RadioType pairs the value with an image, so "true" gives
		// images/common/components/radio/checked.gif.
		if (isDisabled())
			imgSrc = RadioType.DISABLED_UNCHECKED.getImgSrc();
		else {
			if (valueStr != null)
				imgSrc = RadioType.getEnumByName(valueStr).getImgSrc();
		}

		// For client id f:r and group g, the image id is f:r_g and the hidden input id is
		// f:r_g_hidden, while the input name stays f:r, the key decode reads.
		String name = getClientId(context);
		String imgId = name + "_" + groupName;
		String idStr = imgId + "_hidden";

		writer.startElement("Input", this);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("value", valueStr, "value");
		writer.writeAttribute("name", name, "name");
		writer.writeAttribute("id", idStr, null);
		writer.endElement("Input");

		writer.startElement("Img", this);
		writer.writeAttribute("src", imgSrc, null);

		if (alt != null)
			writer.writeAttribute("alt", alt, "alt");
		if (isDisabled())
			writer.writeAttribute("disabled", disabled, "disabled");
		writer.writeAttribute("onMouseOver", "radioOnMouseOver(this)", null);
		writer.writeAttribute("onMouseOut", "radioOnMouseOut(this)", null);
		writer.writeAttribute("value", valueStr, "value");
		writer.writeAttribute("id", imgId, null);

		// The group handler runs first, and the page's own onclick text is appended after it.
		StringBuffer onClickStr = new StringBuffer();
		onClickStr.append("radioOnClick(this,'" + groupName + "');");
		if (this.onclick != null) {
			onClickStr.append(this.onclick);
		}

		writer.writeAttribute("onclick", onClickStr, null);
		writer.endElement("Img");

		// When label text is set, an existing HtmlOutputLabel child is reused (the last one found
		// wins), so repeated encodes do not add duplicates. Otherwise a label is created and added
		// as a child. The label targets the hidden input, and clicking it forwards a click to the
		// image.
		if (labelValue != null) {
			writer.write("&nbsp;");
			HtmlOutputLabel label = null;
			for (Object child : getChildren()) {
				if (child instanceof HtmlOutputLabel)
					label = (HtmlOutputLabel) child;
			}
			boolean created = label == null;
			if (created)
				label = (HtmlOutputLabel) context.getApplication()
						.createComponent("javax.faces.HtmlOutputLabel");
			if (labelId != null)
				label.setId(labelId);
			label.setValue(labelValue);
			label.setFor(idStr);
			label.setOnclick("document.getElementById('" + imgId + "').click()");
			if (created)
				getChildren().add(label);
		}
		// radio.js is registered in the page head because the handlers written above call
		// functions defined there.
		FacesHTMLUtils.addJavascriptRefToHead("scripts/components/radio.js",
				true);
	}

	/**
	 * All markup is written in encodeBegin, so nothing is added at the end.
	 */
	@Override
	public void encodeEnd(FacesContext context) throws IOException {

	}

	@Override
	public Object saveState(FacesContext context) {
		// The slot order must match restoreState: slot 0 holds the superclass state and slots 1 to
		// 9 hold the fields. Adding a field means growing the array and updating both methods.
		Object[] values = new Object[10];
		values[0] = super.saveState(context);
		values[1] = value;
		values[2] = imgSrc;
		values[3] = alt;
		values[4] = onclick;
		values[5] = disabled;
		values[6] = binding;

		values[7] = labelValue;
		values[8] = labelId;
		values[9] = groupName;

		return (values);
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		value = (String) values[1];
		imgSrc = (String) values[2];
		alt = (String) values[3];
		onclick = (String) values[4];
		// Unboxes the Boolean that saveState autoboxed from the primitive field.
		disabled = (Boolean) values[5];
		binding = (String) values[6];
		labelValue = (String) values[7];
		labelId = (String) values[8];
		groupName = (String) values[9];
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	@Override
	public String getValue() {
		FacesContext context = FacesContext.getCurrentInstance();
		// A literal item name is returned as is, while an expression is evaluated against the
		// current context.
		if (JSF12ComponentsUtil.isBindingExpression(this.value)) {
			return getValueForBindedRadio(context);
		} else {
			return this.value;
		}
	}

	/**
	 * A Boolean result becomes "true" or "false". Any other result is cast to RadioType and its
	 * item name is returned. A null result or a null expression yields "false".
	 */
	private String getValueForBindedRadio(FacesContext context) {
		ValueExpression valueExpression = context.getApplication()
				.getExpressionFactory().createValueExpression(
						context.getELContext(), this.value, Object.class);
		if (valueExpression != null) {
			Object object = valueExpression
					.getValue(context.getELContext());
			if (object instanceof Boolean) {
				return object.toString();
			} else {
				RadioType radioType = (RadioType) valueExpression
						.getValue(context.getELContext());
				if (radioType != null)
					return radioType.getItemName();
			}
		}
		return RadioType.FALSE.getItemName();
	}

	public void setValue(String value) {
		this.value = value;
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

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public void decode(FacesContext context) {
		Map<String, String> requestParameterMap = context.getExternalContext()
				.getRequestParameterMap();
		String valueStr = requestParameterMap
				.get(getClientId(context));
		// Without a binding expression the field is overwritten, so a missing parameter sets it to
		// null, and encodeRadio then renders that as "false".
		if (valueStr != null
				&& JSF12ComponentsUtil.isBindingExpression(this.value)) {
			setValueForBindedRadio(context, valueStr);
		} else {
			this.value = valueStr;
		}

	}

	/**
	 * The model's current type decides the conversion. A Boolean model gets new Boolean(valueStr),
	 * which is true only for "true" in any case. Otherwise the string is looked up by item name in
	 * RadioType, which gives null when no item name matches.
	 */
	private void setValueForBindedRadio(FacesContext context, String valueStr) {
		ValueExpression valueExpression;
		valueExpression = context.getApplication().getExpressionFactory()
				.createValueExpression(
						context.getELContext(), value, Object.class);
		if (valueExpression != null) {
				Object object = valueExpression
						.getValue(context.getELContext());
				if (object instanceof Boolean) {
					valueExpression.setValue(context.getELContext(), new Boolean(valueStr));
				} else {
					RadioType radioType = RadioType.getEnumByName(valueStr);
					valueExpression.setValue(context.getELContext(),
							radioType);
				}
		}
	}

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getLabelValue() {
		return labelValue;
	}

	public void setLabelValue(String labelValue) {
		this.labelValue = labelValue;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

}

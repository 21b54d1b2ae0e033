/*
 * Holds the state of an image-based checkbox input: its value plus the label, parent grouping,
 * disabled, readonly and extra data settings that CheckboxRenderer reads when it writes the hidden
 * input and image. The matching tag gives each attribute either to a setter as literal text or to
 * the component as a value expression. Most getters pass the local field, the attribute name and a
 * default to WssCustomComponentUtil.getObjectProperty. saveState and restoreState carry the fields
 * across requests in a fixed array layout, so both must change together.
 */
package com.welrizo.shared.app.client.components.checkbox;

import com.pa.fw.client.util.report.ReportDisplayUtils;
import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

/**
 * <p> The Checkbox component is a custom replacement for the
 * h:selectbooleancheckbox or h:selectManyCheckbox. It is rendered as an
 * image backed by a hidden input carrying the checked value.
 *
 * ex.
 * <wss:checkbox style="display:inline;float:left;" isParentElement="True" parentElement="AdvancedReporting_Slider" parentId="AdvancedReporting_Slider_ID" value="true" labelValue="QoS" onclick="QuotasPanelMainControllerBean.applyModified({$rich:component()[name+'_ID']['id']});return true;"></wss:checkbox>
 *
 *
 * <checkbox> <parentElement> id of the parent element this checkbox belongs to.
 * <parentId> id of self (overrides the generated id of the image).
 * <labelValue> The label that is shown next to the check box.
 * <onclick> The java script to be invoked.
 *
 */
@SuppressWarnings({ "NonJREEmulationClassesInClientCode", "UnusedDeclaration" })
public class Checkbox extends UIInput {
    public static final String COMPONENT_TYPE = "welrizo.Checkbox";
    public static final String COMPONENT_FAMILY = "welrizo.Checkbox";
    // Set by the constructor, and this is the renderer used, since the tag supplies no renderer
    // type of its own.
    public static final String DEFAULT_RENDERER = "com.welrizo.CheckboxRenderer";

    // CheckboxRenderer passes these three to WssCustomComponentUtil when adding the checkbox
    // assets to the page head, and ASSETS_RESOURCE_PATH also gives the base of the image URLs in
    // CheckboxCheckedType.
    protected static final String ASSETS_RESOURCE_PATH = "web-resources/components/checkbox/";
    protected static final String ASSETS_FILE_NAME = "checkbox";
    protected static final String ATTR_ASSETS_ADDED = "wssCheckboxAssetsAdded";

    public Checkbox() {
        setRendererType(DEFAULT_RENDERER);
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    // Slot 0 holds the UIInput state and slots 2 to 14 hold the fields in declaration order. Slot
    // 1 is left null and restoreState never reads it. A new field needs a larger array here and
    // the same index in restoreState.
    public Object saveState(final FacesContext context) {
        Object value[] = new Object[15];
        value[0] = super.saveState(context);
        value[2] = imgSrc;
        value[3] = parentElement;
        value[4] = isParentElement;
        value[5] = alt;
        value[6] = onclick;
        value[7] = disabled;
        value[8] = binding;
        value[9] = parentId;
        value[10] = labelValue;
        value[11] = readonly;
        value[12] = extraData;
        value[13] = labelMaxLength;
        value[14] = labelStyleClass;
        return ((Object) (value));
    }

    public void restoreState(final FacesContext context, final Object state) {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        imgSrc = ((String) values[2]);
        parentElement = ((String) values[3]);
        // The Boolean slots are unboxed into the primitive fields isParentElement and readonly,
        // while disabled stays a Boolean, so a null for it is kept.
        isParentElement = ((Boolean) values[4]);
        alt = ((String) values[5]);
        onclick = ((String) values[6]);
        disabled = ((Boolean) values[7]);
        binding = ((String) values[8]);
        parentId = ((String) values[9]);
        labelValue = ((String) values[10]);
        readonly = ((Boolean) values[11]);
        extraData = ((String) values[12]);
        labelMaxLength = ((String) values[13]);
        labelStyleClass = ((String) values[14]);
    }

    private String imgSrc;
    private String parentElement;
    private boolean isParentElement;
    private String alt;
    private String onclick;
    // A Boolean, so it can stay null when the tag gave no literal value; isDisabled passes FALSE
    // as the default.
    private Boolean disabled;
    private String binding;
    private String parentId;
    private String labelValue;
    private boolean readonly;
    private String extraData;
    // Kept as text and parsed only in getLabelValue.
    private String labelMaxLength;
    private String labelStyleClass;

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(final String imgSrc) {
        this.imgSrc = imgSrc;
    }

    // The primitive field is boxed for the call with FALSE as the default, and the result is
    // unboxed back to boolean.
    public boolean getIsParentElement() {
        return WssCustomComponentUtil.getObjectProperty(this, isParentElement, "isParentElement", Boolean.FALSE);
    }

    public void setIsParentElement(final boolean isParentElement) {
        this.isParentElement = isParentElement;
    }

    @SuppressWarnings({ "MethodOverridesPrivateMethodOfSuperclass", "UnusedDeclaration" })
    public String getParentElement() {
        return WssCustomComponentUtil.getObjectProperty(this, parentElement, "parentElement", null);
    }

    public void setParentElement(final String parentElementStr) {
        parentElement = parentElementStr;
    }

    public String getParentId() {
        return WssCustomComponentUtil.getObjectProperty(this, parentId, "parentId", null);
    }

    public void setParentId(final String parentIdStr) {
        parentId = parentIdStr;
    }

    // Maps the input value to the text the renderer looks up. A Boolean gives "true" or "false",
    // and a CheckboxCheckedType gives its item name, so SEMI gives "semi". Null or any other type,
    // a String included, gives null, which the renderer then replaces with "false".
    public String getValueStr() {
        final Object obj = super.getValue();
        if (obj == null) {
            return null;
        }
        if (obj instanceof Boolean) {
            return obj.toString();
        }
        if (obj instanceof CheckboxCheckedType) {

            return ((CheckboxCheckedType) obj).getItemName();
        }
        return null;
    }

    public String getAlt() {
        return WssCustomComponentUtil.getObjectProperty(this, alt, "alt", null);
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

    // The label is shortened only when labelMaxLength is set. That text is parsed with new
    // Integer, so a non-numeric value throws NumberFormatException.
    public String getLabelValue() {
        String value = WssCustomComponentUtil.getObjectProperty(this, labelValue, "labelValue", null);
        if (labelMaxLength != null) {
            value = ReportDisplayUtils.shortenString(value, new Integer(labelMaxLength), 3, "...");
        }
        return value;
    }

    // The tooltip prefers alt and falls back to the label text read straight through
    // getObjectProperty, so it stays the full label even when getLabelValue shortens it.
    public String getLabelTitle() {
        String tooltip = WssCustomComponentUtil.getObjectProperty(this, alt, "alt", null);
        if (tooltip == null) {
            tooltip = WssCustomComponentUtil.getObjectProperty(this, labelValue, "labelValue", null);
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

    public boolean isDisabled() {
        return WssCustomComponentUtil.getObjectProperty(this, disabled, "disabled", Boolean.FALSE);
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public String getExtraData() {
        return WssCustomComponentUtil.getObjectProperty(this, extraData, "extraData", null);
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
        return WssCustomComponentUtil.getObjectProperty(this, labelStyleClass, "labelStyleClass", null);
    }

    public void setLabelStyleClass(String labelStyleClass) {
        this.labelStyleClass = labelStyleClass;
    }
}

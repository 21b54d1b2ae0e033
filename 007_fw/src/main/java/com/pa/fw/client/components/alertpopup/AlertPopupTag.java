/*
 * Maps the alert popup's tag attributes onto an AlertPopup component. setProperties copies the
 * string attributes, and the two enum attributes only when they are set, after the superclass has
 * applied its own. release clears every field so a reused tag instance carries nothing over to its
 * next use.
 */
package com.pa.fw.client.components.alertpopup;

import javax.faces.component.UIComponent;

import org.apache.myfaces.taglib.html.ext.HtmlPanelGroupTag;

public class AlertPopupTag extends HtmlPanelGroupTag {

    private String id;
    private String name;
    private String displayText;
    private String displayTitle;
    private IconStyleType iconStyle;
    private ButtonStyleType buttonStyle;


    public String getComponentType() {
        return AlertPopup.COMPONENT_TYPE;
    }

    /**
     * Returning null means the tag sets no renderer type, so the one from the AlertPopup
     * constructor stays in place.
     */
    @Override public String getRendererType() {
        return null;
    }

    @Override protected void setProperties(UIComponent component) {
        super.setProperties(component);

        setStringProperty(component, "id", id);
        setStringProperty(component, "name", name);
        setStringProperty(component, "displayText", displayText);
        setStringProperty(component, "displayTitle", displayTitle);

        // Enum values are passed as enum constants, and only when set.
        if (iconStyle != null) {
            // Putting a value under a property name in a component's attribute map goes to that
            // property's setter, here setIconStyle.
            component.getAttributes().put("iconStyle", iconStyle);
        }
        if (buttonStyle != null) {
            component.getAttributes().put("buttonStyle", buttonStyle);
        }
    }

    @Override public void release() {
        super.release();
        id = null;
        name = null;
        displayText = null;
        displayTitle = null;
        iconStyle = null;
        buttonStyle = null;
    }

    public ButtonStyleType getButtonStyle() {
        return buttonStyle;
    }

    public void setButtonStyle(ButtonStyleType buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public IconStyleType getIconStyle() {
        return iconStyle;
    }

    public void setIconStyle(IconStyleType iconStyle) {
        this.iconStyle = iconStyle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.pa.fw.client.components.graphicimage;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.context.FacesContext;

/** UI component which extends HtmlGraphicImage and keeps its own value, title, width, height,
  * rendered, style and style class properties.
 *
 *
 */
public class GraphicImage extends HtmlGraphicImage {
    public static final String COMPONENT_TYPE = "pa.GraphicImage";

    private String value = null;
    private String title = null;
    private String width = null;
    private String height = null;
    private Boolean rendered = null;
    private String style = null;
    private String styleClass = null;

    /**
     * The slot order must match saveState exactly. A new field needs a slot in both methods and a
     * larger array.
     */
    @Override
    public void restoreState(FacesContext context, Object state) {
        Object[] values = (Object[])state;
        super.restoreState(context, values[0]);
        this.value = (String)values[1];
        this.title = (String)values[2];
        this.width = (String)values[3];
        this.height = (String)values[4];
        this.rendered = (Boolean)values[5];
        this.style = (String)values[6];
        this.styleClass = (String)values[7];
    }

    @Override
    public Object saveState(FacesContext context) {
        // Slot 0 holds the superclass state; slots 1 to 7 hold this class's fields.
        Object[] values = new Object[8];
        values[0] = super.saveState(context);
        values[1] = value;
        values[2] = title;
        values[3] = width;
        values[4] = height;
        values[5] = rendered;
        values[6] = style;
        values[7] = styleClass;
        return values;
    }

    /** get the value on this component. the value property is used as the filename of the image.
     * @return The value of the property.
     */
    @Override
    public String getValue() {
        // Each getter passes its field, its property name and a fallback to
        // JSF12ComponentsUtil.getObjectProperty. Only rendered gives a non-null fallback.
        return JSF12ComponentsUtil.getObjectProperty(this, this.value, "value", null);
    }

    /** set the value for the filename if the image to be pointed to.
     * @param value The value to set.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /** gets tooltip text for the component.
     * @return The value of the property.
     */
    @Override
    public String getTitle() {
        return JSF12ComponentsUtil.getObjectProperty(this, this.title, "title", null);
    }

    /** set the tool tip text for the component.
     * @param title The value to set.
     */
    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /** gets width for the component.
     * @return The value of the property.
     */
    @Override
    public String getWidth() {
        return JSF12ComponentsUtil.getObjectProperty(this, this.width, "width", null);
    }

    /** set the width for the component.
     * @param width The value to set.
     */
    @Override
    public void setWidth(String width) {
        this.width = width;
    }

    /** gets height for the component.
     * @return The value of the property.
     */
    @Override
    public String getHeight() {
        return JSF12ComponentsUtil.getObjectProperty(this, this.height, "height", null);
    }

    /** set the height for the component.
     * @param height The value to set.
     */
    @Override
    public void setHeight(String height) {
        this.height = height;
    }

    /** gets value for rendered property.
     * @return The value of the property.
     */
    public Boolean getRendered() {
        // This Boolean getter has a different name from the inherited isRendered and does not
        // override it. Its fallback is Boolean.FALSE.
        return JSF12ComponentsUtil.getObjectProperty(this, this.rendered, "rendered", Boolean.FALSE);
    }

    /** set the value of rendered property of the component.
     * @param rendered The rendered property value to be set.
     */
    public void setRendered(Boolean rendered) {
        // This is an overload taking Boolean, not an override of setRendered(boolean). Only calls
        // resolved to this signature store into the field.
        this.rendered = rendered;
    }

    /** gets value of the HTML style attribute.
     * @return the value of the component's style attribute
     */
    public String getStyle() {
        return JSF12ComponentsUtil.getObjectProperty(this, this.style, "style", null);
    }

    /** sets the value of the HTML style attribute
     * @param style the value of the style attribute of the renderd HTML for this component.
     */
    @Override
    public void setStyle(String style) {
        this.style = style;
    }

    /** get the css style class
     * @return the value of the css class attribute of the renderer HTML for this component.
     */
    public String getStyleClass() {
        return JSF12ComponentsUtil.getObjectProperty(this, this.styleClass, "styleClass", null);
    }

    /** sets the CSS class attribute of rendered HTML for the component.
     * @param styleClass The value to be set.
     */
    @Override
    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }



}

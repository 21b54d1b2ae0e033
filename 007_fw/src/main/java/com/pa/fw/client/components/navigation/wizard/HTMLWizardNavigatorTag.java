/*
 * Creates an HTMLWizardNavigator with its navigator renderer and copies the tag's four attributes
 * onto it. height, width and profileManagerKey are set through the string property helper.
 * dataModel is installed as a value binding, so the component can resolve the WizardDataModel that
 * the nested wizard item tags fill.
 */
package com.pa.fw.client.components.navigation.wizard;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class HTMLWizardNavigatorTag extends UIComponentELTag {

    private ValueExpression height, width, profileManagerKey, dataModel;

    public String getComponentType() {
        return HTMLWizardNavigator.COMPONENT_TYPE;
    }

    public String getRendererType() {
        return HTMLWizardNavigator.DEFAULT_RENDERER;
    }

    public void release() {
        super.release();
        // Resets all four expressions so that a reused tag instance starts empty.
        this.height = this.width = this.profileManagerKey = null;
        this.dataModel = null;
    }

    protected void setProperties( UIComponent component ) {
        super.setProperties( component );
        UIComponentELTagUtils.setStringProperty( component, "height", height );
        UIComponentELTagUtils.setStringProperty( component, "width", width );
        UIComponentELTagUtils.setStringProperty(component, "profileManagerKey", profileManagerKey);
        // dataModel is registered as a binding, not a string property, so the object the
        // expression yields is what the component resolves.
        UIComponentELTagUtils.setValueBinding( FacesContext.getCurrentInstance(), component, "dataModel", this.dataModel );
    }

    public ValueExpression getHeight() {
        return height;
    }

    public void setHeight( ValueExpression height ) {
        this.height = height;
    }

    public ValueExpression getWidth() {
        return width;
    }

    public void setWidth( ValueExpression width ) {
        this.width = width;
    }

    public ValueExpression getProfileManagerKey() {
        return profileManagerKey;
    }

    public void setProfileManagerKey(ValueExpression profileManagerKey) {
        this.profileManagerKey = profileManagerKey;
    }

    public ValueExpression getDataModel() {
        return this.dataModel;
    }

    public void setDataModel(ValueExpression dataModel) {
        this.dataModel = dataModel;
    }

}

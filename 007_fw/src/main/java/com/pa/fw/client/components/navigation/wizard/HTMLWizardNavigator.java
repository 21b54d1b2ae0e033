/*
 * Top-level wizard panel that holds the height, width and profileManagerKey settings and hands all
 * item and button bookkeeping to a WizardDataModel obtained through getDataModel. During page
 * build, HTMLWizardItemTag adds items through addWizardItem. HTMLWizardItem later looks them up by
 * name with findWizardItem to attach buttons. Each of these calls has no effect and returns false
 * or null when no data model is available.
 */
package com.pa.fw.client.components.navigation.wizard;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.WizardDataModel;
import com.pa.fw.client.displayableelements.controls.WizardItem;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

public class HTMLWizardNavigator extends UIPanel implements ButtonContainer{
    public static final String COMPONENT_TYPE = "pa.navigation.WizardNavigator";

    public static final String COMPONENT_FAMILY = "com.pa.fw.client.components.Navigation";

    public static final String DEFAULT_RENDERER = "com.pa.WizardNavigatorRenderer";

    private String height, width, profileManagerKey;

    private WizardDataModel dataModel;

    public HTMLWizardNavigator() {
        setRendererType(DEFAULT_RENDERER);
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    @Override
    public Object saveState(FacesContext context) {
        // dataModel is not saved, so after a restore on a new instance the field is null unless
        // setDataModel is called; slots 1 to 3 must keep the order that restoreState reads.
        Object[] values = new Object[4];
        values[0] = super.saveState( context );
        values[1] = height;
        values[2] = width;
        values[3] = profileManagerKey;
        return  values ;
    }

    @Override
    public void restoreState(FacesContext context, Object state) {
        Object values[] = (Object[]) state;
        super.restoreState( context, values[0] );
        height = (String) values[1];
        width = (String) values[2];
        profileManagerKey= (String) values[3];
    }

    @Override
    public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig){
        //Find the WizardDataModel, if it exists.
        WizardDataModel dataModel = getDataModel();
        if(dataModel != null) {
            dataModel.addButtonConfiguration(buttonName, buttonConfig);
            return true;
        }

        return false;
    }

    public boolean addWizardItem(WizardItem wizardItem) {
        // A null item is rejected before the model is looked up; a null item and a missing model
        // both return false.
        if(wizardItem != null) {

            WizardDataModel dataModel = getDataModel();
            if(dataModel != null) {
                dataModel.addWizardItem(wizardItem);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null both when there is no model and when the model's own lookup finds nothing, so
     * callers cannot tell the two cases apart.
     */
    public WizardItem findWizardItem(String wizardItemId) {
        WizardItem wizardItem = null;
        WizardDataModel dataModel = getDataModel();
        if(dataModel != null) {
            wizardItem = dataModel.findWizardItem(wizardItemId);
        }
        return wizardItem;
    }

    // Bindable properties and attributes

    public String getHeight() {
        return JSF12ComponentsUtil.getObjectProperty(this, height, "height", height);
    }

    public void setHeight( String height ) {
        this.height = height;
    }

    public String getWidth() {
        return JSF12ComponentsUtil.getObjectProperty(this, width, "width", width);
    }

    public void setWidth( String width ) {
        this.width = width;
    }

    public String getProfileManagerKey() {
        return JSF12ComponentsUtil.getObjectProperty(this, profileManagerKey, "profileManagerKey", profileManagerKey);
    }

    public void setProfileManagerKey( String profileManagerKey ) {
        this.profileManagerKey = profileManagerKey;
    }

    /**
     * The field is passed to JSF12ComponentsUtil as both the local value and the fallback for the
     * "dataModel" property.
     */
    public WizardDataModel getDataModel() {
        return JSF12ComponentsUtil.getObjectProperty(this, this.dataModel, "dataModel", this.dataModel);
    }

    public void setDataModel(WizardDataModel dataModel) {
        this.dataModel = dataModel;
    }

}

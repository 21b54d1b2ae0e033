/*
 * Represents one wizard step as a panel group that keeps a name across requests and passes button
 * configurations to the matching WizardItem in its parent HTMLWizardNavigator. The name links this
 * component to the WizardItem that HTMLWizardItemTag registered under the same id.
 * addButtonConfiguration succeeds only when the item's direct parent is a navigator whose data
 * model already holds an item with that name.
 */
package com.pa.fw.client.components.navigation.wizard;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.WizardItem;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

public class HTMLWizardItem extends HtmlPanelGroup implements ButtonContainer{
    public static final String COMPONENT_TYPE = "pa.WizardItem";

    public static final String COMPONENT_FAMILY = "javax.faces.Panel";

    public static final String DEFAULT_RENDERER = "javax.faces.Group";

    private String name;

    public HTMLWizardItem() {
        setRendererType(DEFAULT_RENDERER);
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    @Override
    public Object saveState(FacesContext context) {
        // Slot 0 holds the superclass state and slot 1 the name, and restoreState reads the same
        // positions, so both methods must change together if a field is added.
        Object[] values = new Object[2];
        values[0] = super.saveState( context );
        values[1] = name;
        return  values ;
    }

    @Override
    public void restoreState(FacesContext context, Object state) {
        Object values[] = (Object[]) state;
        super.restoreState( context, values[0] );
        name = (String) values[1];
    }

    // Bindable properties and attributes

    public String getName() {
        // The stored field is passed to JSF12ComponentsUtil as both the local value and the
        // fallback for the "name" property.
        return JSF12ComponentsUtil.getObjectProperty(this, name, "name", name);
    }

    public void setName( String name ) {
        this.name = name;
    }

    @Override
    public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig){

        //Find the parent WizardNavigator, if it exists.
        UIComponent parent = getParent();
        // Returns false if the parent is any other component, if the navigator has no data model,
        // or if no item matches this name.
        if(parent instanceof HTMLWizardNavigator) {
            HTMLWizardNavigator wizardNavigator = (HTMLWizardNavigator) parent;
            String wizardItemId = getName();
            WizardItem wizardItem = wizardNavigator.findWizardItem(wizardItemId);

            if(wizardItem != null) {
                wizardItem.addButtonConfiguration(buttonName, buttonConfig);
                return true;
            }
        }

        return false;
    }

}

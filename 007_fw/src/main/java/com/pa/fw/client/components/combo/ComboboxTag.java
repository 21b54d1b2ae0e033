/*
 * JSP tag handler that creates a Combobox rendered by the combobox renderer and copies its
 * optionsList attribute onto it.
 */
package com.pa.fw.client.components.combo;

import java.util.Collection;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagBase;

public class ComboboxTag extends UIComponentELTagBase {



    private ValueExpression optionsList;

    public ValueExpression getOptionsList() {
        return optionsList;
    }
    public void setOptionsList(ValueExpression optionsList) {
        this.optionsList = optionsList;
    }




    public String getComponentType() {
        return(Combobox.COMPONENT_TYPE);
    }

    public String getRendererType() {
        return(Combobox.DEFAULT_RENDERER);
    }


    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        Combobox comp = (Combobox) component;



        // A non-literal expression is stored on the component and evaluated on each read; literal
        // text is evaluated once here and set as the collection directly.
        if (optionsList != null) {
            if (!optionsList.isLiteralText())
                comp.setValueExpression("optionsList", optionsList);
            else
                comp.setOptionsList((Collection<ComboElement>)optionsList.getValue(getELContext()));
        }

    }

    public void release() {
        super.release();

		// Cleared so a reused handler does not apply this attribute again.
		optionsList = null;
    }

}

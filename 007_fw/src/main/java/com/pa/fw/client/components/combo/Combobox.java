package com.pa.fw.client.components.combo;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import java.util.Collection;
import java.util.Collections;

import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;

/**
 * Component renders as a text-box with a list of matching words
 * under the given input,
 * in which the user may select a value which will be copied to the original input.
 */
public class Combobox extends HtmlInputText {
    /**
     * The component type.
     */
    public static final String COMPONENT_TYPE = "pa.Combobox";

    /**
     * The component family.
     */
    public static final String COMPONENT_FAMILY = "pa.Combobox";

    /**
     * The default renderer.
     */
    public static final String DEFAULT_RENDERER = "com.pa.ComboboxRenderer";

    private Collection<ComboElement> optionsList;

    /**
     * Basic constructor.
     */
    public Combobox() {
        setRendererType(DEFAULT_RENDERER);
    }

    public Object saveState(FacesContext context) {
        Object[] arrayOfSerializables = new Object[3];

        arrayOfSerializables[0] = super.saveState(context);
        arrayOfSerializables[1] = optionsList;


        return arrayOfSerializables;
    }

    public void restoreState(FacesContext context, Object state) {
        Object[] arrayOfSerializables = (Object[])state;

        super.restoreState(context, arrayOfSerializables[0]);
        optionsList=(Collection<ComboElement>)arrayOfSerializables[1];
    }



    public String getFamily() {
        return (COMPONENT_FAMILY);
    }

    public Collection<ComboElement> getOptionsList() {
        return JSF12ComponentsUtil.getObjectProperty(this,optionsList, "optionsList", Collections.emptyList());
    }
    public void setOptionsList(Collection<ComboElement> optionsList) {
        this.optionsList = optionsList;
    }
}

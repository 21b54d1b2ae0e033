/*
 * A JSF panel component that holds height and width strings and a dialog data model whose button
 * configurations are drawn in the panel footer by the renderer. The data model is resolved lazily:
 * a model given to the setter wins, then a "dataModel" value expression, and if neither exists a
 * new model is built from the component id and cached. Only height and width go into the saved
 * component state, so the model is resolved again after a state restore.
 */
package com.pa.fw.client.components.pannelwindow;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.components.dialogwindow.DialogWindowDataModel;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;

import javax.el.ValueExpression;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

public class HTMLPanelWindow extends UIPanel implements ButtonContainer {
    public static final String COMPONENT_TYPE = "pa.PanelWindow";
    public static final String COMPONENT_FAMILY = "com.pa.fw.client.components.Window";
    public static final String DEFAULT_RENDERER = "com.pa.PanelWindow";
	private String height;
	private String width;
	private DialogWindowDataModel dataModel;
	
    public HTMLPanelWindow() {
        setRendererType(DEFAULT_RENDERER);
    }
    
	/**
	 * Returns false only when getDataModel yields null, which can only happen when a bound
	 * "dataModel" expression evaluates to null, because without a binding a model is always
	 * created.
	 */
	public boolean addButtonConfiguration(String buttonName,ButtonConfig buttonConfig) {
		DialogWindowDataModel dataModel = getDataModel();
		if (dataModel==null) {
			return false;
		}
		dataModel.addButtonConfiguration(buttonName,buttonConfig);
		return true;
	}

	public String getFamily() {
        return COMPONENT_FAMILY;
    }

    public Object saveState(FacesContext context) {
        // The array layout (0 = superclass state, 1 = height, 2 = width) must match the indexes
        // read back in restoreState.
        Object values[] = new Object[3];
        values[0] = super.saveState(context);
        values[1] = height;
        values[2] = width;
        return ((Object) (values));
    }

    public void restoreState(FacesContext context, Object state) {
        Object values[] = ((Object[])state);
        super.restoreState(context, values[0]);
        height = (String)values[1];
        width = (String)values[2];
    }

	public String getHeight() {
		return JSF12ComponentsUtil.getObjectProperty(this,height,"height",height);
	}
	
	public void setHeight(String height) {
		this.height = height;
	}
	
	public String getWidth() {
		return JSF12ComponentsUtil.getObjectProperty(this,width,"width",width);
	}
	
	public void setWidth(String width) {
		this.width = width;
	}

	public DialogWindowDataModel getDataModel() {
		// A model set by setDataModel or created below is reused on every call.
		if (dataModel==null) {
			javax.el.ValueExpression ve = getValueExpression("dataModel");
			if (null == ve ) {
				String id = this.getId();
				// With no binding, the model is keyed by the plain component id with an empty
				// second argument and kept in the field, so every later call returns this same
				// instance.
				dataModel = new DialogWindowDataModel(id,"");
				return dataModel;
			}
			// A bound model is not stored in the field, so the expression is evaluated again on
			// each call.
			return (DialogWindowDataModel)ve.getValue(FacesContext.getCurrentInstance().getELContext());
		}
		return dataModel;
	}

	public void setDataModel(DialogWindowDataModel dataModel) {
		this.dataModel = dataModel;
	}
}

/*
 * Holds an inner menu's data model and height as a JSF panel component, and routes button and
 * column registration into that model. Every collaborator reaches the model through getDataModel.
 * That method returns an explicitly set model first, then evaluates the 'dataModel' value
 * expression, and otherwise creates and caches a model named after the component id.
 * addButtonConfiguration, addInnerMenuColumn, addInnerMenuColumnForGroup and findInnerMenuColumn
 * all go through that lookup, so they act on whichever model it yields at the time of the call.
 * Besides the superclass state, only height is kept across state saving.
 */
package com.pa.fw.client.components.navigation.innerMenu;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumn;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumnGroup;
import com.pa.fw.client.displayableelements.controls.InnerMenuDataModel;

import javax.el.ValueExpression;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

/**
 * A JSF Component extension that renders an inner menu from its data model.
 */
public class HTMLInnerMenuNavigator2 extends UIPanel implements ButtonContainer,InnerMenuColumnContainer
{
    /**
     * Returned by HTMLInnerMenuNavigator2Tag.getComponentType, so the tag and this class agree on
     * the type name.
     */
    public static final String COMPONENT_TYPE = "pa.navigation.InnerMenuNavigator2";
    public static final String COMPONENT_FAMILY = "com.pa.fw.client.components.Navigation";
    /**
     * Set by the constructor and also returned by the tag's getRendererType.
     */
    public static final String DEFAULT_RENDERER = "com.pa.InnerMenuRenderer2";

    /**
     * Holds a locally set or lazily created model. It stays null while the model comes from a
     * value expression, so that expression is evaluated on every getDataModel call.
     */
    private InnerMenuDataModel dataModel;
    /**
     * Local height value; while it is null, getHeight resolves the value through
     * JSF12ComponentsUtil with "100%" passed as the default.
     */
    private String height;


    public HTMLInnerMenuNavigator2()
    {
        setRendererType(DEFAULT_RENDERER);
    }

    public String getFamily()
    {
        return COMPONENT_FAMILY;
    }

    @Override	
    public Object saveState(FacesContext context)
    {
        // Slot 0 holds the superclass state and slot 1 the height. dataModel is not saved, so
        // after a restore getDataModel re-resolves or recreates the model.
        Object values[] = new Object[4];
        values[0] = super.saveState(context);
        values[1] = this.height;
        return values;
    }

    @Override
    public void restoreState(FacesContext context, Object state)
    {
        // Expects the array produced by saveState, read in the same slot order.
        Object[] values = (Object[])state;
        super.restoreState(context, values[0]);
        this.height = (String)values[1];
    }

    public InnerMenuDataModel getDataModel()
    {
        if (this.dataModel == null) 
        {
            // Without a 'dataModel' binding, a fresh model is created from the component id and
            // cached. A bound value is returned as evaluated and is never cached in the field.
            ValueExpression ve = getValueExpression("dataModel");
            if (null == ve)
            {
                String id = getId();
                this.dataModel = new InnerMenuDataModel(id);
                return this.dataModel;
            }
            else
                return (InnerMenuDataModel)ve.getValue(FacesContext.getCurrentInstance().getELContext());
        }
        else
            return this.dataModel;
    }

    public void setDataModel(InnerMenuDataModel dataModel)
    {
        this.dataModel = dataModel;
    }

    public String getHeight()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, this.height, "height", "100%");
    }

    public void setHeight(String height)
    {
        this.height = height;
    }


    /**
     * Always reports success, because the button config is handed to the model unconditionally.
     */
    public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig)
    {
        InnerMenuDataModel dataModel = getDataModel();
        dataModel.addButtonConfiguration(buttonName, buttonConfig); 
        return true;
    }
    
	public boolean addInnerMenuColumn(InnerMenuColumn innerMenuColumn)
    {
    	// A null column is rejected with false and leaves the model untouched.
    	if (innerMenuColumn == null ) return false;
        InnerMenuDataModel dataModel = getDataModel();
        dataModel.addMenuColumn(innerMenuColumn);
        return true;
    }
    

	/**
	 * Returns false only when an argument is null. If groupId matches no column, or matches a
	 * plain column rather than an InnerMenuColumnGroup, nothing is added but true is still
	 * returned.
	 */
	public boolean addInnerMenuColumnForGroup(String groupId,
			InnerMenuColumn innerMenuColumn) 
	{
		if (innerMenuColumn == null || groupId == null) return false;
		InnerMenuColumn col = findInnerMenuColumn(groupId);
		if (col !=null && col instanceof InnerMenuColumnGroup) {
			InnerMenuColumnGroup group = (InnerMenuColumnGroup)col;
			group.addInnerMenuColumn(innerMenuColumn);
		}
		
		return true;
	}

	/**
	 * Delegates to the model's lookup by column id; addInnerMenuColumnForGroup uses the same
	 * lookup to locate its target group.
	 */
	public InnerMenuColumn findInnerMenuColumn(String columnId)
	{
		InnerMenuDataModel dataModel = getDataModel();
		return dataModel.findInnerMenuColumn(columnId);
	}

}

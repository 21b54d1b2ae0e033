/*
 * JSP tag handler that creates a component of the type returned below and pairs it with the
 * renderer type returned below. On top of the base data table attributes, it holds height, width,
 * renderForPrint and groupingTableDataModel as strings. setProperties copies them onto the
 * component, and release clears them before the handler is reused.
 */
package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.FacesUtils;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_tomahawk.taglib.html.HtmlDataTableTagBase;

public class HtmlDataTableGroupedTag extends HtmlDataTableTagBase {

    private String groupingTableDataModel; 
    private String height;
    private String width;   
    private String renderForPrint;   
    
	public String getComponentType() 
	{		
		return "com.pa.proxy.HtmlDataTableGrouped";
	}
    
	public String getRendererType() 
	{
		return "com.pa.proxy.HtmlDataTableGroupedRenderer";
	}
	
	/**
	 * Clears the extra attributes along with the base ones so a pooled handler does not carry them
	 * into its next use.
	 */
	@Override
    public void release() 
    { 
        super.release(); 
        groupingTableDataModel =null;
        height = null;
        width = null;
        renderForPrint = null;
    }
	
	@Override
	protected void setProperties(UIComponent component) 
	{
		super.setProperties(component);
		
        setStringProperty(component, "height", height);
        setStringProperty(component, "width", width);
        setBooleanProperty(component, "renderForPrint", renderForPrint);        
		// Only the data model is bound as a value expression, typed String; when that attribute is
		// absent, no binding is set.
		if (getGroupingTableDataModel() != null) {				           
            ValueExpression vb = FacesUtils.getValueExpression(getGroupingTableDataModel(), String.class);
			component.setValueExpression("groupingTableDataModel", vb);
		}
	}

	public String getGroupingTableDataModel() {
		return groupingTableDataModel;
	}

	public void setGroupingTableDataModel(String groupingTableDataModel) {
		this.groupingTableDataModel = groupingTableDataModel;
	}

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getRenderForPrint() {
        return renderForPrint;
    }

    public void setRenderForPrint(String renderForPrint) {
        this.renderForPrint = renderForPrint;
    }
}

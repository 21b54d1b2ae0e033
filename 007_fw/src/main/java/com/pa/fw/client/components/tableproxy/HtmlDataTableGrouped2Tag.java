/*
 * JSP tag handler that creates a HtmlDataTableGrouped2 with the grouped renderer and passes four
 * extra attributes to it. The container sets each attribute as a ValueExpression. setProperties
 * copies them to the component after the inherited table attributes, and release clears them along
 * with the inherited ones, so a reused tag instance keeps no values.
 */
package com.pa.fw.client.components.tableproxy;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;
import org.apache.myfaces.taglib.html.HtmlDataTableTag;

public class HtmlDataTableGrouped2Tag extends HtmlDataTableTag {

	private ValueExpression height;
	private ValueExpression width;
	private ValueExpression renderForPrint;
	private ValueExpression groupingTableDataModel;
	
    public String getComponentType() {
        return HtmlDataTableGrouped2.COMPONENT_TYPE;
    }

    public String getRendererType() {
        // Names the same renderer type that the component constructor sets.
        return HtmlDataTableGrouped2.DEFAULT_RENDERER;
    }

    public void release() {
        super.release();
        this.height = null;
        this.width = null;
        this.renderForPrint = null;
        this.groupingTableDataModel = null;
    }

    /**
     * height and width are set as strings and renderForPrint as a boolean. groupingTableDataModel
     * is stored as a value binding, which the component's getter resolves by the name
     * groupingTableDataModel.
     */
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        UIComponentELTagUtils.setStringProperty(component, "height", height);
        UIComponentELTagUtils.setStringProperty(component, "width", width);
        UIComponentELTagUtils.setBooleanProperty(component, "renderForPrint", renderForPrint);
        UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(), component, "groupingTableDataModel", groupingTableDataModel);
    }

	public ValueExpression getHeight() {
		return height;
	}

	public void setHeight(ValueExpression height) {
		this.height = height;
	}

	public ValueExpression getWidth() {
		return width;
	}

	public void setWidth(ValueExpression width) {
		this.width = width;
	}

	public ValueExpression getRenderForPrint() {
		return renderForPrint;
	}

	public void setRenderForPrint(ValueExpression renderForPrint) {
		this.renderForPrint = renderForPrint;
	}

	public ValueExpression getGroupingTableDataModel() {
		return groupingTableDataModel;
	}

	public void setGroupingTableDataModel(ValueExpression groupingTableDataModel) {
		this.groupingTableDataModel = groupingTableDataModel;
	}
	
}

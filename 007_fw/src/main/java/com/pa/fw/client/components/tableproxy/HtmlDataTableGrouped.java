package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.util.table.GroupingDataTableDataModel;

import javax.faces.context.FacesContext;

import org.apache.myfaces.component.html.ext.HtmlDataTable;

/**
 * JSF special Table Component<br>
 * To use in 2 modes:<br>
 * - with a data model (pass variables where asked to the UIComponent and avoid asking for the datamodel on the getValue() method)<br>
 * - without a data model with the default UIComponent approach, getting the data model as an expression
 */
public class HtmlDataTableGrouped extends HtmlDataTable {
	
    public static final String COMPONENT_TYPE = "com.pa.proxy.HtmlDataTableGrouped";
    public static final String DEFAULT_RENDERER = "com.pa.proxy.HtmlDataTableGroupedRenderer";
	
	// PROPERTIES

	private String height;
	private String width;
	private Boolean renderForPrint;
	// CAREFUL TO SAVE/RESTORE NEW PROPS IN saveState/restoreState

	private GroupingDataTableDataModel<?> groupingTableDataModel;
	
    /**
     * Create a data table component.
     * 
     */
    public HtmlDataTableGrouped() {
        super();
        // Uses the MyFaces table renderer type, not DEFAULT_RENDERER, so this component renders
        // with that renderer unless a tag or caller sets another type.
        this.setRendererType("org.apache.myfaces.Table");
    }
	
    /**
     * Standard state saving implementation.
     * 
     * @param context
     *            FacesContext
     * @return Object
     */
    public Object saveState(FacesContext context) {
        // The slot order must match restoreState: 0 is the superclass state, then height, width
        // and renderForPrint. A new property needs its own slot in both methods and a larger
        // array. groupingTableDataModel has no slot, so a model given through its setter is not
        // part of the saved state.
        Object values[] = new Object[4];
        values[0] = super.saveState(context);
        values[1] = this.height;
        
        values[2] = this.width;
        
        values[3] = this.renderForPrint;
        
        return (values);
    }

    /**
     * Standard state saving implementation.
     * 
     * @param context
     *            FacesContext
     * @param state
     *            Object
     */
    public void restoreState(FacesContext context, Object state) {
        Object values[] = (Object[]) state;
        // The superclass state in slot 0 is restored before the local fields.
        super.restoreState(context, values[0]);
        this.height = (String) values[1];
        this.width = (String) values[2];
        this.renderForPrint = (Boolean) values[3];
    }

	/**
	 * The height of the table
	 * @return
	 */
	public String getHeight() {
	 	return JSF12ComponentsUtil.getObjectProperty(this, this.height, "height", null);
	}

	/**
	 * The height of the table
	 */
	public void setHeight(String height) {
	    this.height = height;
	}

	/**
	 * The width of the table
	 * @return
	 */
	public String getWidth() {
	 	return JSF12ComponentsUtil.getObjectProperty(this, this.width, "width", null);
	}

	/**
	 * The width of the table
	 */
	public void setWidth(String width) {
	    this.width = width;
	}
	

	/**
	 * Whether the table is rendered for printing. Defaults to false.
	 * @return
	 */
	public Boolean getRenderForPrint() {
	 	// Boolean.FALSE is passed as the last argument, matching the default of false stated
	 	// above.
	 	return JSF12ComponentsUtil.getObjectProperty(this, this.renderForPrint, "renderForPrint", Boolean.FALSE);
	}

	/**
	 * Whether the table is rendered for printing.
	 */
	public void setRenderForPrint(Boolean renderForPrint) {
	    this.renderForPrint = renderForPrint;
	}
	
	
	/**
	 * The table data model.
	 * @return
	 */
	public GroupingDataTableDataModel<?> getGroupingTableDataModel() {
	 	return (GroupingDataTableDataModel<?>) JSF12ComponentsUtil.getObjectProperty(this, 
	 			this.groupingTableDataModel, "groupingTableDataModel", null);
	}

	/**
	 * The table data model.
	 */
	public void setGroupingTableDataModel(GroupingDataTableDataModel<?> groupingTableDataModel) {
	    this.groupingTableDataModel = groupingTableDataModel;
	}
	
}

package com.pa.fw.client.util.report;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.common.i18n.Localizer;

import javax.el.ValueExpression;
import javax.faces.component.UIColumn;
import javax.faces.component.UIParameter;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;

/**
 * Utility class to help in generation of the dynamic jsf panels
 * according to report.
 *
 */
public class ComponentReportUtil {

	/**
	 * Creates a datatable column component and all it children as specified,
	 * with header and the data as text components. 
	 * For each of the attributes, a binding expression '#{}' is allowed.
	 * 
	 * @param title - The column title to be used as the value of the header
	 * @param dataValue - The value of the inner column text value
	 * @param styleClass -  the CSS class to be used in the column
	 * @return created column component.
	 */
	public static UIColumn createDataUIColumn(String title, String dataValue, String styleClass) {
		//Create the column component
		UIColumn column = new UIColumn();
		column.setId(FacesUtils.generateId());
		
		//Create the header component
		HtmlOutputText tableTitleText = new HtmlOutputText();
		String tableTitle = title;
		// A "#{...}" value is bound as a value expression and evaluated when rendered, for example
		// per table row. Plain text is set as a literal.
		if(JSF12ComponentsUtil.isBindingExpression(tableTitle)){
			ValueExpression valueExpression = FacesUtils.getValueExpression(tableTitle,String.class);
			tableTitleText.setValueExpression("value", valueExpression);
		}else{
			tableTitleText.setValue(tableTitle);
		}
		
		//Set the header and add it to the column
		column.getFacets().put("header", tableTitleText);
		
		//Create the inner component
		HtmlOutputText colDataText = new HtmlOutputText();
		if(JSF12ComponentsUtil.isBindingExpression(dataValue)){
			// The data binding is typed Object so the bean value is not forced to a String. The
			// header and style class are typed String.
			ValueExpression valueExpression = FacesUtils.getValueExpression(dataValue,Object.class);
			colDataText.setValueExpression("value", valueExpression);
		}else{
			colDataText.setValue(dataValue);
		}
		//Set the style class
		if(JSF12ComponentsUtil.isBindingExpression(styleClass)){
			ValueExpression valueExpression = FacesUtils.getValueExpression(styleClass,String.class);
			colDataText.setValueExpression("styleClass", valueExpression);
		}else{
			colDataText.setStyleClass(styleClass);
		}
		//Add the inner text to the column
		column.getChildren().add(colDataText);
		
		return column;
	}
	
	/**
	 * Creates a nameUIColumn in which the header has a commandLink of which the user can
	 * press to get a list of all reports.
	 * 
	 * @param title - The column title to be used as the value of the name header
	 * @param dataValue - The value of the inner column text value
	 * @param linkAction - The action to be called when the hyperlink is pressed.
	 * @param BBName - The BBName to be used when calling linkAction.
	 * @return created column component.
	 */
	public static UIColumn createNameUIColumn(String title, String dataValue,String linkAction,
			String BBName){
		
		// Create the column
		UIColumn column = new UIColumn();
		column.setId(FacesUtils.generateId());
		
		// Header panel
		HtmlPanelGrid panelGrid = new HtmlPanelGrid();
		// One column makes the title and the optional link stack vertically in the header.
		panelGrid.setColumns(1);
		
		HtmlOutputText tableTitleText = new HtmlOutputText();
		if(JSF12ComponentsUtil.isBindingExpression(title)){
			ValueExpression valueExpression = FacesUtils.getValueExpression(title,String.class);
			tableTitleText.setValueExpression("value", valueExpression);
		}else{
			tableTitleText.setValue(title);
		}
		panelGrid.getChildren().add(tableTitleText);
		
		//Add the display all link
		if(linkAction != null && BBName !=null){
			// Create the link
			HtmlCommandLink commandLink = new HtmlCommandLink();
			commandLink.setId(FacesUtils.generateId());
			commandLink.setValue(Localizer.getMessage("report_display_all_report_name"));
			commandLink.setActionExpression(FacesUtils.getMethodExpression(linkAction, null));
			
			// Create the parameter
			UIParameter parm= new UIParameter();
			parm.setId(FacesUtils.generateId());
			// A click on the link submits BBName as the request parameter "subReportBBName".
			parm.setName("subReportBBName");
			parm.setValue(BBName);
			
			// Attach the parameter and add the link to the header
			commandLink.getChildren().add(parm);
			panelGrid.getChildren().add(commandLink);
		}
		column.getFacets().put("header", panelGrid);
		
		HtmlOutputText colDataText = new HtmlOutputText();
		colDataText.setId(FacesUtils.generateId());

		//if the dataValue is bindingExpression, bind it to the data text
		if(JSF12ComponentsUtil.isBindingExpression(dataValue)){
			ValueExpression valueExpression = FacesUtils.getValueExpression(dataValue,Object.class);
			colDataText.setValueExpression("value", valueExpression);
		} else {
			colDataText.setValue(dataValue);
		}
		column.getChildren().add(colDataText);
		
		return column;
	}
}

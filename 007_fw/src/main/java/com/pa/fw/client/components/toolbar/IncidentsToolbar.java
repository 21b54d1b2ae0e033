/*
 * Renders the incidents toolbar as a one-row, full-width HTML table whose cells depend on two
 * optional Boolean flags and one facet. encodeBegin writes the whole table. The cells, in order,
 * are a view switcher built from a new ThreeWayView, then the "rightSideContent" facet, then a
 * 1-pixel separator and a report-commands cell built from a new ReportCommandsPanel. encodeEnd
 * only writes the closing marker comment. Both flags are read through
 * JSF12ComponentsUtil.getObjectProperty and are carried across requests by saveState and
 * restoreState.
 */
package com.pa.fw.client.components.toolbar;

import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.threeWayView.ThreeWayView;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 *	Specific class to render toolbar for incidents management panels
 */
public class IncidentsToolbar extends UIComponentBase
{	
	public static final String COMPONENT_TYPE = "pa.IncidentsToolbar";
	
	public static final String COMPONENT_FAMILY = "pa.IncidentsToolbar";
	
	/**
	 * Null means unset, and encodeBegin treats null like false, so a cell appears only when its
	 * flag resolves to TRUE.
	 */
	private Boolean renderThreeWayView;
	private Boolean renderReportCommandPanel;
										
	
	public IncidentsToolbar()
	{
		super();
	}

	public void encodeBegin(FacesContext context) throws IOException 
	{
		ResponseWriter writer = context.getResponseWriter();
		writer.write("\n<!--  Incidents Toolbar - Start -->\n");
		//Wrapper Table
		writer.startElement("table", this);
			writer.writeAttribute("width", "100%", null);
			writer.writeAttribute("border", "0", null);
			writer.writeAttribute("cellpadding", "0", null);
			writer.writeAttribute("cellspacing", "0", null);
		
			// Each optional piece gets its own td, so the row has between zero and four cells.
			writer.startElement("tr", this);
			
				//Encode Three Way View 
				if(this.getRenderThreeWayView() != null && this.getRenderThreeWayView()) {
					writer.startElement("td", this);
					encodeThreeWayView(context);
					writer.endElement("td");
				}

				//Encode other components
				UIComponent rightSideContentFacet = this.getFacet("rightSideContent");
				// Facets are not children, so the facet is encoded here by calling its three
				// encode phases in order; without this the right-side content would never be
				// written.
				if (rightSideContentFacet != null) {
					writer.startElement("td", this);
					rightSideContentFacet.encodeBegin(context);
					rightSideContentFacet.encodeChildren(context);
					rightSideContentFacet.encodeEnd(context);
					writer.endElement("td");
				}
				
				// Checking for null before unboxing avoids a NullPointerException when the flag
				// has no value at all.
				if(this.getRenderReportCommandPanel() != null && this.getRenderReportCommandPanel()) {
					//Separator Line
					writer.startElement("td", this);
					writer.writeAttribute("class", "helpSeparatorLine", null);	
					writer.startElement("img", this);
						writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
						writer.writeAttribute("width", "1", null);
						writer.writeAttribute("height", "1", null);
						writer.writeAttribute("border", "0", null);
					writer.endElement("img");
					writer.endElement("td");
					
					//Commands Panel
					writer.startElement("td", this);
					encodeReportCommandPanel(context);
					writer.endElement("td");
				}
				
			writer.endElement("tr");
		writer.endElement("table");
		// The table is complete at this point, so nothing is left open for encodeEnd to close.
		writer.flush();
	}

	/**
	 * Renders the list / list-and-details / details view switcher.
	 * @throws IOException 
	 */
	private void encodeThreeWayView(FacesContext context) throws IOException 
	{
		// A new, unattached switcher is created on every render, so all of its settings come from
		// the fixed values below rather than from saved state.
		ThreeWayView threeWayView = (ThreeWayView)context.getApplication().createComponent("pa.ThreeWayView");
		threeWayView.setButtonHeight("16");
		threeWayView.setButtonWidth("16");
		// The three comma-separated lists line up by position, one entry per button: list,
		// list-and-details, details.
		threeWayView.setButtonClassNameList("eventsShowListButton,eventsShowListAndDetailsButton,eventsShowDetailsButton");
		threeWayView.setButtonClassRolloverNameList("eventsShowListButtonMouseOver,eventsShowListAndDetailsButtonMouseOver,eventsShowDetailsButtonMouseOver");
		threeWayView.setButtonClassClickNameList("eventsShowListButtonMouseClick,eventsShowListAndDetailsButtonMouseClick,eventsShowDetailsButtonMouseClick");
		threeWayView.setProfileManagerKey("eventsThreeWayView");
		threeWayView.encodeBegin(context);
		threeWayView.encodeChildren(context);
		threeWayView.encodeEnd(context);
	}
	
	private void encodeReportCommandPanel(FacesContext context) throws IOException 
	{
		// The panel is built fresh on each render, like the switcher, and receives its three
		// actions as EL method-expression strings.
		ReportCommandsPanel reportCommandsPanel = (ReportCommandsPanel)context.getApplication().createComponent("com.pa.ReportCommandsPanel");
		reportCommandsPanel.setExportPdfAction("#{BBIncidentDetailsList.pdfVersion}");
		reportCommandsPanel.setPrintPreviewAction("#{BBIncidentDetailsList.printableVersion}");
		reportCommandsPanel.setScheduledTaskAction("#{BBIncidentsManagementList.scheduledTask}");
		reportCommandsPanel.encodeBegin(context);
		reportCommandsPanel.encodeChildren(context);
		reportCommandsPanel.encodeEnd(context);
	}
	
	
	public String getFamily() 
	{
		return COMPONENT_FAMILY;
	}

	/**
	 * Only the closing marker comment is written here, because encodeBegin already closed every
	 * element.
	 */
	public void encodeEnd(FacesContext context) throws IOException 
	{
		ResponseWriter writer = context.getResponseWriter();
		writer.write("\n<!--  Incidents Toolbar - End -->\n");
		writer.flush();
	}	
	
	
	public Object saveState(FacesContext context)
	{
		// The index order here must match restoreState: 0 holds the superclass state, 1 the
		// three-way-view flag and 2 the report-panel flag.
		Object[] values = new Object[3];
		values[0] = super.saveState(context);
		values[1] = renderThreeWayView;
		values[2] = renderReportCommandPanel;
		return values;
    }
	
	public void restoreState(FacesContext context, Object state)
	{
		Object[] values = (Object[])state;
		super.restoreState(context, values[0]);
		renderThreeWayView = (Boolean)values[1];
		renderReportCommandPanel = (Boolean)values[2];
	}


	public Boolean getRenderThreeWayView() {
		// The call is given the local field, the same property name under which the tag stores a
		// value expression, and null as the fallback.
		return JSF12ComponentsUtil.<Boolean>getObjectProperty(this, renderThreeWayView, "renderThreeWayView", null);
	}


	public void setRenderThreeWayView(Boolean renderThreeWayView) {
		this.renderThreeWayView = renderThreeWayView;
	}


	public Boolean getRenderReportCommandPanel() {
		return JSF12ComponentsUtil.<Boolean>getObjectProperty(this, renderReportCommandPanel, "renderReportCommandPanel", null);
	}


	public void setRenderReportCommandPanel(Boolean renderReportCommandPanel) {
		this.renderReportCommandPanel = renderReportCommandPanel;
	}
}

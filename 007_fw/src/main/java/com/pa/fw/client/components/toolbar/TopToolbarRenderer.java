/*
 * Renders a top toolbar as HTML table markup. encodeBegin puts the toolbar script and stylesheet
 * in the page head and opens the outer table, cell, inner table and row. encodeEnd closes them
 * after drawing the leftSide items, a stretching spacer cell, the rightSide items and an optional
 * Refresh item. Every item passes through drawTopToolbarItem, which writes its separators and then
 * either a ButtonConfig link backed by a proxy command button, or markup chosen by the type of its
 * first child. The page form found in encodeEnd is handed to every item, and generated components
 * are kept in facets so later renders reuse them.
 */
package com.pa.fw.client.components.toolbar;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonpopupmenu.ButtonPopupMenu;
import com.pa.fw.client.components.buttonpopupmenu.ButtonPopupMenuUtil;
import com.pa.fw.client.components.pageContainer.HtmlPageContainer;
import com.pa.fw.client.components.threeWayView.ThreeWayView;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.UIParameter;
import javax.faces.component.html.HtmlCommandButton;
import javax.faces.component.html.HtmlForm;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlOutputLink;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;
import javax.servlet.ServletContext;

/**
 * Writes all of its own markup; items come only from facets, never from the toolbar's children.
 */
public class TopToolbarRenderer extends Renderer
{
	/**
	 * Returning true makes JSF call the empty encodeChildren instead of encoding each child
	 * itself, so nothing is output for children.
	 */
	public boolean getRendersChildren()
	{
		return true;
	}

	public void encodeBegin(FacesContext context, UIComponent component) throws IOException
	{
		super.encodeBegin(context, component);
		
		final String TOPTOOLBAR_JS_PATH 
			= "web-resources/components/topToolbar/topToolbar.js";
		// add topToolbar.js script to page header
		String JS_URI = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(
				TOPTOOLBAR_JS_PATH);
		FacesHTMLUtils.addJavascriptRefToHead(JS_URI, false);
		
		// add toolbar styles
		String CSS_URI = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(
			"web-resources/components/topToolbar/topToolbar.css");
		FacesHTMLUtils.addStyleSheetRefToHead(CSS_URI, false);
		
		// The head references above are added before this check, so the script and stylesheet are
		// registered even when the toolbar itself is hidden.
		if (!component.isRendered())
		{
			return;
		}
		

		// The five elements opened from here on (outer table, 24px row, full-width cell, inner
		// table, inner row) stay open; encodeEnd closes them in reverse order, so any element
		// added here needs a matching endElement there.
		ResponseWriter writer = context.getResponseWriter();
		writer.write("\n" + "<!--  Top Toolbar - Start -->" + "\n");
		writer.startElement("table", component);
		writer.writeAttribute("id", "toolbarTableType", null);
		// Returning false from onselectstart blocks text selection inside the toolbar in browsers
		// that fire that event.
		writer.writeAttribute("onselectstart", "return false", null);
		writer.writeAttribute("width", "100%", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);

		writer.startElement("tr", component);
		writer.writeAttribute("height", "24", null);

		writer.startElement("td", component);
		writer.writeAttribute("width", "100%", null);
		writer.writeAttribute("class", "toolbarCenterImg", null);

		writer.startElement("table", component);
		writer.writeAttribute("width", "100%", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		writer.startElement("tr", component);

		writer.flush();

	}

	/**
	 * Empty, so direct children of the toolbar produce no output; encodeEnd reads the items from
	 * the leftSide and rightSide facets.
	 */
	public void encodeChildren(FacesContext context, UIComponent component) throws IOException
	{

	}

	public void encodeEnd(FacesContext context, UIComponent component) throws IOException
	{
		// When not rendered, no closing tags are written either, matching encodeBegin, which
		// opened nothing in that case.
		if (!component.isRendered())
		{
			return;
		}
		
		ResponseWriter writer = context.getResponseWriter();
		TopToolbar topToolbar = (TopToolbar)component;
		String clientId = component.getClientId(context);
		
		// The resolved form receives the proxy buttons and hidden inputs created for the items, so
		// each item needs it; a found component that is not an HtmlForm throws ClassCastException
		// here.
		String formId = topToolbar.getFormId();
		HtmlForm pageForm = null;
		
		if (StringUtils.hasValue(formId))
		{
			UIComponent parent = component.getParent();
			pageForm = (HtmlForm)JSF12ComponentsUtil.findFormComponent(parent, formId);
		}
		else
		{
			// With no formId, the toolbar must sit inside an HtmlPageContainer: its content facet
			// is used when it is itself a form, otherwise the first HtmlForm found beneath that
			// facet.
			UIComponent parent = JSF12ComponentsUtil.getParentComponentByType(component,HtmlPageContainer.class);
			UIComponent contentFacet = parent.getFacet("content");
			if (contentFacet instanceof HtmlForm){
				 pageForm = (HtmlForm)parent.getFacet("content");
			}else
				pageForm = (HtmlForm)JSF12ComponentsUtil.findChildComponentByType(contentFacet, HtmlForm.class);
		}
		
		
		// leftSide may be a panel group, whose children must each be TopToolbarItem (anything else
		// fails the cast), or a single TopToolbarItem; any other type throws
		// IllegalArgumentException.
		UIComponent leftSideFacet = component.getFacet("leftSide");
		if (leftSideFacet != null)
		{
			if (leftSideFacet instanceof HtmlPanelGroup)
			{
				List<UIComponent> items = leftSideFacet.getChildren();
				TopToolbarItem topToolbarItem;
				for(UIComponent item : items)
				{
					topToolbarItem = (TopToolbarItem)item;
					drawTopToolbarItem(topToolbarItem, pageForm, clientId, writer, component);
				}
			}
			else if (leftSideFacet instanceof TopToolbarItem)
			{
				TopToolbarItem topToolbarItem = (TopToolbarItem)leftSideFacet;
				drawTopToolbarItem(topToolbarItem, pageForm, clientId, writer, component);
			}
			else
				throw new IllegalArgumentException("leftSide should get child of type TopToolbarItem or HtmlPanelGroup");
		}

		// This cell takes the remaining width of the inner table, which keeps the left items at
		// the left edge and pushes the right items to the right edge; the 1x1 image keeps the cell
		// from being empty.
		writer.startElement("td", component);
		writer.writeAttribute("width", "100%", null);		
		writer.startElement("img", component);
		ServletContext servletContext = FacesUtils.getServletContext();
		writer.writeAttribute("src", ResourceLoaderFilter
				.getClasspathResourceAsAbsoluteURI("web-resources/components/sideMenu/images/spacer.gif",
						servletContext), null);
		writer.writeAttribute("width", "1", null);
		writer.writeAttribute("height", "1", null);
		writer.writeAttribute("border", "0", null);
		writer.endElement("img");
		
		writer.endElement("td");	

		UIComponent rightSideFacet = component.getFacet("rightSide");
		if (rightSideFacet != null)
		{
			TopToolbarItem topToolbarItem;
			// Decides whether Refresh gets a left separator: true unless rightSide is an empty
			// panel group. For example, a group of two items gives "left", an empty group gives
			// "none", and a single TopToolbarItem facet leaves it true.
			boolean addRefreshSeparator = true;
			if(rightSideFacet instanceof HtmlPanelGroup)
			{
				List<UIComponent> items = rightSideFacet.getChildren();
				if (items.isEmpty()) {
					addRefreshSeparator = false;
				}
				for (UIComponent item : items)
				{
					topToolbarItem = (TopToolbarItem)item;
					drawTopToolbarItem(topToolbarItem, pageForm, clientId, writer, component);
				}
				
			}
			else if (rightSideFacet instanceof TopToolbarItem)
			{
				 topToolbarItem = (TopToolbarItem)rightSideFacet;
				drawTopToolbarItem(topToolbarItem, pageForm, clientId, writer, component);
			}
			else
				throw new IllegalArgumentException("rightSide should get child of type TopToolbarItem or HtmlPanelGroup");
		
			// Refresh is drawn after all rightSide items, so it is always the last item before the
			// trailing spacer.
			if(topToolbar.isDisplayRefresh()){
				
				drawRefreshTopToolbarItem(addRefreshSeparator, pageForm, clientId, writer, component,
						context);
			}
		// draw refresh button even if there is no rightSide facet
		} else if(topToolbar.isDisplayRefresh()){
				// With no rightSide facet nothing precedes Refresh on that side, so it gets no
				// separator.
				drawRefreshTopToolbarItem(false, pageForm, clientId, writer, component, context);
		}
		
		// The 3px-wide spacer cell leaves a small margin after the last item.
		writer.startElement("td", component);
		writer.startElement("img", component);
		writer.writeAttribute("src", ResourceLoaderFilter
				.getClasspathResourceAsAbsoluteURI("web-resources/components/sideMenu/images/spacer.gif",
						servletContext), null);
		writer.writeAttribute("width", "3", null);
		writer.writeAttribute("height", "1", null);
		writer.writeAttribute("border", "0", null);
		writer.endElement("img");
		writer.endElement("td");
		
		// Closes, innermost first, the row, inner table, cell, row and outer table opened in
		// encodeBegin.
		writer.endElement("tr");
		writer.endElement("table");
		writer.endElement("td");
		writer.endElement("tr");
		writer.endElement("table");
		writer.write("\n" + "<!--  Top Toolbar - End -->" + "\n");
		writer.flush();
	}

	
	
	/**
	 * Looks up the Refresh item in the toolbar's facets and creates it only when absent, so the
	 * same component and id are reused on later renders; addSeparator therefore only counts the
	 * first time the item is created.
	 */
	private TopToolbarItem drawRefreshTopToolbarItem(boolean addSeparator, 
			UIForm parentForm, String clientId, ResponseWriter writer,
			UIComponent component, FacesContext context)
			throws IOException {
		TopToolbarItem refreshToolbarItem = (TopToolbarItem)component.getFacet("refreshToolbarItem");
		
		if (refreshToolbarItem == null)
		{
			refreshToolbarItem = createRefreshTopToolbarItem(addSeparator, parentForm,
					clientId, writer, component, context);
			component.getFacets().put("refreshToolbarItem", refreshToolbarItem);
		}
		
		// A refreshToolbarItem facet supplied without a button configuration receives the default
		// Refresh configuration here.
		if (refreshToolbarItem.getButtonConfig() == null) {
			refreshToolbarItem.addButtonConfiguration("idRefreshButtonConfig", createRefreshButtonConfig());
		}
		
		drawTopToolbarItem(refreshToolbarItem, parentForm, clientId, writer,
				component);
		return refreshToolbarItem;
	}

	/**
	 * Builds the item from the application's "pa.TopToolbarItem" component type with a generated
	 * id; it already carries the Refresh config, so the null-config check in the caller does not
	 * apply to it.
	 */
	private TopToolbarItem createRefreshTopToolbarItem(boolean addSeparator,
			UIForm parentForm, String clientId, ResponseWriter writer,
			UIComponent component, FacesContext context)
			throws IOException {
		// Create the Refresh toolbar item
		TopToolbarItem refreshToolbarItem = (TopToolbarItem)context.
		getApplication().createComponent("pa.TopToolbarItem");
		
		refreshToolbarItem.setId(FacesUtils.generateId());
		if (addSeparator) {
			refreshToolbarItem.setSeparator("left");
		} else {
			refreshToolbarItem.setSeparator("none");
		}
		refreshToolbarItem.addButtonConfiguration("idRefreshButtonConfig", createRefreshButtonConfig());
		return refreshToolbarItem;
	}

	/**
	 * The localized label, with fallback "Refresh", serves as both text and description, so the
	 * tooltip shows the label. The image name ends in ".gif", which the disabled-image logic in
	 * encodeRegularButton relies on when it strips four characters.
	 */
	public ButtonConfig createRefreshButtonConfig() {
		// Create the refresh button		
		ButtonConfig buttonConfig = new ButtonConfig();
		buttonConfig.setId("idRefreshButtonConfig");
		String displayKey = Localizer.getMessage("common_refresh", "Refresh");
		buttonConfig.setDisplayKey(displayKey );
		buttonConfig.setDescription(displayKey);
		buttonConfig.setButtonImage("/rs-ldr/::cp::web-resources/components/topToolbar/images/refresh_normal.gif");
		buttonConfig.setOnclick("refreshDataOnPage()");
		return buttonConfig;
	}

	
	/**
	 * imagesUri has no context path: the separators get it prefixed here, while encodeButtonMenu
	 * and encodeReportCommandPanelButtons receive the bare value and add the context path
	 * themselves.
	 */
	private void drawTopToolbarItem(TopToolbarItem topToolbarItem,
			UIForm parentForm, String clientId, ResponseWriter writer,
			UIComponent component) throws IOException {
		if (!topToolbarItem.isRendered())
			return;
		String imagesUri = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/topToolbar/images/");
		String contextPath =  FacesUtils.getServletContext().getContextPath();
		String imgPath =contextPath + imagesUri;// make the image path absolute, to be used in the separators
		//start writing the top toolbar item (separator, td, etc)
		encodeTopToolbarItemSeparatorBeforeItem(component, imgPath, topToolbarItem, writer);
		
		
		ButtonConfig buttonConfig = topToolbarItem.getButtonConfig();
		List<UIComponent> children = topToolbarItem.getChildren();
	
		if (buttonConfig != null)
		{// this is a button configuration from top toolbar
			// Collects the item's UIParameter children as name/value pairs for the proxy button; a
			// duplicate name keeps the last value, and a non-String value fails the cast.
			Map<String, String> params = new HashMap<>();
			// add the button parameters
			for (UIComponent child : children)
			{
				if (child instanceof UIParameter)
				{			
					UIParameter param = (UIParameter) child;
					params.put(param.getName(), (String) param.getValue());
				}
			}
			encodeRegularButton(clientId, parentForm, buttonConfig, params,component, writer);
		}
		else
		{// no button configuration - render according to the first child
			// Only the first child decides the rendering. An item with neither a config nor
			// children throws IndexOutOfBoundsException, and a first child of any other type
			// writes nothing between the separators.
			UIComponent childComponent = children.get(0); 
			if (childComponent instanceof ButtonPopupMenu)
			{// this is a button menu case
				ButtonPopupMenu buttonPopupMenu = (ButtonPopupMenu)childComponent;
				encodeButtonMenu(clientId, parentForm, buttonPopupMenu, imagesUri, component, writer);
			}
			else if (childComponent instanceof ReportCommandsPanel)
			{// this is the ReportCommandsPanel case
				ReportCommandsPanel reportCommandsPanel = (ReportCommandsPanel)childComponent;
				encodeReportCommandPanelButtons(clientId, parentForm, reportCommandsPanel, imagesUri, component, writer);
				
			}
			else if(childComponent instanceof ThreeWayView)
			{
				ThreeWayView threeWayView = (ThreeWayView)childComponent;
				// Unlike the other branches, no td is written here; the ThreeWayView writes its
				// own markup.
				encodeThreeWayView(parentForm, threeWayView);
			}
		}		
		
		
		encodeTopToolbarItemSeparatorAfterItem(component, imgPath, topToolbarItem,
				writer);
	}
	

	
	/**
	 * Passes the view's selected mode to the page form through a hidden input and then encodes the
	 * view directly; only encodeBegin and encodeEnd are called, so the view's children are not
	 * encoded by this method.
	 */
	public static void encodeThreeWayView(UIForm parentForm, 
			ThreeWayView threeWayView) throws IOException {

		FacesContext context = FacesContext.getCurrentInstance();
		
		String sValue = threeWayView.getSelectedViewMode();

		// A view without a selected mode is treated as mode "1".
		if (sValue == null)
			sValue = "1";

		// Contains the facet for the hidden input
		UIComponent inputHiddenFacet = parentForm.getFacet("ThreeWayViewSelectedViewFacet");
		
		// Creates an empty panel-group facet under this name on the form when none exists yet, so
		// a later render finds it and creates nothing.
		if (inputHiddenFacet == null) { // The facet does not exist, create it
			inputHiddenFacet = context.getApplication().createComponent("javax.faces.HtmlPanelGroup");
			parentForm.getFacets().put("ThreeWayViewSelectedViewFacet", 
					inputHiddenFacet);
		}
		
		// The hidden input is found by its fixed id and appended to the form's children only once;
		// its value is refreshed on every render, so it always carries the current mode.
		HtmlInputHidden inputHidden = (HtmlInputHidden)parentForm.findComponent("threeWayViewSelectedView");
		if (inputHidden == null) {
			inputHidden = (HtmlInputHidden) context.getApplication().createComponent("javax.faces.HtmlInputHidden");
			parentForm.getChildren().add(inputHidden);
			inputHidden.setId("threeWayViewSelectedView");
		}
		inputHidden.setValue(sValue);
		threeWayView.setParentFormId(parentForm.getId());
		threeWayView.encodeBegin(context);
		threeWayView.encodeEnd(context);
	}


	
	/**
	 * Writes one td holding a link made of an icon and a label for the given config. The link's
	 * real action is a proxy command button created in the parent form, which the link's onclick
	 * script triggers.
	 */
	public static void encodeRegularButton(String clientId,
			UIForm parentForm, ButtonConfig buttonConfig,
			Map<String, String> params, UIComponent component, ResponseWriter writer) 
			throws IOException
	{
		FacesContext context = FacesContext.getCurrentInstance();

			// Creates the proxy button before any markup, because the onclick script built below
			// refers to it through the same form, config and clientId.
			TopToolbarProxyButtonUtils.createProxyCommadButton(buttonConfig, parentForm, params ,clientId);
			drawTopToolbarItemStart(buttonConfig.getIsDisabled(),component, writer);
				
			HtmlOutputLink outputLink = (HtmlOutputLink)context.getApplication().
							createComponent("javax.faces.HtmlOutputLink");
			// The link id is built from the toolbar's client id, not the button's.
			outputLink.setId("topToolbarLink_" + clientId);
			outputLink.setValue("javascript:void(0);");
			
			String tooltip=buttonConfig.getDescription();
		    // The tooltip falls back to the display key when the description is empty.
		    if(!StringUtils.hasValue(tooltip))
		    	tooltip=buttonConfig.getDisplayKey();
			outputLink.setTitle(tooltip);
					
			// A disabled button still renders the link, but without an onclick, so clicking it
			// does nothing.
			if(! buttonConfig.getIsDisabled()){			
				String buttonOnClickJavaScript =
					TopToolbarProxyButtonUtils.getActualButtonJavascript(parentForm, buttonConfig, clientId,null);					
				outputLink.setOnclick(buttonOnClickJavaScript);
			}
			outputLink.setStyleClass("toolbarItemText");
					
			HtmlGraphicImage image = (HtmlGraphicImage)context.getApplication().
			createComponent("javax.faces.HtmlGraphicImage");
					
			if (!buttonConfig.getIsDisabled())
				image.setValue(buttonConfig.getButtonImage());
			else
			// use the disabled version of the image
			{
				// Swaps the four-character extension for "_dis.gif", e.g. "/img/save.gif" becomes
				// "/img/save_dis.gif"; an image name shorter than four characters throws
				// StringIndexOutOfBoundsException.
				int imgNameLength = buttonConfig.getButtonImage().length(); 
				String disabledImg = buttonConfig.getButtonImage().substring(0, imgNameLength - 4) + "_dis.gif";
				image.setValue(disabledImg);
			}
			image.setWidth("24");
			image.setHeight("14");
			image.setStyleClass("toolbarItemImg");
			outputLink.getChildren().add(image);
			
			HtmlOutputText text = (HtmlOutputText)context.getApplication().
			createComponent("javax.faces.HtmlOutputText");
			
			text.setValue(buttonConfig.getDisplayKey());
			outputLink.getChildren().add(text);
					
			// The link and its image and text are built fresh on each call and never added to the
			// view tree, so they are encoded by hand here.
			outputLink.encodeBegin(context);
			outputLink.encodeChildren(context);
			outputLink.encodeEnd(context);
					
			drawTopToolbarItemEnd(component, writer);			
	}

	/**
	 * Renders up to three report commands (schedule, print preview, export PDF) as image command
	 * buttons inside a separate form. That form is kept as a toolbar facet with a fixed id and
	 * created on first use, so its start and end tags wrap the button cells.
	 */
	private void encodeReportCommandPanelButtons(String clientId,
		UIForm parentForm, ReportCommandsPanel reportCommandsPanel, String imgPath,
		UIComponent component, ResponseWriter writer) throws IOException {
		final String REPORT_COMMANDS_PANEL_JS_PATH =
			"web-resources/components/topToolbar/reportCommandsPanel.js";
		String JS_URI = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(
			REPORT_COMMANDS_PANEL_JS_PATH);
		// The panel's script is added to the page head only when a report panel is actually drawn.
		FacesHTMLUtils.addJavascriptRefToHead(JS_URI, false);

		String fullImgPath = FacesUtils.getServletContext().getContextPath() + imgPath;
			
		HtmlCommandButton commandButton;		
		HtmlForm reportCommandForm;
		FacesContext context = FacesContext.getCurrentInstance();
			
		reportCommandForm = (HtmlForm) component.getFacet("reportCommandForm");
			
		if (reportCommandForm == null) 
		{
			reportCommandForm = (HtmlForm)context.getApplication().
			createComponent("javax.faces.HtmlForm");
			reportCommandForm.setId("reportCommandForm");
			component.getFacets().put("reportCommandForm",reportCommandForm);
		}

		reportCommandForm.encodeBegin(context);
		// Each command appears only when its action is set and its render flag is true; each is
		// preceded by a separator cell and gets its own td.
		if (reportCommandsPanel.getScheduledTaskAction() != null && reportCommandsPanel.isScheduledTaskRendred()) 
		{
			commandButton = (HtmlCommandButton) component.getFacet("schedulerCommandButton");
			if (commandButton == null) 
			{
				// Schedule targets "_self", while print preview and PDF export target "_blank";
				// the target is passed to changeReportCommandFromTarget in the button's onclick.
				commandButton = createCommandButton("idCmdScheduledTask", "common_schedule_task",
					reportCommandsPanel.getScheduledTaskAction(), "_self",
					reportCommandsPanel.getScheduledTaskOnClick(),
					imgPath + "add_scheduled_task.gif");
				reportCommandForm.getFacets().put("schedulerCommandButton",	commandButton);
			}
				
			encodeSeparator(component, fullImgPath,	writer);
			// The image paths given to the buttons lack the context path, while the separators use
			// fullImgPath, which includes it.
			drawTopToolbarItemStart(commandButton.isDisabled(), component, writer);				
			commandButton.encodeAll(context);				
			drawTopToolbarItemEnd(component, writer);				
		}
			
		if (reportCommandsPanel.getPrintPreviewAction() != null && reportCommandsPanel.isPrintPreviewRendred()) 
		{
			commandButton = (HtmlCommandButton) component.getFacet("printCommandButton");
			if (commandButton == null)
			{
				commandButton = createCommandButton("idCmdPrintPreview", 
					"common_print_preview",
					reportCommandsPanel.getPrintPreviewAction(),
					"_blank", 
					reportCommandsPanel.getPrintPreviewOnClick(),
					imgPath + "print_preview.gif");
				reportCommandForm.getFacets().put("printCommandButton", 
					commandButton);
			}
				
			encodeSeparator(component, fullImgPath,	writer);
			drawTopToolbarItemStart(commandButton.isDisabled(), component, writer);
			commandButton.encodeAll(context);
			drawTopToolbarItemEnd(component, writer);
		}
			
		if (reportCommandsPanel.getExportPdfAction() != null && reportCommandsPanel.isExportPdfRendred()) 
		{
			commandButton = (HtmlCommandButton) component.getFacet("PdfCommandButton");
			if (commandButton == null)
			{
				commandButton = createCommandButton("idCmdExportPdf", 
					"common_export_pdf", reportCommandsPanel.getExportPdfAction(),
					"_blank", 
					reportCommandsPanel.getExportPdfOnClick(),
					imgPath + "export_to_PDF.gif");
				reportCommandForm.getFacets().put("PdfCommandButton", commandButton);
			}
				
			encodeSeparator(component, fullImgPath, writer);
			drawTopToolbarItemStart(commandButton.isDisabled(), component,	writer);					
			commandButton.encodeAll(context);
			drawTopToolbarItemEnd(component, writer);
		}
			
			
		reportCommandForm.encodeEnd(context);
		
		// The form is kept as a facet of the toolbar rather than as a child;
		// it is encoded here so it is correctly initialized.
	}


	/**
	 * Writes a button that opens a popup menu: an icon, the name and an arrow. The button counts
	 * as disabled only when it has a button menu whose presentation type is DISABLED, so a missing
	 * menu renders an enabled button.
	 */
	private void encodeButtonMenu(String clientId, 
					UIForm parentForm, ButtonPopupMenu buttonPopupMenu, String imgPath, 
					UIComponent component, ResponseWriter writer) throws IOException
	{
		String contextPath = FacesUtils.getServletContext().getContextPath();
		boolean isDisabled = buttonPopupMenu.getButtonMenu() != null
			&& buttonPopupMenu.getButtonMenu().getPresentationType().
			equals(DisplayableElementPresentationType.DISABLED);
		if (!isDisabled)
			drawTopToolbarItemStart(isDisabled, component, writer);
		else
			drawTopToolbarDisabledItemStart(component, writer);
		
				
		FacesContext context = FacesContext.getCurrentInstance();
		// menuId ties together the anchor id "obj-<menuId>-cell", the script variable
		// mlmItem_<menuId> and the menu levels drawn by drawLevel1.
		String menuId = ButtonPopupMenuUtil.formatClientId(buttonPopupMenu.getClientId(context));
		
		String buttonName = buttonPopupMenu.getButtonMame();

		if (!isDisabled) 
		{
			// The standard top-level click handler always runs first; any custom onclick is
			// appended after it.
			String buttonOnclick = "mlmenuVars.topLevelItemClick(this);";
			if (buttonPopupMenu.getOnClick() != null)
			{
				buttonOnclick += buttonPopupMenu.getOnClick();				
			}
				
			writer.startElement("a", component);	
			writer.writeAttribute("id","obj-" + menuId +"-cell",null);
			writer.writeAttribute("href","javascript:void(0);",null);
			writer.writeAttribute("title",buttonPopupMenu.getTitle(),null);	
			writer.writeAttribute("onclick",buttonOnclick,null);
			writer.writeAttribute("onmouseover","mlmenuVars.topLevelItemMouseover(this);",null);	
			writer.writeAttribute("onmouseout","mlmenuVars.topLevelItemMouseout(this);",null);	
			writer.writeAttribute("class","toolbarButtonPopupMenuText",null);
			
			//draw the first img left to the button name...
			writer.startElement("img", component);	
			writer.writeAttribute("src",contextPath + buttonPopupMenu.getImageSrc(),null);
			writer.writeAttribute("width","24",null);
			writer.writeAttribute("height","14",null);
			writer.writeAttribute("class","toolbarItemImg",null);
			writer.endElement("img");
					
			//draw the button name
			if (buttonName != null)
				writer.write(buttonName);
					
			//draw the right arrow image	
			writer.startElement("img", component);	
			writer.writeAttribute("src",contextPath + imgPath  + "menu_button_arrow.gif",null);
			writer.writeAttribute("width","9",null);
			writer.writeAttribute("height","14",null);
			writer.writeAttribute("class","toolbarItemImg",null);
			writer.endElement("img");
			
			writer.endElement("a");
			// The emitted script registers the button with the page's multiLevelMenu through a
			// TopLevelItem, so mlmenuVars, TopLevelItem and multiLevelMenu must already be defined
			// in the page's scripts.
			writer.write("\n" + "<script language='JavaScript' type='text/javascript'>" + "\n");
			writer.write("var mlmItem_" + menuId + " = new TopLevelItem('" + ButtonPopupMenuUtil.getFixedItemDisplayForJavaScriptUse(buttonName) +"','" + menuId + "');" + "\n");
			writer.write("multiLevelMenu.add(mlmItem_" + menuId + ");" + "\n");
			writer.write("</script>" + "\n");
			if(buttonPopupMenu.getButtonMenu() != null)
			{
				// Menu entries are rendered with proxy buttons in the parent form, so the form
				// must be set before drawLevel1 runs.
				buttonPopupMenu.setRenderProxyButtons(true);
				buttonPopupMenu.setParentForm(parentForm);
				ButtonPopupMenuUtil.drawLevel1(writer, buttonPopupMenu, 
						buttonPopupMenu.getButtonMenu(), menuId);
			}			
		}
		else
		{
			// The disabled state writes no link, script or menu levels, only greyed images. "_dis"
			// is inserted before the last four characters, e.g. "/img/copy.gif" becomes
			// "/img/copy_dis.gif".
			String img = buttonPopupMenu.getImageSrc();
			StringBuilder result = new StringBuilder();
			result.append(img.substring(0, img.length()-4));
			result.append("_dis");
			result.append(img.substring(img.length()-4, img.length()));
			writer.startElement("img", component);	
			writer.writeAttribute("src", contextPath + result.toString(),null);	
			writer.writeAttribute("width","24",null);
			writer.writeAttribute("height","14",null);
			writer.writeAttribute("class","toolbarDisabledItemImg",null);
			writer.endElement("img");
			
			//draw the button name
			if (buttonName != null)
				writer.write(buttonName);
					
			//write the arrow image - disabled state
			writer.startElement("img", component);	
			writer.writeAttribute("src",contextPath + imgPath  + "menu_button_arrow_dis.gif",null);
			writer.writeAttribute("width","9",null);
			writer.writeAttribute("height","14",null);
			writer.writeAttribute("class","toolbarDisabledItemImg",null);
			writer.endElement("img");
		}
		
		// Closes the td opened by either start helper above.
		drawTopToolbarItemEnd(component, writer);
	}
	
	/**
	 * A separator is written before the item for "left" or "both". The match is case-sensitive, so
	 * null, "none" or any other value writes nothing.
	 */
	public void encodeTopToolbarItemSeparatorBeforeItem(UIComponent component, String imgPath, TopToolbarItem topToolbarItem,
					ResponseWriter writer) throws IOException
	{
		if (topToolbarItem.getSeparator() != null && 
						(topToolbarItem.getSeparator().equals("left") || topToolbarItem.getSeparator().equals("both")))
		{
			encodeSeparator(component, imgPath, writer);
		}
	}

	/**
	 * Mirrors the method above: a separator is written after the item for "right" or "both".
	 */
	public void encodeTopToolbarItemSeparatorAfterItem(UIComponent component, String imgPath, TopToolbarItem topToolbarItem,
					ResponseWriter writer) throws IOException
	{
		if (topToolbarItem.getSeparator() != null && (topToolbarItem.getSeparator().equals("right") || topToolbarItem.getSeparator().equals("both")))
		{
			encodeSeparator(component, imgPath, writer);				
		}
	}


	/**
	 * Writes a separator as its own td; imgPath must already include the context path and end with
	 * a slash, because the file name is appended directly.
	 */
	private void encodeSeparator(UIComponent component, String imgPath,
			ResponseWriter writer) throws IOException {
		writer.startElement("td", component);
		writer.writeAttribute("class","toolbarSeparatorLine", null); 
	
		writer.startElement("img", component);
		writer.writeAttribute("src",imgPath + "toolbar_button_spacer.png", null);
		writer.writeAttribute("class","toolbarSeparatorLineImg", null);
		writer.endElement("img");

		writer.endElement("td");
	}

	
	/**
	 * Builds a command button whose action comes from the given method expression string. It has
	 * an image, so the standard HTML renderer outputs it as an image input.
	 */
	private static HtmlCommandButton createCommandButton(String id, String displayKey, String action,
			String target, String onclick, String img) {
		FacesContext context = FacesContext.getCurrentInstance();
		HtmlCommandButton commandButton = (HtmlCommandButton)context.getApplication().
		createComponent("javax.faces.HtmlCommandButton");

		commandButton.setId(id);
		MethodExpression me =  FacesUtils.getMethodExpression(action);
		commandButton.setActionExpression(me);
		
		// The title is set only when a display key is given; it is then localized without a
		// fallback text.
		if(displayKey != null)
			commandButton.setTitle(Localizer.getMessage(displayKey));
		
		// The target-switching call always runs first; any custom onclick script follows it.
		String onclickStr =  "changeReportCommandFromTarget('" + target + "');"; 
		if(onclick != null)
			onclickStr = onclickStr + onclick;
		commandButton.setOnclick(onclickStr);
				
		commandButton.setImage(img);
		return commandButton;
	}
	
	/**
	 * Opens an item's td and leaves it open; callers must close it with drawTopToolbarItemEnd.
	 * Both states share the class topToolbarTd; only the hover handlers depend on isDisabled.
	 */
	private static void drawTopToolbarItemStart(boolean isDisabled, UIComponent component, ResponseWriter writer) throws IOException {
		writer.startElement("td", component);
		if (!isDisabled){
			writer.writeAttribute("onmouseout","toolbarItemOnMouseOut(this)",null);
			writer.writeAttribute("onmouseover","toolbarItemOnMouseOver(this)",null);
			
			writer.writeAttribute("class","topToolbarTd",null);
		}
		else // disabled item gets no hover handlers
		{			
			writer.writeAttribute("class","topToolbarTd",null);			
		}		
	}

	
	/**
	 * Opens the td for a disabled popup-menu button with its own class and no hover handlers; it
	 * is also closed by drawTopToolbarItemEnd.
	 */
	private static void drawTopToolbarDisabledItemStart(UIComponent component, ResponseWriter writer) throws IOException {
		writer.startElement("td", component);
		writer.writeAttribute("class","topToolbarDisabledTd",null);				
	}
	
	
	private static void drawTopToolbarItemEnd(UIComponent component, ResponseWriter writer) throws IOException
	{
		writer.endElement("td");
	}

}

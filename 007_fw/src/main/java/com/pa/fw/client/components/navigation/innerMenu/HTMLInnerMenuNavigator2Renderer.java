/*
 * Renders a JSF component as an HTML table of menu items, one for each column group in the
 * component's data model. Each item shows a title, an optional icon, an optional description and
 * the group's columns of link buttons. encodeBegin adds the stylesheets to the page head, and
 * encodeEnd writes all of the markup after it drops hidden and empty columns. Before the table it
 * writes a script block and a hidden submenu div for each drop-down button. It then writes the
 * item list, then hidden inputs for the parameters of the buttons collected on the way, and then
 * tooltips. The renderedButtons and renderedProxyButtons sets are shared by the helper methods,
 * and both must be filled before the hidden inputs are written, because each link's onclick first
 * copies its button's parameters into those inputs.
 */
package com.pa.fw.client.components.navigation.innerMenu;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonpopupmenu.ButtonPopupMenuUtil;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.components.tootip.TooltipUtils;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.ButtonMenuConfig;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumn;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumnGroup;
import com.pa.fw.client.displayableelements.controls.InnerMenuDataModel;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.fw.web.utils.WebUtils;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * Expects the component to be an HTMLInnerMenuNavigator2 nested inside a UIForm; encodeEnd casts
 * to that type and throws if no enclosing form is found.
 */
public class HTMLInnerMenuNavigator2Renderer extends HtmlRenderer {

	/**
	 * A submenu entry whose display key equals this value is drawn as a divider line instead of a
	 * clickable entry.
	 */
	public static final String SEPARATOR = "separator";

	/**
	 * Returning true, together with the empty encodeChildren below, means JSF leaves all encoding
	 * of children to this renderer, so any child components of the navigator are never written.
	 */
	@Override
	public boolean getRendersChildren() {
		return true;
	}

	/**
	 * Left empty on purpose: everything visible comes from the data model in encodeEnd, not from
	 * child components.
	 */
	@Override
	public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
		// Does not render children
	}

	/**
	 * Only registers the stylesheets in the page head; no markup is written here, so output order
	 * in the body is decided entirely by encodeEnd.
	 */
	@Override
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		super.encodeBegin(context, component);

		// The superclass call runs first, but a component that is not rendered adds no stylesheet
		// references.
		if (!component.isRendered()) {
			return;
		}

		// add the "innerMenu" reference to be used for the styles
		final String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/innerMenu/innerMenu2.css");
		// The innerMenu2 stylesheet is resolved through the tokenized resource URI, while the
		// tooltip stylesheet below uses the plain one; both are added to the head rather than
		// inline.
		FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);

		// add the "tooltip" reference to have the styles applied for the tooltips
		final String tooltipCssUri = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/tooltip/tooltip.css");
		FacesHTMLUtils.addStyleSheetRefToHead(tooltipCssUri, false);
	}

	/**
	 * Builds the whole navigator in several passes: filter the columns, write the submenu
	 * definitions, write the table and item list, write the hidden parameter inputs, then write
	 * the tooltips. The order matters because the hidden inputs depend on buttons collected by the
	 * earlier passes.
	 */
	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		super.encodeEnd(context, component);
		if (!component.isRendered()) {
			return;
		}

		// Folder of the list images; it is only used to build the link separator image URL, as
		// imagesLocationPath + "linkSep.gif".
		String classpathResourceAsURI = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/innerMenu/images/win7List/");

		final String contextPath = FacesUtils.getServletContext().getContextPath();

		// The context path is prepended because the classpath resource URI is relative to the web
		// application.
		final String imagesLocationPath = contextPath + classpathResourceAsURI;

		final ResponseWriter writer = context.getResponseWriter();

		HTMLInnerMenuNavigator2 innerMenuNavigator = (HTMLInnerMenuNavigator2) component;

		UIForm parentForm = JSF12ComponentsUtil.getParentForm(innerMenuNavigator);
		// The form's client id is needed both for the hidden input ids and for the JavaScript that
		// fills them, so rendering without an enclosing form is refused with an exception instead
		// of producing broken ids.
		if (parentForm == null) {
			throw new NullPointerException("No parent UIForm found. The Inner Menu version 2 Component must be enclosed in a form");
		}

		// clientId is handed to the onclick script builders, while the plain componentId is used
		// as the id of the outer table.
		final String clientId = innerMenuNavigator.getClientId(context);
		final String componentId = innerMenuNavigator.getId();
		
		InnerMenuDataModel dataModel = innerMenuNavigator.getDataModel();
		Map<String, InnerMenuColumn> menuColumns = dataModel.getMenuColumns();

		// With no columns at all the method returns before writing anything, not even the start
		// and end HTML comments.
		if (menuColumns.isEmpty()) {
			// nothing to render
			return;
		}

		// count the displayed columns and collect the non-empty ones
		int totalNumberOfColumns = 0;
		// A LinkedHashMap keeps the data model's iteration order, so items appear on the page in
		// the order the model returns its columns.
		Map<String, InnerMenuColumn> displayedMenuColumns = new LinkedHashMap<String, InnerMenuColumn>(menuColumns.size());
		for (Entry<String, InnerMenuColumn> entry : menuColumns.entrySet()) {

			InnerMenuColumn innerMenuColumn = entry.getValue();
			// A hidden column or group is skipped entirely; for a group this also hides all of its
			// inner columns, whatever their own presentation type.
			if (DisplayableElementPresentationType.HIDDEN.equals(innerMenuColumn.getPresentationType())) {
				// this column is supposed to be hidden
				continue;
			}

			boolean isColumnEmpty = true;
			// for the column groups, the number of columns is the number in their group, the count is incremented for each column instead of each group
			if (innerMenuColumn instanceof InnerMenuColumnGroup) {
				// A group counts once for each non-hidden inner column, without checking that
				// column's buttons. For example, a group with three columns of which one is hidden
				// adds 2 to the total and is kept as non-empty.
				InnerMenuColumnGroup group = (InnerMenuColumnGroup) innerMenuColumn;
				for (InnerMenuColumn col : group.getColumnsInGroup()) {
					if (DisplayableElementPresentationType.HIDDEN.equals(col.getPresentationType())) {
						continue;
					}
					isColumnEmpty = false;
					totalNumberOfColumns++;
				}
			} else {
				// check for buttons
				List<ButtonConfig> columnButtons = innerMenuColumn.getColumnButtons();
				// A plain column counts at most once, and only if at least one of its buttons is
				// not hidden; a column whose buttons are all hidden is dropped.
				for (ButtonConfig buttonConfig : columnButtons) {
					if (DisplayableElementPresentationType.HIDDEN.equals(buttonConfig.getPresentationType())) {
						// this button is supposed to be hidden
						continue;
					}
					isColumnEmpty = false;
				}

				// only count the column if it has non hidden buttons
				if (!isColumnEmpty) {
					totalNumberOfColumns++;
				}
			}

			if (!isColumnEmpty) {
				// don't add the column if its empty
				displayedMenuColumns.put(entry.getKey(), innerMenuColumn);
			}
		}

		// Plain columns can keep the navigator from returning here, but only column groups produce
		// markup below.
		if (displayedMenuColumns.isEmpty() || totalNumberOfColumns == 0) {
			// there are no columns to render
			return;
		}

		// keep track of the rendered buttons, their parameters are written out as hidden inputs
		Set<ButtonConfig> renderedButtons = new HashSet<ButtonConfig>();
		
		// to support the proxy button rendering, create a set that can be used to keep track of the dataIds that are rendered
		Set<String> renderedProxyButtons = new HashSet<String>();

		// Submenu definitions are written before the table, outside it, so each drop-down's script
		// object and hidden div exist for the top-level cell that encodeMenuItemGroup writes
		// later. This pass also adds the submenu buttons to renderedButtons.
		for (InnerMenuColumn innerMenuColumn : displayedMenuColumns.values()) {
			if (innerMenuColumn instanceof InnerMenuColumnGroup) {
				encodeButtonMenuConfigurations((InnerMenuColumnGroup) innerMenuColumn, contextPath, component, clientId, parentForm, renderedProxyButtons, renderedButtons, writer, context);
			}
		}

		// HTML comments mark the start and end of the navigator in the page source; they are only
		// written when there is at least one displayed column.
		writer.write("\n<!-- Inner Menu Navigator  Version 2 - Start -->\n");
		// The table id is the component's own id, not its client id.
		writer.startElement("table", component);
		writer.writeAttribute("id", componentId, null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		writer.writeAttribute("class", "wslComponent", null);
		{
			// The first row is a one-pixel-high border row whose inner div carries the
			// minimum-width class.
			writer.startElement("tr", component);
			{
				// <!-- min width -->
				writer.startElement("td", component);
				writer.writeAttribute("class", "wslHeight1Px", null);
				{
					writer.startElement("div", component);
					writer.writeAttribute("class", "wslBorder", null);
					{
						writer.startElement("div", component);
						writer.writeAttribute("class", "wslItemContentMinWidth", null);
						writer.endElement("div");
					}
					writer.endElement("div");
				}
				writer.endElement("td");
				// <!-- end min width -->
			}
			writer.endElement("tr");

			String height = innerMenuNavigator.getHeight();
			// A null or empty height falls back to filling the container, for example height:100%;
			// in the style below.
			if (StringUtils.isEmpty(height)) {
				height = "100%";
			}

			writer.startElement("tr", component);
			{
				writer.startElement("td", component);
				// The height is copied into the style unchanged, so it must already be a valid CSS
				// length such as 300px.
				writer.writeAttribute("style", "height:" + height + ";", null);
				// the main content of the inner menu
				{
					writer.startElement("div", component);
					writer.writeAttribute("class", "wslPosRelatContainer", null);
					{
						writer.startElement("div", component);
						writer.writeAttribute("class", "wslDivWithScrolls", null);
						{
							writer.startElement("div", component);
							writer.writeAttribute("class", "wslPlace", null);
							{
								// only the column groups are rendered as items
								writer.write("\n<!-- Item List - Start -->\n");
								// isFirst is cleared only after a group has been written, so
								// exactly the first group written skips the 12px top margin.
								boolean isFirst = true;
								// Non-group columns in displayedMenuColumns are passed over here;
								// this loop also adds each rendered link button to
								// renderedButtons.
								for (InnerMenuColumn innerMenuColumn : displayedMenuColumns.values()) {
									if (innerMenuColumn instanceof InnerMenuColumnGroup) {
										encodeMenuItemGroup((InnerMenuColumnGroup) innerMenuColumn, contextPath, component, clientId, imagesLocationPath, parentForm, renderedProxyButtons, renderedButtons, isFirst, writer, context);									
										isFirst = false;
									}
								}
								writer.write("\n<!-- Item List - End -->\n");
							}
							writer.endElement("div");
						}
						writer.endElement("div");
					}
					writer.endElement("div");
				}
				writer.endElement("td");
			}
			writer.endElement("tr");

			// A one-pixel bottom border row closes the visible frame.
			writer.startElement("tr", component);
			{
				writer.startElement("td", component);
				writer.writeAttribute("class", "wslHeight1Px", null);
				{
					writer.startElement("div", component);
					writer.writeAttribute("class", "wslBorder", null);
					writer.endElement("div");
				}
				writer.endElement("td");
			}
			writer.endElement("tr");

			// row holding the hidden elements
			writer.startElement("tr", component);
			// This row is hidden with a CSS class and holds the parameter inputs that the click
			// scripts write into before they submit.
			writer.writeAttribute("class", "wslVisibilityHidden", null);

			// hidden inputs for the parameters of the rendered buttons
			String parentFormId = parentForm.getClientId(context);
			
			// A hidden input is written once per parameter name, not once per button, because the
			// ids are built only from the form id and the name.
			Set<String> hiddenElementsRendered = new HashSet<String>();
			for (ButtonConfig button : renderedButtons) {
				Map<String, Object> parameters = button.getParameterMap();
				for (Entry<String, Object> parameter : parameters.entrySet()) {
					String parameterName = parameter.getKey();
					// When several buttons share a parameter name, only the first one met keeps
					// its value in the markup. HashSet order is unspecified, so which one that is
					// cannot be predicted; the click script overwrites the value anyway.
					if (hiddenElementsRendered.contains(parameterName)) {
						// this parameter has already been rendered, skip it
						continue;
					}
					
					writer.startElement("input", component);
					writer.writeAttribute("type", "hidden", null);
					// The id form "formClientId:parameterName" must match the id that
					// getParameterAddingJavascript looks up with document.getElementById.
					writer.writeAttribute("id", parentFormId + ":" + parameterName, null);
					writer.writeAttribute("name", parameterName, null);
					// This is only the initial value; clicking a link sets it to the value of the
					// clicked button's parameter.
					writer.writeAttribute("value", parameter.getValue(), null);
					writer.endElement("input");
					
					hiddenElementsRendered.add(parameterName);
				}
			}

			writer.endElement("tr");
		}
		writer.endElement("table");
		
		// Tooltips are written after the table, one per non-hidden button that has a description;
		// buttons in plain columns get none.
		for (InnerMenuColumn innerMenuColumn : displayedMenuColumns.values()) {
			if (!(innerMenuColumn instanceof InnerMenuColumnGroup)) {
				continue;
			}
			if (DisplayableElementPresentationType.HIDDEN.equals(innerMenuColumn.getPresentationType())) {
				// the group is hidden, don't render
				continue;
			}

			InnerMenuColumnGroup innerMenuColumnGroup = (InnerMenuColumnGroup) innerMenuColumn;
			List<InnerMenuColumn> columnsInGroup = innerMenuColumnGroup.getColumnsInGroup();
			
			for (InnerMenuColumn menuColumn : columnsInGroup) {
				
				if (DisplayableElementPresentationType.HIDDEN.equals(menuColumn.getPresentationType())) {
					// the column is hidden, don't render
					continue;
				}

				String menuColumnId = menuColumn.getId();

				List<ButtonConfig> columnButtons = menuColumn.getColumnButtons();
				for (ButtonConfig buttonConfig : columnButtons) {
					
					if (DisplayableElementPresentationType.HIDDEN.equals(buttonConfig.getPresentationType())) {
						// the button is hidden, don't render the tooltips
						continue;
					}
					
					String innerMenuColumnGroupId = innerMenuColumnGroup.getId();
					
					// This id is built the same way as the id of the button's div in
					// encodeMenuItemGroup (group id + column id + button id), which is how a
					// tooltip finds its element.
					String buttonElementId = innerMenuColumnGroupId + menuColumnId + buttonConfig.getId();
		
					String buttonDescription = buttonConfig.getDescription();
					// A button with no description gets no tooltip.
					if (StringUtils.hasValue(buttonDescription)) {
						TooltipUtils.writeToolTip(buttonElementId, buttonDescription, component, writer, context);
					}
				}
			}
		}

		writer.write("\n<!-- Inner Menu Navigator  Version 2 - End -->\n");
	}

	/**
	 * For each visible ButtonMenuConfig in the group's visible columns, writes a script that
	 * creates a top-level menu object and a hidden submenu div with one entry per visible menu
	 * button. Every visible menu button is added to renderedButtons. Ids follow the "obj-<id>-..."
	 * pattern so the page scripts can pair the submenu with the cell written in
	 * encodeMenuItemGroup.
	 */
	private void encodeButtonMenuConfigurations(
			InnerMenuColumnGroup innerMenuColumnGroup, 
			String contextPath,
			UIComponent component, 
			String clientId, 
			UIForm parentForm, 
			Set<String> renderedProxyButtons,
			Set<ButtonConfig> renderedButtons, 
			ResponseWriter writer,
			FacesContext context) throws IOException {

		// Used to prefix each submenu entry's onclick with the statements that fill the hidden
		// parameter inputs.
		String parentFormId = parentForm.getClientId(context);
		
		List<InnerMenuColumn> columnsInGroup = innerMenuColumnGroup.getColumnsInGroup();
		for (InnerMenuColumn menuColumn : columnsInGroup) {
			if (DisplayableElementPresentationType.HIDDEN.equals(menuColumn.getPresentationType())) {
				// the column is hidden, don't render
				continue;
			}

			List<ButtonConfig> columnButtons = menuColumn.getColumnButtons();
			for (ButtonConfig buttonConfig : columnButtons) {
				
				if (DisplayableElementPresentationType.HIDDEN.equals(buttonConfig.getPresentationType())) {
					// the button is hidden, don't render
					continue;
				}
				
				// Ordinary buttons are skipped here; encodeMenuItemGroup writes them as links.
				if (!(buttonConfig instanceof ButtonMenuConfig)) {
					// the button is NOT a menu config
					continue;
				}

				ButtonMenuConfig buttonMenuConfig = (ButtonMenuConfig) buttonConfig;
				String buttonMenuId = buttonConfig.getId();
				
				
				// Declares a global script variable named mlmItem_ followed by the button id, so
				// button ids must be valid in a JavaScript identifier. The submenu entries below
				// are added to this same variable.
				writer.startElement("script", component);
				writer.write(
						"var mlmItem_" + buttonMenuId + 
							" = new TopLevelItem(\"" + ButtonPopupMenuUtil.getFixedItemDisplayForJavaScriptUse(TabPaneElementsUtils.getDisplayString(buttonConfig, "item", context)) + "\",\"" + buttonMenuId + "\");");
				// Registers the top-level entry with multiLevelMenu, an object this renderer
				// expects the page script to provide.
				writer.write("multiLevelMenu.add(mlmItem_" + buttonMenuId + ");");
				writer.endElement("script");
				
				
				writer.startElement("div", component);
				// The "obj-<id>-submenu" id pairs this div with the "obj-<id>-cell" span written
				// for the same button in encodeMenuItemGroup.
				writer.writeAttribute("id", "obj-" + buttonMenuId + "-submenu", null);
				writer.writeAttribute("class", "wslmlmSubmenu", null);
				writer.writeAttribute("onselectstart", "return false", null);
				{
					writer.startElement("table", component);
					writer.writeAttribute("class", "submenuWidth1", null);
					writer.writeAttribute("border", "0", null);
					writer.writeAttribute("cellpadding", "0", null);
					writer.writeAttribute("cellspacing", "0", null);
					// The mouse handlers use the "obj-<id>" prefix, clearing the close timeout
					// while the pointer is over the submenu and setting it again when it leaves.
					writer.writeAttribute("onmouseover", "mlmenuVarsWin7List.clearCloseTimeout('obj-" + buttonMenuId + "')", null);
					writer.writeAttribute("onmouseout", "mlmenuVarsWin7List.setCloseTimeout('obj-" + buttonMenuId + "')", null);
					{
						writer.startElement("tr", component);
						{
							writer.startElement("td", component);
							writer.writeAttribute("class", "submenuContentPlace", null);
							{
								// the submenu items
								
								
								boolean isFirst = true;
								
								// Entries follow the order of the button's menu map, and hidden
								// entries are skipped without taking a slot.
								Map<String, ButtonConfig> buttonMenuLinks = buttonMenuConfig.getMenuButtonsMap();
								for (ButtonConfig button : buttonMenuLinks.values()) {
									
									
									if (DisplayableElementPresentationType.HIDDEN.equals(button.getPresentationType())) {
										// button is hidden, don't render
										continue;
									}
									
									// Even separator entries are collected here, so their
									// parameters also get hidden inputs.
									renderedButtons.add(button);
									
									// A small divider div goes before every visible entry except
									// the first; because separators also clear isFirst, a
									// separator still gets a divider before the next entry.
									if (!isFirst) {
										writer.startElement("div", component);
										TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);
										writer.endElement("div");
									} else {
										isFirst = false;
									}

									String buttonLinkId = button.getId(); 
									// A separator writes only the divider line and skips the
									// onclick, the entry table and the script object.
									if (SEPARATOR.equals(button.getDisplayKey())) {
										ButtonPopupMenuUtil.drawSeparator(component, writer);
										continue;
									}

									// Builds the entry's click script and records proxy buttons in
									// renderedProxyButtons, which is shared across the whole
									// navigator; the owning menu button's id is passed along with
									// the component client id.
									String menuItemOnClick = TabPaneElementsUtils.createProxyButtonOnClickJavaScript(
										button,
										null,
										parentForm, 
										buttonConfig.getId(), 
										clientId, 
										renderedProxyButtons, 
										false,
										component,
										context,
										writer);
									if (menuItemOnClick != null) {
										// The parameter statements come first so the hidden inputs
										// hold this entry's values before the click script runs.
										// Every double quote in the combined script is then turned
										// into a single quote.
										menuItemOnClick = getParameterAddingJavascript(button, parentFormId) + menuItemOnClick;
										menuItemOnClick = menuItemOnClick.replace("\"", "'");
									}

									String linkClass = "submenuItem";
									
									// With no click script the entry still gets the shared
									// subMenuItemClick handler, but it is styled as unclickable
									// and runs no action of its own.
									if (menuItemOnClick == null) {
										menuItemOnClick = "";
										// this is a info only item
										linkClass = "submenuUnclickableItem";
									}

									{
										writer.startElement("div", component);
										{
											writer.startElement("table", component);
											writer.writeAttribute("class", linkClass, null);
											// The "obj-<id>-cont" id ties the entry's table to the
											// SubmenuItem script object written after it.
											writer.writeAttribute("id", "obj-" + buttonLinkId + "-cont", null);
											writer.writeAttribute("border", "0", null);
											writer.writeAttribute("cellpadding", "0", null);
											writer.writeAttribute("cellspacing", "0", null);
											writer.writeAttribute("onmouseover", "mlmenuVarsWin7List.subMenuItemMouseover(this,event);", null);
											writer.writeAttribute("onmouseout", "mlmenuVarsWin7List.subMenuItemMouseout(this,event);", null);
											// The shared menu click handler always runs before the
											// entry's own script.
											writer.writeAttribute("onclick", "mlmenuVarsWin7List.subMenuItemClick(this);" + menuItemOnClick, null);
											{
												writer.startElement("tr", component);
												{
													writer.startElement("td", component);
													writer.writeAttribute("class", "submenuItemText", null);
													{
														writer.write(TabPaneElementsUtils.getDisplayString(button, "item", context));
													}
													writer.endElement("td");
												}
												writer.endElement("tr");
											}
											writer.endElement("table");
										}
										writer.endElement("div");
									}

									writer.startElement("script", component);
									writer.write(
											"var mlmItem_" + buttonLinkId + 
												" = new SubmenuItem(\"" + ButtonPopupMenuUtil.getFixedItemDisplayForJavaScriptUse(TabPaneElementsUtils.getDisplayString(button, "item", context)) + 
													"\", \"\", \"" + buttonLinkId + "\");");
									// Attaches the entry to the top-level variable declared above
									// for the owning menu button, so that declaration must already
									// have been written.
									writer.write("mlmItem_" + buttonMenuId + ".add(mlmItem_" + buttonLinkId + ");");
									writer.endElement("script");
								}
							}
							writer.endElement("td");
						}
						writer.endElement("tr");
					}
					writer.endElement("table");
				}
				writer.endElement("div");
			}
		}		
	}

	/**
	 * Writes one group as a framed item: decorative top and bottom divs around a table with an
	 * optional icon, a title, an optional description and the group's columns of links. Visible
	 * buttons are added to renderedButtons, and drop-down buttons become cells that open the
	 * submenus written earlier. isFirst controls only the top margin.
	 */
	private void encodeMenuItemGroup(InnerMenuColumnGroup innerMenuColumnGroup, String contextPath, UIComponent component, String clientId, String imagesLocationPath, UIForm parentForm, Set<String> renderedProxyButtons, Set<ButtonConfig> renderedButtons, boolean isFirst, ResponseWriter writer, FacesContext context) throws IOException {

		String parentFormId = parentForm.getClientId(context);

		String innerMenuColumnGroupId = innerMenuColumnGroup.getId();
		
		writer.write("\n<!-- Item - Start (" + innerMenuColumnGroupId + ") -->\n");

		writer.startElement("div", component);
		{
			writer.writeAttribute("class", "wslItem_normal", null);
			// Every item after the first is spaced 12px from the one above it.
			if (!isFirst) {
				writer.writeAttribute("style", "margin-top: 12px;", null);
			}
			// Hover handlers on the whole item come from the page-level Win7List script.
			writer.writeAttribute("onmouseover", "Win7List.itemMouseover(this)", null);
			writer.writeAttribute("onmouseout", "Win7List.itemMouseout(this)", null);

			{
				// The three nested top divs are empty and exist only for the frame styling; the
				// bottom block mirrors them.
				writer.startElement("div", component);
				{
					writer.writeAttribute("class", "wslItemTop1", null);
					{
						writer.startElement("div", component);
						{
							writer.writeAttribute("class", "wslItemTop2", null);
							{
								writer.startElement("div", component);
								{
									writer.writeAttribute("class", "wslItemTop3", null);
								}
								writer.endElement("div");
							}
						}
						writer.endElement("div");
					}
				}
				writer.endElement("div");
			}

			{
				writer.startElement("div", component);
				{
					writer.writeAttribute("class", "wslItemCenter1", null);
					{
						writer.startElement("div", component);
						{
							writer.writeAttribute("class", "wslItemCenter2", null);
							{
								writer.startElement("div", component);
								{
									writer.writeAttribute("class", "wslItemCenter3", null);
									{
										writer.startElement("div", component);
										{
											writer.writeAttribute("class", "wslItemCenter4", null);
											// table holding the item icon and the item content
											{
												writer.startElement("table", component);
												{
													writer.writeAttribute("class", "wslWidth100Percent", null);
													writer.writeAttribute("border", "0", null);
													writer.writeAttribute("cellpadding", "0", null);
													writer.writeAttribute("cellspacing", "0", null);

													writer.startElement("tr", component);
													{

														// The icon cell is left out entirely when the group
														// has no image, so the content cell then takes the
														// full width.
														String itemImageSource = innerMenuColumnGroup.getImageSource();
														if (StringUtils.hasValue(itemImageSource)) {
															writer.startElement("td", component);
															writer.writeAttribute("class", "wslItemIconColumn", null);
															{
																writer.startElement("div", component);
																{
																	writer.writeAttribute("class", "wslItemIconPlace", null);
																	// The image source is treated as relative to the web
																	// application and gets the context path in front.
																	itemImageSource = contextPath + itemImageSource;
																	writer.startElement("img", component);
																	writer.writeAttribute("src", itemImageSource, null);
																	writer.writeAttribute("alt", "", null);
																	writer.endElement("img");
																}
																writer.endElement("div");
															}
															writer.endElement("td");
														}

														// now for the actual item content
														writer.startElement("td", component);
														writer.writeAttribute("class", "wslItemContentColumn", null);
														{
															// content div with styling
															writer.startElement("div", component);
															writer.writeAttribute("class", "wslItemContent", null);
															{
																// title of the item, can be a clickable link
																writer.startElement("div", component);
																writer.writeAttribute("class", "wslItemTitle", null);
																{
																	
																	// The title text is written as it is returned, in a
																	// link, a span, or a span with no click action.
																	String titleText = TabPaneElementsUtils.getDisplayString(innerMenuColumnGroup, "item", context);
																	
																	// Only the first button returned by getColumnButtons
																	// gives the title its click action; the title link
																	// is not added to renderedButtons here.
																	if (innerMenuColumnGroup.containsButtons()) {
																		
																		List<ButtonConfig> buttons = innerMenuColumnGroup.getColumnButtons();
																		
																		// the first button provides the click action of the title
																		ButtonConfig titleFunctionButton = buttons.get(0);
																		
																		// Because the parameter statements are put in front,
																		// a button with any parameter gives a non-empty
																		// string here even when no click script is produced.
																		String titleItemOnClick = getParameterAddingJavascript(titleFunctionButton, parentFormId) + StringUtils.nullSafeToString(TabPaneElementsUtils.createTabItemOnClickJavaScript(
																							titleFunctionButton, 
																							null,
																							parentForm, 
																							titleFunctionButton.getId(), 
																							clientId, 
																							renderedProxyButtons,
																							component,
																							context,
																							writer));

																		// With no usable script, the title is written as
																		// plain text.
																		if (StringUtils.hasValue(titleItemOnClick)) {
																			writer.startElement("a", component);
																			{
																				writer.writeAttribute("href", "javascript:void(0)", null);
																				writer.writeAttribute("onclick", titleItemOnClick, null);
																				writer.write(titleText);
																			}
																			writer.endElement("a");	
																		} else {
																			writer.startElement("span", component);
																			{
																				writer.write(titleText);														
																			}
																			writer.endElement("span");
																		}
																	} else {

																		writer.startElement("span", component);
																		{
																			writer.write(titleText);
																		}
																		writer.endElement("span");														
																	}
																}
																writer.endElement("div");

																// The description is optional and appears below the
																// title only when it has a value.
																String itemDescription = innerMenuColumnGroup.getDescription();
																if (StringUtils.hasValue(itemDescription)) {
																	writer.startElement("div", component);
																	{
																		writer.writeAttribute("class", "wslItemDescription", null);
																		writer.write(itemDescription);
																	}
																	writer.endElement("div");
																}
															}

															List<InnerMenuColumn> columnsInGroup = innerMenuColumnGroup.getColumnsInGroup();
															
															
															// An empty render type means horizontal. "vertical"
															// switches to the stack class, and any other value
															// keeps the horizontal defaults; for example, "grid"
															// renders as horizontal.
															String renderType = innerMenuColumnGroup.getRenderType();					
															if (StringUtils.isEmpty(renderType)) {
																// Default to Horizontal
																renderType = "horizontal";
															}

															boolean isHorizontal = true;
															String columnDrawModeClass = "wslItemLinkWrapModule";
															if ("horizontal".equals(renderType)) {
																columnDrawModeClass = "wslItemLinkWrapModule";
															} else if ("vertical".equals(renderType)) {
																columnDrawModeClass = "wslItemLinkStackModule";
																isHorizontal = false;
															}
															
															{
																writer.startElement("div", component);
																{
																	writer.writeAttribute("class", "wslItemLinks", null);
																	
																	// A group with no columns still gets the links div
																	// and its clearing break, but no table.
																	if (!columnsInGroup.isEmpty()) {
																		// need to build the structure
																		{
																			writer.startElement("table", component);
																			writer.writeAttribute("class", "wslItemLinkTable", null);
																			writer.writeAttribute("border", "0", null);
																			writer.writeAttribute("cellpadding", "0", null);
																			writer.writeAttribute("cellspacing", "0", null);

																			// In vertical mode all columns share one table row,
																			// opened here and closed after the loop; in
																			// horizontal mode each column gets its own row.
																			if (!isHorizontal) {
																				writer.startElement("tr", component);

																			}
																			
																			boolean isFirstColumn = true;
																			// Hidden columns are skipped before any cell is
																			// written, so they leave no empty cell or spacer
																			// behind.
																			for (InnerMenuColumn menuColumn : columnsInGroup) {
																				if (DisplayableElementPresentationType.HIDDEN.equals(menuColumn.getPresentationType())) {
																					// column is hidden, don't render
																					continue;
																				}

																				String menuColumnId = menuColumn.getId();
																				
																				if (isHorizontal) {
																					writer.startElement("tr", component);
																				} else {
																					// Between vertical columns a 10-pixel-wide spacer
																					// cell is added, but not before the first visible
																					// one.
																					if (isFirstColumn) {
																						isFirstColumn = false;
																					} else {
																						// spacer between the vertical columns
																						writer.startElement("td", component);
																						{
																							TabPaneElementsUtils.writeImage(component, writer, null, "", "10", "1", "0", null);
																						}
																						writer.endElement("td");
																					}
																				}	

																				{
																					writer.startElement("td", component);
																					{
																						
																						if (!isHorizontal) {
																							writer.writeAttribute("style", "vertical-align:top", null);
																						}

																						// column of buttons
																						Integer buttonNumbering = menuColumn.getButtonNumberingStart();
																						// Numbering is on only when the column sets a start
																						// value; for example, a start of 1 labels the
																						// visible buttons "1.", "2.", "3.", and hidden
																						// buttons use no number.
																						boolean addButtonNumbering = false;
																						if (buttonNumbering != null) {
																							addButtonNumbering = true;
																						}

																						List<ButtonConfig> columnButtons = menuColumn.getColumnButtons();
																						int numberOfDisplayed = 0;
																						// Only horizontal mode needs the count of visible
																						// buttons, to decide whether a separator image
																						// follows; in vertical mode it stays 0 and is never
																						// read.
																						if (isHorizontal) {
																							// for the Horizontal, need to find the number that are not hidden
																							for (ButtonConfig buttonConfig : columnButtons) {
																								if (DisplayableElementPresentationType.HIDDEN.equals(buttonConfig.getPresentationType())) {
																									// button is hidden, don't count
																									continue;
																								}
																								
																								numberOfDisplayed++;
																							}
																						}
																						
																						
																						// Each visible button opens a div that is not closed
																						// in its own pass. It is closed in the next pass, or
																						// after the loop if it was the last one, so a
																						// separator can still be added inside it.
																						boolean lastButtonRendered = false;
																						boolean buttonHidden = false;
																						
																						boolean isFirstButton = true;

																						// used for keeping track of if this
																						// button will be last
																						boolean isLastButton = false;
																						int count = 0;
																						
																						for (ButtonConfig buttonConfig : columnButtons) {

																							// count is the number of visible buttons seen so
																							// far, including the current one.
																							buttonHidden = DisplayableElementPresentationType.HIDDEN.equals(buttonConfig.getPresentationType());
																							
																							if (!buttonHidden) {
																								renderedButtons.add(buttonConfig);
																								count++;
																							}
																							
																							// size() == count can only hold when no button so
																							// far has been hidden and this is the last one in
																							// the list.
																							if (columnButtons.size() == count) {
																								// this is going to be the last one
																								isLastButton = true;
																							}

																							// Leading hidden buttons keep isFirstButton set, so
																							// nothing is closed before the first visible button
																							// opens its div.
																							if (isFirstButton) {
																								if (!buttonHidden) {
																									// don't worry about closing the div
																									isFirstButton = false;
																								}
																							} else if (lastButtonRendered) {
																								// In horizontal mode a separator image goes after
																								// the previous visible button unless the current
																								// button is hidden and all visible buttons have
																								// already been written. Trace A, B, hidden C: the
																								// separator goes after A but not after B. Trace A,
																								// hidden B, C: the separator goes after A while
																								// handling B, and C's pass closes nothing.
																								if (isHorizontal && (!buttonHidden || count != numberOfDisplayed)) {
																									// separator when more displayed buttons follow
																									
																									writer.startElement("img", component);
																										writer.writeAttribute("src", imagesLocationPath + "linkSep.gif", null);
																										writer.writeAttribute("class", "wslLinkSeparator", null);
																										writer.writeAttribute("alt", "", null);
																									writer.endElement("img");
																								}
																								// not the first one, add the clearing break
																								writer.write("<br class=\"wslClearBoth\" />");
																								// need to close up previous div
																								writer.endElement("div");
																							}
																							
																							// don't render if the button is hidden
																							if (!buttonHidden) {
																								// Same id scheme as the tooltips written at the end
																								// of encodeEnd, so the two must stay in step.
																								String buttonElementId = innerMenuColumnGroupId + menuColumnId + buttonConfig.getId();
																								{
																									writer.startElement("div", component);
																									{
																										writer.writeAttribute("id", buttonElementId, null);
																										writer.writeAttribute("class", columnDrawModeClass, null);

																										if (StringUtils.hasValue(buttonConfig.getDescription())) {
																										}

																										if (addButtonNumbering) {
																											writer.startElement("span", component);
																											{
																												writer.writeAttribute("class", "wslItemNumberText", null);
																												writer.write(buttonNumbering + ".");
																											}
																											writer.endElement("span");

																											// Incremented only for written buttons, so numbers
																											// stay consecutive across hidden ones.
																											buttonNumbering++;
																										}
																										
																										String linkImageSource = buttonConfig.getButtonImage();
																										if (StringUtils.hasValue(linkImageSource)) {
																											// render the link image
																											writer.startElement("img", component);
																											{
																												// The button image path gets the context path in
																												// front, just like the group icon.
																												writer.writeAttribute("src", contextPath + linkImageSource, null);
																												writer.writeAttribute("class", "wslLinkIcon", null);
																												writer.writeAttribute("alt", "", null);
																											}
																											writer.endElement("img");
																										}
																										
																										// render the actual button
																										if (buttonConfig instanceof ButtonMenuConfig) {
																											
																											// Only in Internet Explorer, and only when the
																											// drop-down is the last button in a column with no
																											// hidden buttons, a 1x3 spacer image and a line
																											// break are added before it.
																											if (columnButtons.size() == count && WebUtils.getUserAgentEnumType().isInternetExplorer()) {
																												// spacer before the last button menu in Internet Explorer
																												String classpathResourceAsURI = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/");
																												writer.startElement("img", component);
																												{
																													writer.writeAttribute("src", contextPath + classpathResourceAsURI + "spacer.gif", null);
																													writer.writeAttribute("width", "1", null);
																													writer.writeAttribute("height", "3", null);
																													writer.writeAttribute("border", "0", null);																												
																												}
																												writer.endElement("img");	

																												writer.startElement("br", component);
																												{
																												}
																												writer.endElement("br");
																											}
																											
																											writer.startElement("span", component);
																											{
																												// The "obj-<id>-cell" id pairs with the
																												// "obj-<id>-submenu" div and the mlmItem_ script
																												// object written by encodeButtonMenuConfigurations.
																												writer.writeAttribute("id", "obj-" + buttonConfig.getId() + "-cell", null);
																												writer.writeAttribute("class", "wslmlmSPListBox_normal", null);
																												writer.writeAttribute("onclick", "mlmenuVarsWin7List.topLevelItemClick(this)", null);
																												writer.writeAttribute("onmouseover",
																															"mlmenuVarsWin7List.topLevelItemMouseover(this)", null);
																												writer.writeAttribute("onmouseout",
																															"mlmenuVarsWin7List.topLevelItemMouseout(this)", null);
																												writer.writeAttribute("onselectstart", "return false", null);
																												
																												{
																													writer.startElement("a", component);
																													{
																														writer.writeAttribute("href", "javascript:void(0);", null);
																														writer.writeAttribute("class", "wslmlmSPListBoxLink", null);
																														writer.write(TabPaneElementsUtils.getDisplayString(buttonConfig, "item", context));
																													}
																													writer.endElement("a");
																												}
																											}
																											writer.endElement("span");
																										} else {
																											
																											// Same pattern as the title: parameter statements
																											// followed by the tab item click script. A button
																											// with parameters therefore always ends up as a
																											// link.
																											String innerMenuItemOnClick = getParameterAddingJavascript(buttonConfig, parentFormId) + StringUtils.nullSafeToString(TabPaneElementsUtils
																										        					.createTabItemOnClickJavaScript(
																										        							buttonConfig, 
																										        							null, 
																										        							parentForm, 
																										        							buttonConfig.getId(), 
																										        							clientId, 
																										        							renderedProxyButtons, 
																										        							component, 
																										        							context, 
																										        							writer));
																											// An empty script means the button is written as
																											// plain text with no link.
																											if (StringUtils.isEmpty(innerMenuItemOnClick)) {
																												writer.startElement("span", component);
																												{
																													writer.writeAttribute("class", "wslItemSimpleText", null);
																													writer.write(TabPaneElementsUtils.getDisplayString(buttonConfig, "item", context));
																												}
																												writer.endElement("span");
																											} else {
																												// A button can use its own link style class;
																												// otherwise the default link class is used.
																												String linkClassName = buttonConfig.getLinkStyleClass();
																												if (StringUtils.isEmpty(linkClassName)) {
																													linkClassName = "wslItemLink";
																												}
																												// has onclick script
																												writer.startElement("a", component);
																												{
																													writer.writeAttribute("href", "javascript:void(0)", null);
																													writer.writeAttribute("onclick", innerMenuItemOnClick, null);
																													
																													writer.writeAttribute("class", linkClassName, null);
																													writer.write(TabPaneElementsUtils.getDisplayString(buttonConfig, "item", context));
																												}
																												writer.endElement("a");	
																											}
																										}
																									}
																								}
																							}
																							
																							// Records whether this pass opened a div, so the
																							// next pass, or the code after the loop, knows to
																							// close it.
																							lastButtonRendered = !buttonHidden;
																						}
																							
																						// close the div of the last rendered button
																						if (lastButtonRendered) {
																							writer.endElement("div");
																						}
																					}
																					writer.endElement("td");
																				}
																				
																				// Horizontal mode closes the column's own row here;
																				// vertical mode closes the single shared row after
																				// the loop.
																				if (isHorizontal) {
																					writer.endElement("tr");
																				}
																			}
																			
																			if (!isHorizontal) {
																				writer.endElement("tr");
																			}
																			writer.endElement("table");
																		}
																	}
																	// clearing break after the links
																	writer.write("<br class=\"wslClearBoth\" />");
																}
																writer.endElement("div");
															}
														}
														writer.endElement("div");
														writer.endElement("td");
													}
													writer.endElement("tr");
												}
												writer.endElement("table");
											}
										}
										writer.endElement("div");
									}
								}
								writer.endElement("div");
							}
						}
						writer.endElement("div");
					}
				}
				writer.endElement("div");
			}

			{
				writer.startElement("div", component);
				{
					writer.writeAttribute("class", "wslItemBottom1", null);
					{
						writer.startElement("div", component);
						{
							writer.writeAttribute("class", "wslItemBottom2", null);
							{
								writer.startElement("div", component);
								{
									writer.writeAttribute("class", "wslItemBottom3", null);
								}
								writer.endElement("div");
							}
						}
						writer.endElement("div");
					}
				}
				writer.endElement("div");
			}
		}
		writer.endElement("div");
		
		writer.write("\n<!-- Item - End -->\n");
	}

	/**
	 * Builds one assignment statement for each parameter of the button, which copies the value
	 * into the hidden input written in encodeEnd. For example, form id f with parameter tab=2
	 * gives "document.getElementById('f:tab').value = '2'; ". A button with no parameters gives an
	 * empty string.
	 */
	private String getParameterAddingJavascript(ButtonConfig button, String parentFormId) {
		StringBuilder parameterAddingJavascript = new StringBuilder();
		
		Map<String, Object> parameters = button.getParameterMap();
		for(Entry<String, Object> parameter : parameters.entrySet()) {
			// The looked-up id must match the formClientId:parameterName id used for the hidden
			// inputs, or getElementById finds nothing.
			parameterAddingJavascript.append("document.getElementById('");
			parameterAddingJavascript.append(parentFormId);
			parameterAddingJavascript.append(":");
			parameterAddingJavascript.append(parameter.getKey());
			parameterAddingJavascript.append("').value = '");
			// The value goes in through StringBuilder.append(Object), so its toString() text is
			// placed between single quotes and a null value becomes the text null.
			parameterAddingJavascript.append(parameter.getValue());
			parameterAddingJavascript.append("'; ");
		} 
		
		// Callers put this string in front of the click script, so the inputs are filled before
		// the click script runs.
		return parameterAddingJavascript.toString();
	}

}

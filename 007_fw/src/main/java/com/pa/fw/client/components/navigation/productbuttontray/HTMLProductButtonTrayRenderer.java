package com.pa.fw.client.components.navigation.productbuttontray;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonpopupmenu.ButtonPopupMenu;
import com.pa.fw.client.components.buttonpopupmenu.ButtonPopupMenuUtil;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.displayableelements.controls.ButtonMenu;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * Renders a Product Button Tray.
 */
public class HTMLProductButtonTrayRenderer extends HtmlRenderer
{
	// These are the names of facets that this component expects to contain some content and which
	// the component will use in order to draw itself.
	public static final String USER_DETAILS_FACET = "userDetails";
	public static final String LOGOFF_BUTTON_FACET = "logoffButton";
	
    /**
     * Returns true, so JSF leaves encoding of this component's children to the renderer.
     */
    public boolean getRendersChildren()
    {
        return true;
    }
    
    /**
     * @see org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer#encodeBegin(javax.faces.context.FacesContext,
     *      javax.faces.component.UIComponent)
     */
    @Override
    public void encodeBegin(FacesContext facesContext, UIComponent componentToRender)
        throws IOException
    {
        super.encodeBegin(facesContext, componentToRender);
        
        // If the component should not be visible, we can return here.
        if (!componentToRender.isRendered())
        	return;
        
        
		// resources needed by the tray
        String jsUri = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/productButtonTray/productButtonTray.js");
        // These head references are added even when the data model later turns out to be empty,
        // because encodeEnd checks that afterwards.
        FacesHTMLUtils.addJavascriptRefToHead(jsUri, false);
        
        String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/productButtonTray/productButtonTray.css");
        FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);
    }    
    
    /**
     * @see org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer#encodeEnd(javax.faces.context.FacesContext,
     *      javax.faces.component.UIComponent)
     */
    @Override
    public void encodeEnd(FacesContext facesContext, UIComponent componentToRender) throws IOException
    {
        super.encodeEnd(facesContext, componentToRender);

        // If the component should not be visible, we can return here.
        if (!componentToRender.isRendered())
        	return;
        
        // Throws ClassCastException if this renderer is attached to anything other than
        // HTMLProductButtonTray.
        HTMLProductButtonTray productTray = (HTMLProductButtonTray) componentToRender;
        
        // Throw an exception if the product tray component is not inside a form.
        UIForm parentForm = JSF12ComponentsUtil.getParentForm(productTray);
        // A tray outside a form fails with this NullPointerException before any markup is written.
        if (parentForm == null)
        {
            throw new NullPointerException("No parent UIForm found. The Product Button Tray Component must be enclosed in a form");
        }

        // The buttons to draw; nothing is drawn without them.
        Map<String, ProductButton> dataModel = productTray.getDataModel();
        // An empty model also suppresses the logo banner, help button, logoff and user-details
        // facets, since they are only drawn inside drawProductButtonTray.
        if (dataModel == null || dataModel.isEmpty())
        	return;

        // If everything ok, draw the Product Button Tray component
        drawProductButtonTray(dataModel, productTray, facesContext);
        
    }

    /**
     * Writes one div holding a one-row table. The cells hold the logo banner with product and
     * mobile buttons, then the environment buttons with the help button, then the user details.
     * The help drop-down is written after the div. Every pass over dataModel follows map order.
     */
    private void drawProductButtonTray(Map<String, ProductButton> dataModel, HTMLProductButtonTray component,
    		FacesContext context) throws IOException
	{
    	// Ties together the help anchor id "obj-helpBtn-cell", the script variable
    	// "mlmItem_helpBtn" and the submenu div "obj-helpBtn-submenu". Changing it renames all
    	// three.
    	final String helpBtnId = "helpBtn";
    	
		// Will be used to draw the simple html construct in this method
	    ResponseWriter writer = context.getResponseWriter();
	    
		writer.write("\n<!-- Product Button Tray - Start -->\n");

	    writer.startElement("div", component);
	    // Writes the component's local id, not its client id.
	    writer.writeAttribute("id", component.getId(), null);
	    writer.writeAttribute("class", "ptrProductTray", null);

	    writer.startElement("table", component);
	    writer.writeAttribute("id", "ptrMainProductBar", null);
	    writer.writeAttribute("class", "ptrWidth100Percent", null);
	    writer.writeAttribute("border", "0", null);
	    writer.writeAttribute("cellpadding", "0", null);
	    writer.writeAttribute("cellspacing", "0", null);

	    writer.startElement("tr", component);

	    // This cell contains the logo banner facet and the button trays
	    writer.startElement("td", component);
	    writer.writeAttribute("class", "bnrBannerLogoContainer", null);
	    
	    // Draw the logo banner facet
	    UIComponent logoBanner = component.getFacet("logoBanner");
	    // The logo banner is optional; the facet name is a literal, unlike the two constants
	    // above.
	    if ( logoBanner != null )
	    {
			writer.write("\n<!-- Top Banner Container with logo and user name - Start -->\n");	    
	    	logoBanner.encodeAll(context);
	    	writer.write("\n<!-- Top Banner Container with logo and user name - End -->\n");
	    }
	    
	    

		// B I G    T A B L E    O F    B U T T O N S    I N    T H E    M I D D L E
	    // D I S P L A Y I N G    P R O D U C T S    S W I T C H E R S
		writer.write("\n<!-- Leftside product switchers - Start -->\n");	    

		// one cell for every button
	    writer.startElement("td", component);
	    writer.writeAttribute("class", "ptrMainProductBar ptrMPBarContentSwitchPlace", null);

	    writer.startElement("table", component);
	    writer.writeAttribute("class", "ptrMainProductBarTable", null);
	    writer.writeAttribute("border", "0", null);
	    writer.writeAttribute("cellpadding", "0", null);
	    writer.writeAttribute("cellspacing", "0", null);

	    // One row. All buttons are displayed on one row.
	    writer.startElement("tr", component);
	    
	    // one button per column
	    Set<String> renderedProxyButtons = new HashSet<String>(5);
	    // renderedProxyButtons is passed to every createButtonConfigOnClickJavaScript call in this
	    // method. Whatever it records carries across the product, mobile and environment loops.
	    for (ProductButton button : dataModel.values())
	    {
	    	// For the big Button contained Tray, we will skip all buttons that do not
	    	// have the PRODUCT_BUTTON type.
			if (DisplayableElementPresentationType.VISIBLE.equals(button.getPresentationType()) &&
					ProductButtonType.PRODUCT_BUTTON.equals(button.getButtonType()) )
			{
				// Button class name is dependent on the state of the button
				String buttonClass = "ptrBtn_disabled";
				// A null state keeps these disabled defaults. regType mirrors the class suffix:
				// ACTIVE gives "active", PURCHASED gives "normal", anything else gives "disabled".
				String regType = "disabled";
				ProductButtonState state = button.getButtonState();
				if (state != null)
				{
					switch (state)
					{
					case ACTIVE:
						buttonClass = "ptrBtn_active";
						regType = "active";
						break;
					case PURCHASED:
						buttonClass = "ptrBtn_normal";
						regType = "normal";
						break;
					case DISABLED:
						buttonClass = "ptrBtn_disabled";
						regType = "disabled";
						break;
					// Catches any ProductButtonState constant not listed above.
					default:
						buttonClass = "ptrBtn_disabled";
						regType = "disabled";
						break;
					}
				}		
				
				// JavaScript to be executed on click event for this button
				String JavaScriptClick = "ProductTray.btnMouseClick(this);" + 
				TabPaneElementsUtils.createButtonConfigOnClickJavaScript(button, renderedProxyButtons, false, component, context);

				writer.startElement("td", component);
					writer.startElement("a", component);
						// The anchor id is "btn" plus the button id, e.g. "btnHome" for id "Home".
						// The click script prefix ProductTray.btnMouseClick(this) runs before the
						// button's own script.
						writer.writeAttribute("id", "btn" + button.getId(), null);
						writer.writeAttribute("class", buttonClass, null);
						writer.writeAttribute("href", "javascript:void(0)", null);
						writer.writeAttribute("regType", regType, null);
						writer.writeAttribute("onclick", JavaScriptClick, null);
						writer.write(TabPaneElementsUtils.getDisplayString(button, button
									.getDisplayKey(), context));
					writer.endElement("a");
				writer.endElement("td");
			}
	    }
	    
	    // The mobile button is drawn after the product buttons, in the same row
	    for (ProductButton button : dataModel.values())
	    {
	    	// Only visible buttons of the MOBILE_BUTTON type are drawn here.
			if (DisplayableElementPresentationType.VISIBLE.equals(button.getPresentationType()) &&
					ProductButtonType.MOBILE_BUTTON.equals(button.getButtonType()) )
			{
				writer.write("\n<!-- Mobile button - Start -->\n");	    

				// Button class name is dependent on the state of the button
				String buttonClass = "ptrBtn_disabled";
				String regType = "disabled";
				ProductButtonState state = button.getButtonState();
				if (state != null)
				{
					switch (state)
					{
					case ACTIVE:
						buttonClass = "ptrBtn_active";
						regType = "active";
						break;
					case PURCHASED:
						buttonClass = "ptrBtn_normal";
						regType = "normal";
						break;
					case DISABLED:
						buttonClass = "ptrBtn_disabled";
						regType = "disabled";
						break;
					default:
						buttonClass = "ptrBtn_disabled";
						regType = "disabled";
						break;
					}
				}		
				
				// JavaScript to be executed on click event for this button
				String JavaScriptClick = "ProductTray.btnMouseClick(this);" + 
				TabPaneElementsUtils.createButtonConfigOnClickJavaScript(button, renderedProxyButtons, false, component, context);

				// Same markup and state mapping as a product button; only its place after all
				// product buttons differs.
				writer.startElement("td", component);
					writer.startElement("a", component);
						writer.writeAttribute("id", "btn" + button.getId(), null);
						writer.writeAttribute("class", buttonClass, null);
						writer.writeAttribute("href", "javascript:void(0)", null);
						writer.writeAttribute("regType", regType, null);
						writer.writeAttribute("onclick", JavaScriptClick, null);
						writer.write(TabPaneElementsUtils.getDisplayString(button, button
									.getDisplayKey(), context));
					writer.endElement("a");
				writer.endElement("td");
				writer.write("\n<!-- Mobile Button - End -->\n");	    

				// Only the first visible mobile button is drawn
				break;
			}
	    }
	    
	    
	    writer.endElement("tr");

	    writer.endElement("table");
	    
	    // Closes the product switcher cell, which was opened inside the still-open logo container
	    // cell.
	    writer.endElement("td");
		// D I S P A L Y I N G    P R O D U C T S    S W I T C H E R S
		// E N D
		writer.write("\n<!-- Leftside product switchers - End -->\n");	    
		
	    // Closes the logo container cell opened before the logoBanner facet.
	    writer.endElement("td");




		// B I G    T A B L E    O F    B U T T O N S    R I G H T   S I D E 
		// D I S P L A Y I N G    E N V I R OMENT     B U T T O N S
		writer.write("\n<!-- Rightside enviroment-related buttons - Start -->\n");	    

	    writer.startElement("td", component);
	    writer.writeAttribute("class", "ptrMPBarEnviromentMenuPlace", null);

	    writer.startElement("table", component);
	    writer.writeAttribute("class", "ptrMPBarEnviromentMenuOptions", null);
	    writer.writeAttribute("border", "0", null);
	    writer.writeAttribute("cellpadding", "0", null);
	    writer.writeAttribute("cellspacing", "0", null);

	    // One row. All buttons are displayed on one row.
	    writer.startElement("tr", component);
	    
	    // one button per column
	    for (ProductButton button : dataModel.values())
	    {
	    	// Only visible buttons of the UNFIED_CONFIGURATION_BUTTON type are drawn here.
			if (DisplayableElementPresentationType.VISIBLE.equals(button.getPresentationType()) &&
					ProductButtonType.UNFIED_CONFIGURATION_BUTTON.equals(button.getButtonType()) )
			{
				// Button class name is dependent on the id of the button
				String id = button.getId();
				// The class comes from the id, not the state. Id "Config" gives
				// "ptrBtn_Config_normal", so the stylesheet needs a rule per id; regType is always
				// "normal".
				String buttonClass = "ptrBtn_" + id + "_normal";
				
				// JavaScript to be executed on click event for this button
				String JavaScriptClick = "ProductTray.btnMouseClick(this);" + 
				TabPaneElementsUtils.createButtonConfigOnClickJavaScript(
						button, renderedProxyButtons, false, component, context );

				writer.startElement("td", component);
					writer.startElement("a", component);
						writer.writeAttribute("id", "btn" + id, null);
						writer.writeAttribute("class", buttonClass, null);
						writer.writeAttribute("href", "javascript:void(0)", null);
						writer.writeAttribute("regType", "normal", null);
						writer.writeAttribute("onclick", JavaScriptClick, null);
						// The label is shown only as a tooltip; the anchor's visible content is
						// the icon span.
						writer.writeAttribute("title", TabPaneElementsUtils.getDisplayString(button,
								button.getDisplayKey(), context), null);		
	
						writer.startElement("span", component);
							writer.writeAttribute("class", "icon", null);
						writer.endElement("span");
					writer.endElement("a");
				writer.endElement("td");
			}
	    }
	    
	    // draw the help button if we have a facet for it
	    UIComponent helpButtonFacet = component.getFacet("helpButton");
	    ButtonPopupMenu buttonPopupMenu = null;
	    if (helpButtonFacet != null)
	    {
	    	// The helpButton facet must be a ButtonPopupMenu, otherwise ClassCastException. It is
	    	// kept so its drop-down can be drawn after the tray div is closed.
	    	buttonPopupMenu = (ButtonPopupMenu) helpButtonFacet;	
			
			writer.startElement("td", component);
			
				writer.startElement("a", component);
					// Uses the obj-<id>-cell pattern. The submenu div is obj-<id>-submenu and its
					// mouse handlers refer to obj-<id>.
					String cssId = "obj-" + helpBtnId + "-cell";
					writer.writeAttribute("id", cssId, null);
					writer.writeAttribute("class", "ptrBtn_Help_normal", null);
					writer.writeAttribute("href", "javascript:void(0)", null);
					writer.writeAttribute("regType", "normal", null);
					writer.writeAttribute("onclick", "HelpMenuVars.topLevelItemClick(this);", null);
					writer.writeAttribute("onmouseover", "HelpMenuVars.topLevelItemMouseover(this);", null);
					writer.writeAttribute("onmouseout", "HelpMenuVars.topLevelItemMouseout(this);", null);
					
					String buttonTitle = buttonPopupMenu.getAnchorText();
					// An empty anchor text falls back to the localized "toplogo_button_help"
					// message, defaulting to "Help".
					if(StringUtils.isEmpty(buttonTitle))	{
						buttonTitle = Localizer.getMessage("toplogo_button_help","Help");
					}
					writer.writeAttribute("title", buttonTitle, null);
					
					String imageBasePathRelative = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/productButtonTray/images/button/");
					String contextPath = FacesUtils.getServletContext().getContextPath();
					final String imageBasePath =  contextPath + imageBasePathRelative;
					
					writer.startElement("span", component);
					writer.writeAttribute("class", "icon", null);
					writer.endElement("span");
				
				writer.endElement("a");
				
				writer.startElement("script", component);
					// Registers the top-level help item. The submenu scripts written later add
					// children to mlmItem_helpBtn, so this script must come first.
					writer.write("var mlmItem_" + helpBtnId + " = new TopLevelItem('" + ButtonPopupMenuUtil.getFixedItemDisplayForJavaScriptUse(buttonTitle) + "','" + helpBtnId + "');");
					writer.write("multiLevelMenu.add(mlmItem_" + helpBtnId + ");");
				writer.endElement("script");
			
			writer.endElement("td");
	    }

	    writer.endElement("tr");
	    
	    writer.endElement("table");
	    
	    writer.endElement("td");
		// D I S P A Y I N G    E N V I R O M E N T    B U T T O N S
		// E N D




		// B I G    T A B L E    O F    U S E R     D E T A I L S    B U T T O N
		// D I S P A Y I N G    U S E R    D E T A I L S    B U T T O N
	    writer.startElement("td", component);
	    writer.writeAttribute("class", "bnrUserControlPlace", null);
	    
		writer.write("\n<!-- User Details control content - Start -->\n");	    
		// The actual contents of the user details control are passed in by an external developer in a facet named "userDetails".
		// If nothing has been passed, a placeholder image is written instead.
		writer.startElement("span", component);
			writer.writeAttribute("class", "bnrUserControlDataPlace", null);
		    
		   	UIComponent userDetailsFacet = component.getFacet(USER_DETAILS_FACET);
		   	if (userDetailsFacet != null)
		   	{
		   		userDetailsFacet.encodeAll(context);
		   	}
		   	else
		   	{
		   		TabPaneElementsUtils.writeImage(component, writer, null, "", "3","1","0", null);
		   	}
		   	
    	writer.endElement("span");    		
	    writer.write("\n<!-- User Details control content - End -->\n");	    

		// add the logoffButton
	    UIComponent logoffButtonFacet = component.getFacet(LOGOFF_BUTTON_FACET);
	    
	    if (logoffButtonFacet != null)
	    {
	    	writer.startElement("span", component);
			writer.writeAttribute("class", "bnrUserControlLogoffPlace", null);

	    	logoffButtonFacet.encodeAll(context);
	    	
        	writer.endElement("span");
	    	
	    }
	    
	    writer.endElement("td");
	    // DISPLAYING USER DETAILS CONTROL
	    // END
    	
    	
    	
    	
    	
	    writer.endElement("tr");
	    writer.endElement("table");
	    writer.endElement("div");
		writer.write("\n<!-- Product Button Tray - End -->\n");
		
		// Only when a helpButton facet was found. The drop-down divs are written outside the tray
		// div.
		if (buttonPopupMenu != null)
		{
			writer.write("\n<!-- Dropdown Menu for Help button - Start -->\n");
			
			ButtonMenu buttonMenu = buttonPopupMenu.getButtonMenu();
			drawMenuItems(buttonMenu, helpBtnId, component, context, writer);
			
			writer.write("\n<!-- Dropdown Menu for Help button - End -->\n");
		}
	}
		
 	/**
 	 * Writes the submenu div for parentItemId. After the div is closed, it recurses for every item
 	 * that has children. Nested menus therefore come out as sibling divs, not inside their parent,
 	 * and recursion depth follows the menu nesting.
 	 */
 	private void drawMenuItems(ButtonMenu buttonMenu, String parentItemId, HTMLProductButtonTray component, FacesContext context, ResponseWriter writer) throws IOException
 	{
	    writer.startElement("div", component);
		    // For the top level this is "obj-helpBtn-submenu".
		    String divId = "obj-" + parentItemId + "-submenu";
   			writer.writeAttribute("id", divId, null);
	    	writer.writeAttribute("class", "ptrDropdownSubMenu", null);
	    	writer.writeAttribute("onselectstart", "return false;", null);
	    	
		    writer.startElement("table", component);
			    writer.writeAttribute("class", "ptrDSMWidth1", null);
			    writer.writeAttribute("border", "0", null);
			    writer.writeAttribute("cellpadding", "0", null);
			    writer.writeAttribute("cellspacing", "0", null);
			    	
			    // Entering the table cancels the close timer of obj-<parent> and leaving it
			    // restarts it.
			    writer.writeAttribute("onmouseover", "HelpMenuVars.clearCloseTimeout('obj-" + parentItemId + "')", null);
			    writer.writeAttribute("onmouseout", "HelpMenuVars.setCloseTimeout('obj-" + parentItemId + "')", null);

				writer.startElement("tr", component);
					writer.startElement("td", component);
					writer.writeAttribute("class", "ptrDSMContentPlace", null);
					
					List<ButtonMenu> itemsThatWillDrawTheirChildMenu = new LinkedList<ButtonMenu>();
					
					// Separator menu items are skipped.
					List<ButtonMenu> items = buttonMenu.getItems();
					// A null item list still produces an empty submenu div.
					if (items != null)
					{
						for (ButtonMenu menuItem : items)
						{
							String menuItemId = menuItem.getId();
							// Separators are matched by id only and produce neither markup nor a
							// script entry.
							if ("separatorMenuItem".equals(menuItemId))
							{
								continue;
							}
							
							List<ButtonMenu> menuMenuItems = menuItem.getItems();
							boolean willHaveChildMenu = false;
							// An item with a non-empty item list gets hover handlers, plain text
							// and an arrow instead of a link and an onclick. It is queued for its
							// own submenu.
							if (menuMenuItems != null && !menuMenuItems.isEmpty())
							{
								willHaveChildMenu = true;
								itemsThatWillDrawTheirChildMenu.add(menuItem);
							}
							
							boolean readOnly = false;
							// A READONLY menuItem is drawn as a heading ("ptrDSMItemHeading")
							// without any mouse handlers.
							if ( DisplayableElementPresentationType.READONLY.equals(menuItem.getPresentationType()) )
							{
								readOnly = true;
							}
							String buttonTitle = menuItem.getDisplayLabel();
	
							// If there are parameters defined, we are looking for the one named
							// "indent" to know if we should "indent" the text of the item.
							// We use a direct in-line css styling, because if a different css
							// class was used we would have to change the css of the whole drop down menu
							// separately for each item.
							boolean indent = false;
							Map<String, String> params = menuItem.getParams();
							// Only the presence of the "indent" key counts; its value is ignored.
							// It affects only link items, not headings or submenu entries.
							if (params != null && params.containsKey("indent"))
							{
								indent = true;
							}		
							
							// This is the actual div that contains a table that contains the
							// text of the menu item.
							writer.startElement("div", component);
								// This is the uniform table that holds the div with the item
								// providing the proper control for the drop down.
								writer.startElement("table", component);
									writer.writeAttribute("class", "ptrDSMItem", null);
									// Id pattern obj-<itemId>-cont.
									String contCssId = "obj-" + menuItemId + "-cont";
									writer.writeAttribute("id", contCssId, null);
									writer.writeAttribute("border", "0", null);
									writer.writeAttribute("cellpadding", "0", null);
									writer.writeAttribute("cellspacing", "0", null);
				
			    					// All table borders (they do the highlight when the mouse goes over) should get
			    					// one such attribute
									if (!readOnly)
									{
	    								if (willHaveChildMenu)
	    								{
											writer.writeAttribute("onmouseover", "HelpMenuVars.subMenuItemMouseover(this,event);", null);
											writer.writeAttribute("onmouseout", "HelpMenuVars.subMenuItemMouseout(this,event);", null);
	    								}
	    								else
	    								{
											writer.writeAttribute("onclick", "HelpMenuVars.subMenuItemClick(this);", null);
	    								}
									}
			
									// start drawing the first table row, which will only have the
									// cell with the button text in it.
									writer.startElement("tr", component);
  									writer.startElement("td", component); // start item text
	  									writer.writeAttribute("class", "ptrDSMItemText", null);
	  									
	      		    					// The content of the cell written above has
    		    						// to be dependent on whether we have a "readonly" menu item or not.
	      								if ( readOnly )
	      								{
	      								    writer.startElement("span", component);
	      								    	writer.writeAttribute("class", "ptrDSMItemHeading", null);
      								    writer.startElement("span", component);
     								    	writer.writeAttribute("class", "ptrDSMItemHeadingText", null);
  										writer.write(buttonTitle);
 									    writer.endElement("span");
  								    writer.endElement("span");
										}
	      								else
	      								{
	      									// if the menu item has sub menu items, we don't
	      									// draw a link for it, but only some text.
		    								if (willHaveChildMenu)
		    								{
		      									writer.startElement("span", component); 
		      									writer.writeAttribute("class", "ptrDSMItemMenu", null);
		      									
		      									writer.write(buttonTitle);
		      								
		      									writer.endElement("span");
		    								}
		    								else
		    								{
		    									// and this is what it will hold!
		    									writer.startElement("a", component);
		    										writer.writeAttribute("href", "javascript:void(0);", null);
		    										writer.writeAttribute("class", "ptrDSMItemLink", null);
		    										
		    										String inLineCss = "white-space: nowrap;";
		    										// An indented link gets "white-space:
		    										// nowrap;padding-left: 25px;".
		    										if (indent)
		    											inLineCss += "padding-left: 25px;";
		    									    writer.writeAttribute("style", inLineCss, null);
		    									    
		    									    String onclick = menuItem.getOnclick();
		    									    if(StringUtils.hasValue(onclick)){
		    									    	writer.writeAttribute("onclick", onclick, null);
		    									    }
		    									    
													writer.write(buttonTitle);
											
		    									writer.endElement("a");		    									
	    		    								}
	      								}
  									writer.endElement("td");// end item text
	  								// draw the ">>" arrow only if it is a proper submenu
  									// (will have child menu items).
	  				    			if (willHaveChildMenu)
	  				    			{
		  				    			ButtonPopupMenuUtil.drawArrow(component, false, writer);
	  				    			}
									writer.endElement("tr"); // end row
								writer.endElement("table");
							writer.endElement("div");
							writer.startElement("script", component);
							// Every non-separator item, headings included, is added to
							// mlmItem_<parent>. The item id becomes part of a JavaScript variable
							// name, so it must consist of identifier characters. The title is
							// passed through getFixedItemDisplayForJavaScriptUse because it lands
							// inside a single-quoted string.
							writer.write("var mlmItem_" + menuItemId + " = new SubmenuItem('" + 
									    		ButtonPopupMenuUtil.getFixedItemDisplayForJavaScriptUse(buttonTitle) + 
									    		"', '//', '" + menuItemId + "');");
							writer.write("mlmItem_" + parentItemId + ".add(mlmItem_" + menuItemId + ");");
						writer.endElement("script");						
					}
					}
			    	
					writer.endElement("td");
				writer.endElement("tr");
			writer.endElement("table");
		writer.endElement("div");
		
	    // If there are items that will draw also their sub menu,
	    // a new drawing cycle begins 
		for (ButtonMenu intermediateMenuItem : itemsThatWillDrawTheirChildMenu)
		{
			// The child's submenu div id is derived from its own id, matching the script variable
			// registered for it above.
			String intemediateItemId = intermediateMenuItem.getId();
			drawMenuItems(intermediateMenuItem, intemediateItemId, component, context, writer);
		}
	}
 	
 	
  
}

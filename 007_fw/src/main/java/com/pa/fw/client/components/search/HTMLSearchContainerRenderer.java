/*
 * Writes the HTML for a search box and reads its submitted text back. encodeBegin opens a div,
 * then an optional outer table holding a label, then the main table up to its first cell. In that
 * cell it renders a generated text input, unless the component already has a rendered
 * value-holding or panel child. encodeEnd closes that cell, adds the clear and search button cells
 * and an optional wildcard help row, then closes what encodeBegin opened, so the two methods must
 * stay paired in structure. decode copies the request text into the submitted value only when the
 * generated input was used.
 */
package com.pa.fw.client.components.search;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.floatingDiv.FloatingDiv;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.UIPanel;
import javax.faces.component.ValueHolder;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

public class HTMLSearchContainerRenderer extends HtmlRenderer {

	/**
	 * The text suffix forms both the generated input's id and the request parameter name that
	 * decode reads. The two button suffixes form the ids of the button cells.
	 */
	public static final String SEARCH_TEXT_EXTENSION = "_searchText";
	public static final String CLEAR_BUTTON_EXTENTION = "_clearBtn";
	public static final String SEARCH_BUTTON_EXTENTION = "_searchBtn";

	/**
	 * Any rendered child that holds a value or is a panel counts as the page's own input. Such a
	 * child turns off the generated text field in both encodeBegin and decode; non-rendered
	 * children are ignored.
	 */
	private static boolean hasRenderedInputChild(UIComponent component) {
		for (UIComponent child : component.getChildren()) {
			if (((child instanceof ValueHolder) || (child instanceof UIPanel)) && child.isRendered()) {
				return true;
			}
		}
		return false;
	}

	public boolean getRendersChildren() {
		return true;
	}

	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		super.encodeBegin(context, component);

		String classpathResourceAsURI = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/collapseExpand/images/");
		String contextPath =  FacesUtils.getServletContext().getContextPath();

		// A non-rendered component writes nothing here, and the same check in encodeEnd skips
		// every closing tag.
		if (!component.isRendered()) {
			return;
		}

		boolean hasInputElementChildren = hasRenderedInputChild(component);

		String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/searchContainer/searchContainer.css");
		FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false/*separatedImportCss*/);
		
		HTMLSearchContainer searchContainer = (HTMLSearchContainer)component;
		ResponseWriter writer = context.getResponseWriter();
		
		String clientId = searchContainer.getClientId(context);
		writer.write("\n<!-- Search Container - Start -->\n");

		writer.startElement("div", component);
		writer.writeAttribute("class", "rct2TBsearch", null);
		String width = searchContainer.getWidth();
		if (width != null){
			writer.writeAttribute("style", "width:" + width, null);
		}
		
		// When true, this opens a one-row outer table with a label cell, a 5-pixel spacer cell and
		// a third cell that wraps the main table. encodeEnd closes these three only when the
		// getter returns true again, so both calls must agree.
		if (searchContainer.getAddFilterByText()) {
			writer.startElement("table", component);
			writer.writeAttribute("border", "0", null);
			writer.writeAttribute("cellpadding", "0", null);
			writer.writeAttribute("cellspacing", "0", null);
			writer.startElement("tr", component);
			
			//First Cell
			writer.startElement("td", component);
			writer.writeAttribute("class", "rct2SearchBoxFilterByPlace", null);
			// When the wildcard row is shown, the label is wrapped in a bottom-padded div, and the
			// closing tag below is written under the same condition.
			if (searchContainer.getAddUseWildcardsFacet()) {
				writer.startElement("div", component);
				writer.writeAttribute("style", "padding-bottom:16px;`", null);
			}
			String searchLabel = searchContainer.getSearchLabel(); 
			// An empty or missing label falls back to the localized "Filter by", so the cell reads
			// "Filter by:" by default.
			if (StringUtils.isEmpty(searchLabel)) {
				searchLabel = Localizer.getMessage("wildcards_filter_by", "Filter by");
			}
			writer.write(searchLabel + ":");
			if (searchContainer.getAddUseWildcardsFacet()) {
				writer.endElement("div");
			}
			writer.endElement("td");

			//Second Cell
			writer.startElement("td", component);
			writer.startElement("img", component);
				writer.writeAttribute("src", contextPath + classpathResourceAsURI + "spacer.gif", null);
				writer.writeAttribute("width", "5", null);
				writer.writeAttribute("height", "1", null);
				writer.writeAttribute("border", "0", null);
			writer.endElement("img");
			writer.endElement("td");

			writer.startElement("td", component);
		}
		
		writer.startElement("table", component);
		writer.writeAttribute("class", "rct2TBsearchMain", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		writer.startElement("tr", component);

		//First Cell
		writer.startElement("td",component);
		writer.writeAttribute("class", "rct2SearchBoxPlace", null);

		//write search text input
		if (!hasInputElementChildren){
			String facetName = component.getId()+"searchTextFacet";
			HtmlInputText objInputText = (HtmlInputText) component.getFacet(facetName);
			if(objInputText == null){
				objInputText = (HtmlInputText) context.getApplication().createComponent(HtmlInputText.COMPONENT_TYPE);
				objInputText.setId(component.getId() + SEARCH_TEXT_EXTENSION);
				objInputText.setStyleClass("rct2SearchBox");
				String searchLabel = searchContainer.getSearchLabel();
				if (StringUtils.isEmpty(searchLabel)) {
					searchLabel = Localizer.getMessage("wildcards_filter_by", "Filter by");
				}
				String searchOnkeypress = searchContainer.getSearchOnkeypress();
				if (StringUtils.hasValue(searchOnkeypress)) {
					objInputText.setOnkeypress(searchOnkeypress);
				}
				// Binding the input's value to the same expression as the searchText attribute
				// makes the field show that expression's value.
				if (StringUtils.hasValue(searchContainer.getSearchTextExpressionString())) {
					ValueExpression ve = FacesUtils.getValueExpression(searchContainer.getSearchTextExpressionString(), Object.class);
					objInputText.setValueExpression("value", ve);
				} 
				//Add Facet to component
				component.getFacets().put(facetName, objInputText);
			}
			objInputText.encodeAll(context);
				
			writer.endElement("input");
		}
	}
	
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		super.encodeBegin(context, component);

		if (!component.isRendered())
		{
			return;
		}
		
		HTMLSearchContainer searchContainer = (HTMLSearchContainer)component;
		ResponseWriter writer = context.getResponseWriter();
		
		String clientId = searchContainer.getClientId(context);
		
		// The same set is passed to both onclick builders below, so it is shared across the clear
		// and search buttons of this container.
		Set<String> renderedProxyButtons = new HashSet<String>(); 
		// Buttons are taken in map order: the first entry drives the clear cell, the second drives
		// the search cell, and any further entries are not rendered. With a single entry, that
		// entry becomes the clear button and the search icon gets no onclick.
		Iterator<ButtonConfig> iter = searchContainer.getCatalogButtonsMap().values().iterator();
		
		UIForm parentForm = JSF12ComponentsUtil.getParentForm(component);
		
		// Closes the first cell opened at the end of encodeBegin; the button cells that follow
		// become its siblings.
		writer.endElement("td"); //end of first Cell

		//Second Cell - Search Clear Button 
		String clearBtnId = clientId + CLEAR_BUTTON_EXTENTION;
		ButtonConfig clearButtonConfig = iter.hasNext() ? iter.next() : null;
		String clearBtnTitle = Localizer.getMessage("common_filter_clear", "Clear");
		String clearButtonOnClick = null;
		// A configured button supplies the onclick script. When its display key has a value, that
		// key also replaces the localized "Clear" tooltip.
		if (clearButtonConfig != null) {
			clearButtonOnClick = TabPaneElementsUtils.createTabItemOnClickJavaScript(clearButtonConfig, null, parentForm, clearButtonConfig.getId(), clientId, renderedProxyButtons, component, context, writer);
			if (StringUtils.hasValue(clearButtonConfig.getDisplayKey())) {
				clearBtnTitle = clearButtonConfig.getDisplayKey();
			}
		}
		// Without a script, a click only switches the cell to the off style, using the cell id
		// built from the client id plus "_clearBtn".
		if (StringUtils.isEmpty(clearButtonOnClick)) {
			clearButtonOnClick = "document.getElementById('" + clearBtnId +"').className='rct2ClearSearchBtnOff';";
		}

		writer.startElement("td",component);
		writer.writeAttribute("id", clearBtnId, null);
		writer.writeAttribute("title",clearBtnTitle , null);
		String clearButtonClass = "rct2ClearSearchBtnOff";
		// The cell starts in the on style only when the component value is a non-empty string; a
		// null or empty value gives the off style.
		Object searchTextValue = searchContainer.getValue();
		if (searchTextValue != null && StringUtils.hasValue((String)searchTextValue)) {
			clearButtonClass = "rct2ClearSearchBtnOn";
		}
		writer.writeAttribute("class", clearButtonClass , null);
		writer.startElement("img",component);
		writer.writeAttribute("src", FacesUtils.getClasspathResourceAsAbsoluteURI("web-resources/components/searchContainer/images/cancel.gif"),null);
		writer.writeAttribute("alt", "",null);
		writer.writeAttribute("border", "0",null);
		writer.writeAttribute("class", "rct2CursorHand",null);
		writer.writeAttribute("onclick", clearButtonOnClick,null);
		writer.endElement("img");
		writer.endElement("td");
		
		//Third Cell - Search Button
		String searchBtnTitle = Localizer.getMessage("common_search", "Search");
		String searchBtnId = clientId + SEARCH_BUTTON_EXTENTION;
		ButtonConfig searchButtonConfig = iter.hasNext() ? iter.next() : null;
		String searchButtonOnClick = null;
		if (searchButtonConfig != null) {
			searchButtonOnClick = TabPaneElementsUtils.createTabItemOnClickJavaScript(searchButtonConfig, null, parentForm, searchButtonConfig.getId(), clientId, renderedProxyButtons, component, context, writer);
			if (StringUtils.hasValue(searchButtonConfig.getDisplayKey())) {
				searchBtnTitle = searchButtonConfig.getDisplayKey();
			}
		}
		writer.startElement("td",component);
		writer.writeAttribute("id", searchBtnId, null);
		writer.writeAttribute("title",searchBtnTitle , null);
		writer.startElement("img",component);
		writer.writeAttribute("src", FacesUtils.getClasspathResourceAsAbsoluteURI("web-resources/components/searchContainer/images/search.gif"),null);
		writer.writeAttribute("alt", "",null);
		writer.writeAttribute("border", "0",null);
		writer.writeAttribute("class", "rct2CursorHand",null);
		
		// Unlike the clear icon, the search icon has no default script, so it gets an onclick
		// attribute only when a configured button produced one.
		if (StringUtils.hasValue(searchButtonOnClick)) {
			writer.writeAttribute("onclick", searchButtonOnClick,null);
		}
		writer.endElement("img");
		writer.endElement("td");

		writer.endElement("tr");
		
		// The wildcard row spans three columns so it sits under the input, clear and search cells.
		if (searchContainer.getAddUseWildcardsFacet()) {
			writer.startElement("tr", component);
			writer.startElement("td", component);
			writer.writeAttribute("colspan", "3", null);
			
			writeWildCardsFacet(searchContainer, writer, context);
			
			writer.endElement("td");
			writer.endElement("tr");
		}
		
		writer.endElement("table");
		
		// Closes the cell, row and table that encodeBegin opened under the same condition.
		if (searchContainer.getAddFilterByText()) {
			writer.endElement("td");
			writer.endElement("tr");
			writer.endElement("table");
		}
		
		writer.endElement("div");
		writer.write("\n<!-- Search Container - End -->\n");
	}
	
	/**
	 * Builds the wildcard help only when the "wildcardsFacet" facet is absent, then stores it
	 * there, so later calls simply encode the stored tree. The tree is a two-column grid holding a
	 * hint text next to a floating div. That div carries an info icon and a one-column content
	 * panel with three explanation lines, the first followed by a spacer image.
	 */
	private void writeWildCardsFacet(HTMLSearchContainer component, ResponseWriter writer, FacesContext context) throws IOException {
		
    	UIComponent wildcardsFacet = component.getFacet("wildcardsFacet");
    	if (wildcardsFacet == null) {
    		String componentId = component.getId();
    		wildcardsFacet = context.getApplication().createComponent(HtmlPanelGrid.COMPONENT_TYPE);
    		HtmlPanelGrid wildCardsTable = (HtmlPanelGrid)wildcardsFacet;
    		wildCardsTable.setStyleClass("rct2WildCardsTablePlace");
    		wildCardsTable.setBorder(0);
    		wildCardsTable.setCellpadding("0");
    		wildCardsTable.setCellspacing("0");
    		wildCardsTable.setColumns(2);
    		
    		HtmlOutputText wildCardSupportText = (HtmlOutputText)JSF12ComponentsUtil.createChildComponent(context, wildCardsTable, HtmlOutputText.COMPONENT_TYPE, componentId + "_wildCardSupportText");
    		wildCardSupportText.setStyleClass("hintText");
    		wildCardSupportText.setStyle("padding-right: 5px");
    		wildCardSupportText.setValue(Localizer.getMessage("wildcards_support_hint_text", "You can include wildcards."));
    		    		
    		FloatingDiv floatingDiv = (FloatingDiv)JSF12ComponentsUtil.createChildComponent(context, wildCardsTable, "pa.FloatingDiv", componentId + "_wildCardsFloatingDiv");
    		floatingDiv.setTitle(Localizer.getMessage("wildcards_support_div_title", "Wildcards Information"));
    		HtmlGraphicImage infoIcon = (HtmlGraphicImage) JSF12ComponentsUtil.createChildComponent(context, floatingDiv, HtmlGraphicImage.COMPONENT_TYPE, componentId + "_wildCardsInfoIcon");
    		String classpathResourceAsURI = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/floatingDiv/images/");
    		infoIcon.setValue(classpathResourceAsURI + "i-help.png");
    		infoIcon.setStyleClass("infoIcon");
    		
    		// The content panel is built only when the floating div has no "content" facet yet.
    		HtmlPanelGrid floatingDivContent = (HtmlPanelGrid)floatingDiv.getFacet("content");
    		if (floatingDivContent == null) {
    			floatingDivContent = (HtmlPanelGrid) context.getApplication().createComponent(javax.faces.component.html.HtmlPanelGrid.COMPONENT_TYPE);
    			floatingDivContent.setId(FacesUtils.generateId());
    			floatingDivContent.setColumns(1);
    			floatingDivContent.setBorder(0);
    			HtmlOutputText wildcardsExplainLine1 = (HtmlOutputText) JSF12ComponentsUtil.createChildComponent(context, floatingDivContent, HtmlOutputText.COMPONENT_TYPE, componentId + "_wildcardsExplainLine1");
    			wildcardsExplainLine1.setValue(Localizer.getMessage("wildcard_text1", "The wildcards * and ? are supported."));
    			wildcardsExplainLine1.setStyleClass("nowrapTd");
    			HtmlGraphicImage spacer = (HtmlGraphicImage) JSF12ComponentsUtil.createChildComponent(context, floatingDivContent, HtmlGraphicImage.COMPONENT_TYPE, FacesUtils.generateId());
    			spacer.setValue(ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/") + "spacer.gif");
    			spacer.setStyleClass("horizontalSpace");
    			HtmlOutputText wildcardsExplainLine2 = (HtmlOutputText) JSF12ComponentsUtil.createChildComponent(context, floatingDivContent, HtmlOutputText.COMPONENT_TYPE, componentId + "_wildcardsExplainLine2");
    			wildcardsExplainLine2.setValue(Localizer.getMessage("wildcard_text2", "?  Used to represent any single character. For example: jo?"));
    			wildcardsExplainLine2.setStyleClass("nowrapTd");
    			HtmlOutputText wildcardsExplainLine3 = (HtmlOutputText) JSF12ComponentsUtil.createChildComponent(context, floatingDivContent, HtmlOutputText.COMPONENT_TYPE, componentId + "_wildcardsExplainLine3");
    			wildcardsExplainLine3.setValue(Localizer.getMessage("wildcard_text3", "*  Used to represent zero or more of any character. For example: jon*"));
    			wildcardsExplainLine3.setStyleClass("nowrapTd");
        		
    			floatingDiv.getFacets().put("content", floatingDivContent);
    		}
    		component.getFacets().put("wildcardsFacet", wildcardsFacet);
    	}
 
    	wildcardsFacet.encodeAll(context);
	}

	/**
	 * When the page supplied its own input children, the method stops after the superclass decode
	 * and sets no submitted value here.
	 */
	public void decode(FacesContext context, UIComponent component) {
		super.decode(context, component);

		if (hasRenderedInputChild(component)){
			return;
		}
		// The parameter name is the container's client id plus "_searchText". If the request lacks
		// that parameter, the map returns null, and null becomes the submitted value.
		if (JSF12ComponentsUtil.canModifyValue(component)) {
			HTMLSearchContainer searchContainer = (HTMLSearchContainer)component;
			Map<String, String> parameterMap = context.getExternalContext().getRequestParameterMap();
			String searchFieldId = searchContainer.getClientId(context) + SEARCH_TEXT_EXTENSION;
			String searchFieldText = parameterMap.get(searchFieldId);
			Object submittedValue = searchFieldText;
			searchContainer.setSubmittedValue(submittedValue);
		}
	}
}

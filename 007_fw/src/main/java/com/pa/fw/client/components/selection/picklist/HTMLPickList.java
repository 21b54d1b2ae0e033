/*
 * Defines a data table component for a pick list that keeps its display settings in fields,
 * carries them across requests through the JSF saveState and restoreState pair, and registers the
 * pick-list scripts and styles before the table begins encoding. Each getter hands its field, a
 * property name and a last argument to JSF12ComponentsUtil.getObjectProperty, while each setter
 * only writes the field. Button configurations arrive by name through addButtonConfiguration and
 * are read back by name, the removal button under the key removeButton. Encoding of the markup is
 * left to the renderer type set in the constructor.
 */
package com.pa.fw.client.components.selection.picklist;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.components.selection.selectmanyentities.SelectManyDataModel;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.fw.web.utils.WebUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;

/**
 * The pick list component for the HTML:selection table
 * 
 */
public class HTMLPickList extends HtmlDataTable implements ButtonContainer {

	public static final String COMPONENT_TYPE = "pa.selection.picklist";
	public static final String COMPONENT_FAMILY = "javax.faces.Data"; 
	public static final String DEFAULT_RENDERER = "pa.selection.picklistRenderer";
	/**
	 * Key under which getRemoveButtonConfiguration looks up the removal button; configurations
	 * stored under any other name stay in the map but nothing in this class reads them.
	 */
	public static final String REMOVE_BUTTON_CONFIG = "removeButton";
	
    /**
     * Has no slot in the saveState array and restoreState never assigns it, so it holds a value
     * only after the setter runs on this instance.
     */
    private SelectManyDataModel<?> selectManyDataModel; 
    private String height;
    private String width;
    private Boolean isAvailableItemSupportsPaging;
    private Boolean drawFreeText;
    private String selectElementsTableHeaderLabel;
    private String dataScrollerBinding;
    private String availableElementsTableTitle;
    private String selectedElementsTableTitle;
    private String freeTextTitle;
    private String freeTextDelim;
    private String pickListId;
    private Boolean useIncludeExcludeTabs;
    private String includedElementsEmptyText;
    private String excludedElementsEmptyText;
    private Boolean isReorderSelectedElementsSupported;
    private Boolean hideEmptyListMarker;
    private Integer maxElementsIncludeExclude;
    
    /**
     * Storage for key as:
     * removeButton: ButtonConfig
     */
    Map<String, ButtonConfig> buttonConfiguration = new HashMap<String, ButtonConfig>();
    
	public HTMLPickList() {
		super();
		// Setting the renderer type here means the markup comes from the renderer registered as
		// pa.selection.picklistRenderer, not the standard data table renderer.
		this.setRendererType(DEFAULT_RENDERER);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	@Override
	public Object saveState(FacesContext context) {
	    // Slot 0 carries the superclass state and slots 1 to 17 hold one field each; adding a
	    // field means raising the length 18 and using the same new index here and in restoreState.
	    Object values[] = new Object[18];
	    values[0] = super.saveState(context);
	    values[1] = height;
	    values[2] = width;
	    values[3] = isAvailableItemSupportsPaging;
	    values[4] = drawFreeText;
	    values[5] = selectElementsTableHeaderLabel;
	    values[6] = dataScrollerBinding;
	    values[7] = availableElementsTableTitle;
	    values[8] = selectedElementsTableTitle;
	    values[9] = freeTextTitle;
	    values[10] = freeTextDelim;
	    values[11] = pickListId;
	    values[12] = useIncludeExcludeTabs;
	    values[13] = includedElementsEmptyText;
	    values[14] = excludedElementsEmptyText;
	    values[15] = isReorderSelectedElementsSupported;
	    values[16] = hideEmptyListMarker;
	    values[17] = maxElementsIncludeExclude;
	    return values;
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
	    // Reads slots by position with hard casts, so the index and type of each slot must match
	    // saveState exactly; a shifted slot would fill the wrong field or throw
	    // ClassCastException, while a null slot simply restores the field as null.
	    Object values[] = (Object[])state;
	    super.restoreState(context, values[0]);
	    this.height = (String)values[1];
	    this.width = (String)values[2];
	    this.isAvailableItemSupportsPaging = (Boolean)values[3];
	    this.drawFreeText = (Boolean)values[4];
	    this.selectElementsTableHeaderLabel = (String)values[5];
	    this.dataScrollerBinding = (String)values[6];
	    this.availableElementsTableTitle =  (String)values[7];
	    this.selectedElementsTableTitle = (String)values[8];
	    this.freeTextTitle = (String)values[9];
	    this.freeTextDelim = (String)values[10];
	    this.pickListId = (String)values[11];
	    this.useIncludeExcludeTabs = (Boolean)values[12];
	    this.includedElementsEmptyText = (String)values[13];
	    this.excludedElementsEmptyText = (String)values[14];
	    this.isReorderSelectedElementsSupported = (Boolean)values[15];
	    this.hideEmptyListMarker = (Boolean)values[16];
	    this.maxElementsIncludeExclude = (Integer)values[17];
	}

	/**
	 * Add button name(s) and button configuration(s) to internal button configuration storage
	 * @param buttonName
	 * @param buttonConfig
	 * @return true if the object is handled and othe container should not be checked
	 */
	@Override
	public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig) {
		// The map is package-visible and can be replaced with null from outside, so it is
		// recreated before storing.
		if (buttonConfiguration == null) {
			buttonConfiguration = new HashMap<String, ButtonConfig>();
		}
		
		// A second configuration under the same name replaces the first one.
		buttonConfiguration.put(buttonName, buttonConfig);
		// Always true, so by the contract above this component claims every configuration offered
		// and no other container is consulted.
		return true;
	}
	
	/**
	 * Get remove button configuration if specified
	 * @return removeButton ButtonConfig or null if not specified
	 */
	public ButtonConfig getRemoveButtonConfiguration() {
		// Yields null when nothing was stored under removeButton.
		return buttonConfiguration.get(REMOVE_BUTTON_CONFIG);
	}

	
	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		// Resource registration is skipped for a component that is not rendered, but
		// super.encodeBegin below still runs in both cases.
		if (isRendered()) {
			String jsTabUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/tabs/tabs.js"); 
			FacesHTMLUtils.addJavascriptRefToHead(jsTabUri, false);

			String jsUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/picklist/picklist.js"); 
			FacesHTMLUtils.addJavascriptRefToHead(jsUri, false);

			String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/picklist/picklist.css");
			FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);

			// IE10 and IE11 get an extra stylesheet registered after picklist.css; when it follows
			// the base sheet in the head, its rules override base rules of equal specificity under
			// the CSS cascade.
			if (WebUtils.UserAgentsType.IE10.equals(WebUtils.getUserAgentEnumType()) ||
					WebUtils.UserAgentsType.IE11.equals(WebUtils.getUserAgentEnumType())) {
					cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/picklist/picklistIE10.css");
					FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);
			}
		}
		// Runs whether or not the component is rendered, after any head references have been
		// registered.
		super.encodeBegin(context);
	}

	public SelectManyDataModel<?> getSelectManyDataModel() {
		// Passes the field as both the current value and the last argument, as the size, title,
		// label and id getters do; the Boolean, delimiter, empty-text and limit getters pass
		// something else.
		return JSF12ComponentsUtil.getObjectProperty(this, selectManyDataModel, "selectManyDataModel", selectManyDataModel);
	}

	public void setSelectManyDataModel(SelectManyDataModel<?> selManDataModel) {
		this.selectManyDataModel = selManDataModel;
	}

	public String getHeight() {
		return JSF12ComponentsUtil.getObjectProperty(this, height, "height", height);
	}

	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * Also overrides HtmlDataTable.getWidth, though unannotated, so anything asking the table for
	 * its width gets this lookup instead of the superclass property.
	 */
	public String getWidth() {
		return JSF12ComponentsUtil.getObjectProperty(this, width, "width", width);
	}

	/**
	 * Because this replaces the data table's own width setter, the width lives in this class's
	 * field and travels in slot 2 rather than in the superclass state.
	 */
	@Override
	public void setWidth(String width) {
		this.width = width;
	}

	public Boolean getIsAvailableItemSupportsPaging() {
		// Supplies Boolean.FALSE as the last argument; every Boolean getter in this class passes
		// that same fixed value.
		return JSF12ComponentsUtil.getObjectProperty(this, isAvailableItemSupportsPaging, "isAvailableItemSupportsPaging", Boolean.FALSE);
	}

	public void setIsAvailableItemSupportsPaging(Boolean isAvailableItemSupportsPaging) {
		this.isAvailableItemSupportsPaging = isAvailableItemSupportsPaging;
	}

	public Boolean getDrawFreeText() {
		return JSF12ComponentsUtil.getObjectProperty(this, drawFreeText, "drawFreeText", Boolean.FALSE);
	}

	public void setDrawFreeText(Boolean drawFreeText) {
		this.drawFreeText = drawFreeText;
	}
	
	public String getSelectElementsTableHeaderLabel() {
		return JSF12ComponentsUtil.getObjectProperty(this, selectElementsTableHeaderLabel, "selectElementsTableHeaderLabel", selectElementsTableHeaderLabel);
	}

	public void setSelectElementsTableHeaderLabel(String selectElementsTableHeaderLabel) {
		this.selectElementsTableHeaderLabel = selectElementsTableHeaderLabel;
	}

	public String getDataScrollerBinding() {
		return JSF12ComponentsUtil.getObjectProperty(this, dataScrollerBinding, "dataScrollerBinding", dataScrollerBinding);
	}

	public void setDataScrollerBinding(String dataScrollerBinding) {
		this.dataScrollerBinding = dataScrollerBinding;
	}
	
	public String getAvailableElementsTableTitle() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.availableElementsTableTitle, "availableElementsTableTitle", this.availableElementsTableTitle);
	}

	public void setAvailableElementsTableTitle(String availableElementsTableTitle) {
		this.availableElementsTableTitle = availableElementsTableTitle;
	}

	public String getSelectedElementsTableTitle() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.selectedElementsTableTitle, "selectedElementsTableTitle", this.selectedElementsTableTitle);
	}

	public void setSelectedElementsTableTitle(String selectedElementsTableTitle) {
		this.selectedElementsTableTitle = selectedElementsTableTitle;
	}

	public String getFreeTextTitle() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.freeTextTitle, "freeTextTitle", this.freeTextTitle);
	}

	public void setFreeTextTitle(String freeTextTitle) {
		this.freeTextTitle = freeTextTitle;
	}
	
	public String getFreeTextDelim() {
		// The last argument is the fixed string ";" rather than the field.
		return JSF12ComponentsUtil.getObjectProperty(this, this.freeTextDelim, "freeTextDelim", ";");
	}

	public void setFreeTextDelim(String freeTextDelim) {
		this.freeTextDelim = freeTextDelim;
	}
	
	public String getPickListId() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.pickListId, "pickListId", this.pickListId);
	}

	public void setPickListId(String pickListId) {
		this.pickListId = pickListId;
	}

	public Boolean getUseIncludeExcludeTabs() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.useIncludeExcludeTabs, "useIncludeExcludeTabs", Boolean.FALSE);
	}

	public void setUseIncludeExcludeTabs(Boolean useIncludeExcludeTabs) {
		this.useIncludeExcludeTabs = useIncludeExcludeTabs;
	}

	public String getIncludedElementsEmptyText() {
		// Passes a literal null as the last argument, where the title getters pass the field.
		return JSF12ComponentsUtil.getObjectProperty(this, this.includedElementsEmptyText, "includedElementsEmptyText", null);
	}

	public void setIncludedElementsEmptyText(String includedElementsEmptyText) {
		this.includedElementsEmptyText = includedElementsEmptyText;
	}

	public String getExcludedElementsEmptyText() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.excludedElementsEmptyText, "excludedElementsEmptyText", null);
	}

	public void setExcludedElementsEmptyText(String excludedElementsEmptyText) {
		this.excludedElementsEmptyText = excludedElementsEmptyText;
	}
	
	public Boolean getIsReorderSelectedElementsSupported() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.isReorderSelectedElementsSupported, "isReorderSelectedElementsSupported", Boolean.FALSE);
	}

	public void setIsReorderSelectedElementsSupported(Boolean isReorderSelectedElementsSupported) {
		this.isReorderSelectedElementsSupported = isReorderSelectedElementsSupported;
	}

	public Boolean getHideEmptyListMarker() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.hideEmptyListMarker, "hideEmptyListMarker", Boolean.FALSE);
	}

	public void setHideEmptyListMarker(Boolean hideEmptyListMarker) {
		this.hideEmptyListMarker = hideEmptyListMarker;
	}

	public Integer getMaxElementsIncludeExclude() {
		// The only Integer property in this class; its last argument is the fixed value 1500
		// rather than the field.
		return JSF12ComponentsUtil.getObjectProperty(this, this.maxElementsIncludeExclude, "maxElementsIncludeExclude", Integer.valueOf(1500));
	}

	public void setMaxElementsIncludeExclude(Integer maxElementsIncludeExclude) {
		this.maxElementsIncludeExclude = maxElementsIncludeExclude;
	}
}

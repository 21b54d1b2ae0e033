/*
 * UIPanel component for a tree-based picklist. It stores its display settings, holds per-button
 * configuration, and links its scripts and stylesheets into the page head before rendering. Each
 * getter passes its local field, the attribute name and a last argument to
 * JSF12ComponentsUtil.getObjectProperty and returns the result, while the setters only store the
 * local field. saveState and restoreState move thirteen settings through a fixed-index array, so
 * the two methods must list the fields in the same order. The data model and the button map are
 * not part of that array.
 */
package com.pa.fw.client.components.selection.picklist;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.components.selection.selectmanyentities.TreePickListDataModel;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.fw.web.utils.WebUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIPanel;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

/**
 * As a ButtonContainer it accepts named ButtonConfig entries from outside and exposes the one
 * stored under REMOVE_BUTTON_CONFIG.
 */
public class HTMLTreePickList extends UIPanel implements ButtonContainer
{
    public static final String COMPONENT_TYPE = "pa.selection.tree.picklist";
    public static final String COMPONENT_FAMILY = "com.pa.selection";
    /**
     * Set as the renderer type in the constructor; a later setRendererType call replaces it.
     */
    public static final String DEFAULT_RENDERER = "pa.selection.tree.picklistRenderer";
    /**
     * Key under which getRemoveButtonConfiguration looks up its entry in buttonConfiguration; a
     * config added under any other name is stored, but this class does not read it.
     */
    public static final String REMOVE_BUTTON_CONFIG = "removeButton";
    /**
     * Local data model value; it is neither saved nor restored with the component state.
     */
    private TreePickListDataModel<?> selectManyDataModel;
    private String height;
    private String width;
    private String availableElementsTableCaption;
    private String selectElementsTableHeaderLabel;
    private String availableElementsTableTitle;
    private String selectedElementsTableTitle;
    private String pickListId;
    private Boolean useIncludeExcludeTabs;
    private String includedElementsEmptyText;
    private String excludedElementsEmptyText;
    private Boolean isReorderSelectedElementsSupported;
    private String treeRootLabel;
    private Boolean useFullTreePathText;
    /**
     * Package-private and created when the instance is built, keyed by button name; a second entry
     * under the same name replaces the first.
     */
    Map<String, ButtonConfig> buttonConfiguration = new HashMap<String, ButtonConfig>();
    
    public HTMLTreePickList()
    {
        super();
        setRendererType(DEFAULT_RENDERER);
    }

    public String getFamily()
    {
        return COMPONENT_FAMILY;
    }

    @Override
    public Object saveState(FacesContext context)
    {
        // Slot 0 carries the UIPanel state and slots 1 to 13 hold one field each. Adding a field
        // means growing the array and reading the same index in restoreState; otherwise values are
        // cast into the wrong fields.
        Object values[] = new Object[14];
        values[0] = super.saveState(context);
        values[1] = height;
        values[2] = width;
        values[3] = availableElementsTableCaption;
        values[4] = selectElementsTableHeaderLabel;
        values[5] = availableElementsTableTitle;
        values[6] = selectedElementsTableTitle;
        values[7] = pickListId;
        values[8] = useIncludeExcludeTabs;
        values[9] = includedElementsEmptyText;
        values[10] = excludedElementsEmptyText;
        values[11] = isReorderSelectedElementsSupported;
        values[12] = treeRootLabel;
        values[13] = useFullTreePathText;
        
        return values;
    }

    @Override
    public void restoreState(FacesContext context, Object state)
    {
        // state must be the array returned by saveState; any other object throws
        // ClassCastException here, and a shorter array throws ArrayIndexOutOfBoundsException
        // below.
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        height = (String) values[1];
        width = (String) values[2];
        availableElementsTableCaption = (String) values[3];
        selectElementsTableHeaderLabel = (String) values[4];
        availableElementsTableTitle = (String) values[5];
        selectedElementsTableTitle = (String) values[6];
        pickListId = (String) values[7];
        useIncludeExcludeTabs = (Boolean) values[8];
        includedElementsEmptyText = (String) values[9];
        excludedElementsEmptyText = (String) values[10];
        isReorderSelectedElementsSupported = (Boolean) values[11];
        treeRootLabel = (String) values[12];
        useFullTreePathText = (Boolean) values[13];
    }

    public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig)
    {
        // Recreates the map if it has been set to null, so the put below always has a map; the
        // method returns true in every case.
        if (buttonConfiguration == null)
        {
            buttonConfiguration = new HashMap<String, ButtonConfig>();
        }
        buttonConfiguration.put(buttonName,  buttonConfig);
        
        return true;
    }
    
    public ButtonConfig getRemoveButtonConfiguration()
    {
        // HashMap.get returns null when no config was added under the removeButton key, so callers
        // must handle null.
        return buttonConfiguration.get(REMOVE_BUTTON_CONFIG);
    }
    
    public void encodeBegin(FacesContext facesContext) throws IOException
    {
        // Resource references are added only when the component is rendered, but super.encodeBegin
        // below runs in either case.
        if (isRendered())
        {

            // Three resources are always linked when rendered: the tabs script, the tree picklist
            // script and the tree picklist stylesheet, each resolved through ResourceLoaderFilter
            // from a classpath path.
            String jsTabUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/tabs/tabs.js");
            FacesHTMLUtils.addJavascriptRefToHead(jsTabUri,false);
            String jsUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/picklist/treePicklist.js");
            FacesHTMLUtils.addJavascriptRefToHead(jsUri,false);
            String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/picklist/treePicklist.css");
            FacesHTMLUtils.addStyleSheetRefToHead(cssUri,false);

            //Choose the PickList css fileans versions based on the basic userAgents
            ExternalContext extCntxt = FacesContext.getCurrentInstance().getExternalContext();
            Map<String,String> headerMap = extCntxt.getRequestHeaderMap();
            String userAgent = headerMap.get("User-Agent");

            // The shared picklist stylesheet is linked for every browser, before the browser
            // check.
            String picklistCssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/picklist/picklist.css");
            FacesHTMLUtils.addStyleSheetRefToHead(picklistCssUri,false);

            // The browser type comes from WebUtils.getUserAgentEnumType(), called once for each
            // comparison; for IE10 or IE11 the extra sheet is added alongside picklist.css rather
            // than replacing it.
            if ( ( WebUtils.UserAgentsType.IE10.equals(WebUtils.getUserAgentEnumType())) || (WebUtils.UserAgentsType.IE11.equals(WebUtils.getUserAgentEnumType())) )
            {
                picklistCssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/picklist/picklistIE10.css");
                FacesHTMLUtils.addStyleSheetRefToHead(picklistCssUri,false);
            }
        }
        super.encodeBegin(facesContext);
    }

    public TreePickListDataModel<?> getSelectManyDataModel()
    {
        // Unlike the Boolean and empty-text getters, this getter passes the field itself as the
        // last argument, the same value as the second argument.
        return JSF12ComponentsUtil.getObjectProperty(this, this.selectManyDataModel, "selectManyDataModel", selectManyDataModel);
    }

    public void setSelectManyDataModel(TreePickListDataModel<?> selectManyDataModel)
    {
        // Stores only the local field, which saveState does not include.
        this.selectManyDataModel = selectManyDataModel;
    }


    public String getHeight()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, this.height, "height", height);
    }

    public void setHeight(String height)
    {
        // Each setter only assigns its field; the value is carried between requests by its slot in
        // saveState, slot 1 for height.
        this.height = height;
    }

    public String getWidth()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, this.width, "width", width);
    }

    public void setWidth(String width)
    {
        this.width = width;
    }

    public String getAvailableElementsTableCaption()
    {
        // availableElementsTableCaption exists only on this component and is saved in slot 3; the
        // tag handler in the same package has no matching attribute.
        return JSF12ComponentsUtil.getObjectProperty(this, this.availableElementsTableCaption, "availableElementsTableCaption", availableElementsTableCaption);
    }

    public void setAvailableElementsTableCaption(String availableElementsTableCaption)
    {
        this.availableElementsTableCaption = availableElementsTableCaption;
    }


    public String getSelectElementsTableHeaderLabel()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, this.selectElementsTableHeaderLabel, "selectElementsTableHeaderLabel", selectElementsTableHeaderLabel);
    }

    public void setSelectElementsTableHeaderLabel(String selectElementsTableHeaderLabel)
    {
        this.selectElementsTableHeaderLabel = selectElementsTableHeaderLabel;
    }

    public String getAvailableElementsTableTitle()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, this.availableElementsTableTitle, "availableElementsTableTitle", availableElementsTableTitle);
    }

    public void setAvailableElementsTableTitle(String availableElementsTableTitle)
    {
        this.availableElementsTableTitle = availableElementsTableTitle;
    }

    public String getSelectedElementsTableTitle()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, this.selectedElementsTableTitle, "selectedElementsTableTitle", selectedElementsTableTitle);
    }

    public void setSelectedElementsTableTitle(String selectedElementsTableTitle)
    {
        this.selectedElementsTableTitle = selectedElementsTableTitle;
    }

    public String getPickListId()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, this.pickListId, "pickListId", pickListId);
    }

    public void setPickListId(String pickListId)
    {
        this.pickListId = pickListId;
    }

    public Boolean getUseIncludeExcludeTabs()
    {
        // This getter and the other two Boolean getters pass Boolean.FALSE as the last argument,
        // whereas the string getters pass their field or null.
        return JSF12ComponentsUtil.getObjectProperty(this, this.useIncludeExcludeTabs, "useIncludeExcludeTabs", Boolean.FALSE);
    }

    public void setUseIncludeExcludeTabs(Boolean useIncludeExcludeTabs)
    {
        this.useIncludeExcludeTabs = useIncludeExcludeTabs;
    }

    public String getIncludedElementsEmptyText()
    {
        // Both empty-text getters pass null as the last argument rather than the field.
        return JSF12ComponentsUtil.getObjectProperty(this, this.includedElementsEmptyText, "includedElementsEmptyText", null);
    }

    public void setIncludedElementsEmptyText(String includedElementsEmptyText)
    {
        this.includedElementsEmptyText = includedElementsEmptyText;
    }

    public String getExcludedElementsEmptyText()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, this.excludedElementsEmptyText, "excludedElementsEmptyText", null);
    }

    public void setExcludedElementsEmptyText(String excludedElementsEmptyText)
    {
        this.excludedElementsEmptyText = excludedElementsEmptyText;
    }

    public Boolean getIsReorderSelectedElementsSupported()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, this.isReorderSelectedElementsSupported, "isReorderSelectedElementsSupported", Boolean.FALSE);
    }

    public void setIsReorderSelectedElementsSupported(Boolean isReorderSelectedElementsSupported)
    {
        this.isReorderSelectedElementsSupported = isReorderSelectedElementsSupported;
    }

    public String getTreeRootLabel()
    {
        // treeRootLabel and useFullTreePathText fill the last two state slots, 12 and 13.
        return JSF12ComponentsUtil.getObjectProperty(this, this.treeRootLabel, "treeRootLabel", treeRootLabel);
    }

    public void setTreeRootLabel(String treeRootLabel)
    {
        this.treeRootLabel = treeRootLabel;
    }

    public Boolean getUseFullTreePathText()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, this.useFullTreePathText, "useFullTreePathText", Boolean.FALSE);
    }

    public void setUseFullTreePathText(Boolean useFullTreePathText)
    {
        this.useFullTreePathText = useFullTreePathText;
    }

}

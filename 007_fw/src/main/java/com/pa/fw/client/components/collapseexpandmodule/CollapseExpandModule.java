/*
 * Holds the settings of a panel that is either collapsed or expanded, and carries its collapsed
 * state across requests. Values arrive through setters or value expressions, and each getter reads
 * its property through JSF12ComponentsUtil. Drawing is left to the renderer type set in the
 * constructor. During decode the posted state replaces the stored isCollapsed string, and
 * saveState and restoreState keep every field in one fixed array layout. getIsCollapsedBol gives
 * the renderer a boolean, checking the profile manager before the component's own value.
 */
package com.pa.fw.client.components.collapseexpandmodule;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.profiles.ProfileManager;

import java.util.Map;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;

/**
 * Collapses (hides) or expands (shows) any of the
 * components inside. Is always either collapsed or expanded.
 * The collapsed state is posted back in the request parameter
 * "IsCollapsed" followed by the client id, and a state stored in the
 * profile manager for the profileManagerKey takes precedence.<br/><br/>
 * The rendering of this component is in the pa.collapseExpand.CollapseExpandRenderer.
 *
 * @jsf.component
 * 		name="pa.CollapseExpandModule"
 * 		tagClass="com.pa.fw.client.components.collapseexpandmodule.CollapseExpandModuleTag"
 *
 */


 public class CollapseExpandModule extends UIOutput {

    public static final String DEFAULT_RENDERER = "pa.collapseExpand.CollapseExpandRenderer";

    public static final String COMPONENT_TYPE = "pa.CollapseExpandModule";
    public static final String COMPONENT_FAMILY = "pa.CollapseExpandModule";


    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    /**
     * Sets the renderer even when the component is built in code rather than by the tag, which
     * names the same renderer.
     */
    public CollapseExpandModule() {
        setRendererType(DEFAULT_RENDERER);
    }

    //decode
    public void decode(FacesContext context) {
        // The parameter name is "IsCollapsed" with the client id appended directly, so client id
        // form1:news is read as IsCollapsedform1:news.
        String clientId = getClientId(context);
        Map paramMap= context.getExternalContext().getRequestParameterMap();
        String expandValue=(String)paramMap.get("IsCollapsed"+clientId);
        // An absent or empty parameter keeps the previous state. Any other text is stored as it
        // is, so "yes" is kept and later reads as false in getIsCollapsedBol.
        if(expandValue==null || expandValue.equals("")) return;
        setIsCollapsed(expandValue);
    }

    //JSF implementation
    public Object saveState(FacesContext context) {
        // Slot 0 holds the superclass state and slots 1 to 12 hold the fields. The indices must
        // match restoreState exactly, and a new field needs a larger array here and a matching
        // read there.
        Object values[] = new Object[13];
        values[0] = super.saveState(context);
        values[1] = title;
        values[2] = height;
        values[3] = isCollapsed;
        values[4] = onclick;
        values[5] = extraData;
        values[6] = profileManagerKey;
        values[7] = renderPadding;
        values[8] = renderScrollBars;
        values[9] = renderButtonStyle;
        values[10] = style;
        values[11] = showTitleFacetWhenCollapse;
        values[12] = showTitleFacetWhenExpand;
        return ((Object) (values));
    }

    //JSF implementation
    public void restoreState(FacesContext context, Object state) {
        // The casts assume the array came from saveState. Every field is overwritten, so a saved
        // null replaces the Boolean defaults set at construction.
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        title = (String) values[1];
        height = (String) values[2];
        isCollapsed = (String) values[3];
        onclick = (String) values[4];
        extraData = (String) values[5];
        profileManagerKey = (String) values[6];
        renderPadding = (Boolean) values[7];
        renderScrollBars = (Boolean) values[8];
        renderButtonStyle = (Boolean) values[9];
        style = (String) values[10];
        showTitleFacetWhenCollapse = (Boolean) values[11];
        showTitleFacetWhenExpand = (Boolean) values[12];
    }

    //properties
    public String getTitle() {
        // Each getter passes the local field, the property name and a null default to
        // JSF12ComponentsUtil.
        return JSF12ComponentsUtil.getObjectProperty(this, title, "title", null);
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeight() {
        return JSF12ComponentsUtil.getObjectProperty(this, height, "height", null);
    }

    public void setHeight(String height) {
        this.height = height;
    }


    public String getStyle() {
        return JSF12ComponentsUtil.getObjectProperty(this, style, "style", null);
    }
    public void setStyle(String style) {
        this.style = style;
    }

    public String getIsCollapsed() {
        return JSF12ComponentsUtil.getObjectProperty(this, isCollapsed, "isCollapsed", null);
    }
    /**
     * Stores the raw string, and decode calls this with the posted value.
     */
    public void setIsCollapsed(String expand) {
         isCollapsed = expand;
    }

    //collapsed state as a boolean; a state stored in the profile manager takes precedence
    public boolean getIsCollapsedBol() {
        // A non-null profile setting wins even over a value posted in decode. Boolean.valueOf
        // gives true only for "true" in any letter case.
        final String collapseSetting=ProfileManager.getComponentState(FacesUtils.getPageId(),getProfileManagerKey());
        if(collapseSetting!=null) {
            boolean back= Boolean.valueOf(collapseSetting);
            return back;
        }
        // Reads the property as getIsCollapsed does. A null or unrecognised string such as "1"
        // gives false, which means expanded.
        String iscollapsedToReturn= JSF12ComponentsUtil.getObjectProperty(this, isCollapsed, "isCollapsed", null);
        boolean back= Boolean.valueOf(iscollapsedToReturn);
        return back;
    }

    public String getOnclick() {
        return JSF12ComponentsUtil.getObjectProperty(this, onclick, "onclick", null);
    }
    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public String getExtraData() {
        return JSF12ComponentsUtil.getObjectProperty(this, extraData, "extraData", null);
    }
    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Key used with the current page id to look up a stored state in getIsCollapsedBol.
     */
    public String getProfileManagerKey() {
        return JSF12ComponentsUtil.getObjectProperty(this, profileManagerKey, "profileManagerKey", null);
    }

    public void setProfileManagerKey(String profileManagerKey) {
        this.profileManagerKey = profileManagerKey;
    }

    public Boolean getRenderPadding() {
        return JSF12ComponentsUtil.getObjectProperty(this, renderPadding, "renderPadding", null);
    }

    public void setRenderPadding(Boolean renderPadding) {
        this.renderPadding = renderPadding;
    }

    public Boolean getRenderScrollBars() {
        return JSF12ComponentsUtil.getObjectProperty(this, renderScrollBars, "renderScrollBars", null);
    }

    public void setRenderScrollBars(Boolean renderScrollBars) {
        this.renderScrollBars = renderScrollBars;
    }

    public Boolean getRenderButtonStyle() {
        return JSF12ComponentsUtil.getObjectProperty(this, renderButtonStyle, "renderButtonStyle", null);
    }

    public void setRenderButtonStyle(Boolean renderButtonStyle) {
        this.renderButtonStyle = renderButtonStyle;
    }

    public Boolean getShowTitleFacetWhenCollapse() {
        return JSF12ComponentsUtil.getObjectProperty(this, showTitleFacetWhenCollapse, "showTitleFacetWhenCollapse", null);
    }

    public void setShowTitleFacetWhenCollapse(Boolean showTitleFacetWhenCollapse) {
        this.showTitleFacetWhenCollapse = showTitleFacetWhenCollapse;
    }

    public Boolean getShowTitleFacetWhenExpand() {
        return JSF12ComponentsUtil.getObjectProperty(this, showTitleFacetWhenExpand, "showTitleFacetWhenExpand", null);
    }

    public void setShowTitleFacetWhenExpand(Boolean showTitleFacetWhenExpand) {
        this.showTitleFacetWhenExpand = showTitleFacetWhenExpand;
    }

//private members

    private String title;
    private String height;
    private String  style;
    /**
     * Kept as text: decode writes the raw request value here, and getIsCollapsedBol converts it.
     */
    private String isCollapsed;
    private String onclick;

    private String extraData;
    private String profileManagerKey;

    /**
     * Padding, scroll bars, button style and the title facet when expanded start on, and the title
     * facet when collapsed starts off. A setter or restoreState replaces these defaults.
     */
    private Boolean renderPadding=Boolean.TRUE;
    private Boolean renderScrollBars=Boolean.TRUE;
    private Boolean renderButtonStyle=Boolean.TRUE;
    private Boolean showTitleFacetWhenCollapse=Boolean.FALSE;
    private Boolean showTitleFacetWhenExpand=Boolean.TRUE;


}

/*
 * Holds the settings of a three-button view switcher and works out which view mode is selected.
 * getSelectedViewMode first looks in the posted request parameters for the hidden selected-view
 * field. It then falls back to the mode stored by the profile manager under the page id and
 * profileManagerKey, and writes a posted mode back to the profile. The button class lists, sizes,
 * profile key and parent form id are plain properties, kept across requests by saveState and
 * restoreState.
 */
package com.pa.fw.client.components.threeWayView;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.profiles.ProfileManager;

import java.util.Map;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

/**
 * The list / list-and-details / details view switcher: three buttons, of which the one of the
 * selected view mode ("1", "2" or "3") is shown pressed. The chosen mode is posted in the form's
 * hidden field "threeWayViewSelectedView" and kept in the user's profile under profileManagerKey.
 */
public class ThreeWayView extends UIComponentBase
{
    public static final String COMPONENT_TYPE = "pa.ThreeWayView";

    public static final String COMPONENT_FAMILY = "pa.ThreeWayView";

    public static final String DEFAULT_RENDERER = "com.pa.ThreeWayViewRenderer";

    /** Id of the hidden input, in the parent form, that carries the selected view mode. */
    public static final String SELECTED_VIEW_INPUT_ID = "threeWayViewSelectedView";

    private String buttonClassNameList;

    private String buttonClassRolloverNameList;

    private String buttonClassClickNameList;

    private String buttonHeight;

    private String buttonWidth;

    private String profileManagerKey;

    private String parentFormId;

    public ThreeWayView()
    {
        setRendererType(DEFAULT_RENDERER);
    }

    @Override
    public String getFamily()
    {
        return COMPONENT_FAMILY;
    }

    /**
     * The mode posted with this request, else the one kept in the profile; null when neither
     * exists. A posted mode is kept in the profile.
     */
    public String getSelectedViewMode()
    {
        // Reads the current FacesContext itself rather than taking one as an argument, so it
        // depends on being called during a request.
        FacesContext context = FacesContext.getCurrentInstance();
        Map<String, String> params = context.getExternalContext().getRequestParameterMap();
        String posted = null;
        // The field matches by its bare name or by a name ending in ":threeWayViewSelectedView",
        // which covers a form-prefixed client id such as "f:threeWayViewSelectedView". The first
        // match ends the search.
        for (Map.Entry<String, String> param : params.entrySet())
        {
            String name = param.getKey();
            if (name.equals(SELECTED_VIEW_INPUT_ID) || name.endsWith(":" + SELECTED_VIEW_INPUT_ID))
            {
                posted = param.getValue();
                break;
            }
        }
        String key = getProfileManagerKey();
        // An empty posted value counts as not posted, so the stored mode is used instead.
        if (posted != null && posted.length() > 0)
        {
            if (key != null)
            {
                // Each call with a posted mode writes it to the profile, so calling this getter
                // more than once per request repeats the write with the same value.
                ProfileManager.setComponentState(FacesUtils.getPageId(), key, posted);
            }
            return posted;
        }
        // Without a profile key nothing is stored or read, and the method returns only what was
        // posted, or null.
        if (key != null)
        {
            return ProfileManager.getComponentState(FacesUtils.getPageId(), key);
        }
        return null;
    }

    @Override
    public Object saveState(FacesContext context)
    {
        // Slots 1 to 7 follow the order restoreState reads them back; a new property needs a new
        // slot in both methods.
        Object values[] = new Object[8];
        values[0] = super.saveState(context);
        values[1] = buttonClassNameList;
        values[2] = buttonClassRolloverNameList;
        values[3] = buttonClassClickNameList;
        values[4] = buttonHeight;
        values[5] = buttonWidth;
        values[6] = profileManagerKey;
        values[7] = parentFormId;
        return values;
    }

    @Override
    public void restoreState(FacesContext context, Object state)
    {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        buttonClassNameList = (String) values[1];
        buttonClassRolloverNameList = (String) values[2];
        buttonClassClickNameList = (String) values[3];
        buttonHeight = (String) values[4];
        buttonWidth = (String) values[5];
        profileManagerKey = (String) values[6];
        parentFormId = (String) values[7];
    }

    public String getButtonClassNameList()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, buttonClassNameList, "buttonClassNameList", null);
    }

    public void setButtonClassNameList(String buttonClassNameList)
    {
        this.buttonClassNameList = buttonClassNameList;
    }

    public String getButtonClassRolloverNameList()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, buttonClassRolloverNameList, "buttonClassRolloverNameList", null);
    }

    public void setButtonClassRolloverNameList(String buttonClassRolloverNameList)
    {
        this.buttonClassRolloverNameList = buttonClassRolloverNameList;
    }

    public String getButtonClassClickNameList()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, buttonClassClickNameList, "buttonClassClickNameList", null);
    }

    public void setButtonClassClickNameList(String buttonClassClickNameList)
    {
        this.buttonClassClickNameList = buttonClassClickNameList;
    }

    public String getButtonHeight()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, buttonHeight, "buttonHeight", null);
    }

    public void setButtonHeight(String buttonHeight)
    {
        this.buttonHeight = buttonHeight;
    }

    public String getButtonWidth()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, buttonWidth, "buttonWidth", null);
    }

    public void setButtonWidth(String buttonWidth)
    {
        this.buttonWidth = buttonWidth;
    }

    public String getProfileManagerKey()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, profileManagerKey, "profileManagerKey", null);
    }

    public void setProfileManagerKey(String profileManagerKey)
    {
        this.profileManagerKey = profileManagerKey;
    }

    public String getParentFormId()
    {
        // Returned from the field alone, without the getObjectProperty lookup the other getters
        // use.
        return parentFormId;
    }

    public void setParentFormId(String parentFormId)
    {
        this.parentFormId = parentFormId;
    }
}

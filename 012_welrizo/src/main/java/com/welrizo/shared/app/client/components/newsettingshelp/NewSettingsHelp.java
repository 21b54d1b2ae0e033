package com.welrizo.shared.app.client.components.newsettingshelp;

import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import javax.faces.context.FacesContext;

import org.apache.myfaces.component.html.ext.HtmlPanelGroup;

/**
 * This class represents the <b>NewSettingsHelp</b> component.
 */
public class NewSettingsHelp extends HtmlPanelGroup
{
    /** The Constant COMPONENT_TYPE. */
    public static final String COMPONENT_TYPE = "welrizo.components.NewSettingsHelp";

    /** The Constant COMPONENT_FAMILY. */
    public static final String COMPONENT_FAMILY = "javax.faces.Panel";

    /** The Constant DEFAULT_RENDERER. */
    public static final String DEFAULT_RENDERER = "welrizo.components.newsettingshelprenderer";

    /** The container title. */
    private String containerTitle;

    /** The container height. */
    private String containerHeight;

    /** The container width. */
    private String containerWidth;

    /** The icon path. */
    private String iconPath;

    /** The help text. */
    private String helpText;

    /**
     * Instantiates a new new settings help.
     */
    public NewSettingsHelp()
    {
        super();
        // The renderer type is set here as well as in the tag, so a component created without the
        // tag still gets the NewSettingsHelp renderer.
        setRendererType(DEFAULT_RENDERER);
    }

    /**
     * Restore state.
     * 
     * @param _facesContext
     *            the _facesContext
     * @param _object
     *            the _object
     * @see org.apache.myfaces.component.html.ext.HtmlPanelGroup#restoreState(javax.faces.context.FacesContext,
     *      java.lang.Object)
     */
    @Override
    public void restoreState(FacesContext _facesContext, Object _object)
    {
        // The slot layout must mirror saveState exactly: 0 holds superclass state, then title,
        // height, width, help text and icon path. If the two methods drift, fields get swapped or
        // a ClassCastException is raised.
        Object[] values = (Object[]) _object;
        super.restoreState(_facesContext, values[0]);
        containerTitle = (String) values[1];
        containerHeight = (String) values[2];
        containerWidth = (String) values[3];
        helpText = (String) values[4];
        iconPath = (String) values[5];
    }

    /**
     * Save state.
     * 
     * @param _facesContext
     *            the _facesContext
     * @return the object
     * @see org.apache.myfaces.component.html.ext.HtmlPanelGroup#saveState(javax.faces.context.FacesContext)
     */
    @Override
    public Object saveState(FacesContext _facesContext)
    {
        Object[] values = new Object[7];
        // Superclass state goes in slot 0 so restoreState can hand it back before reading this
        // component's own fields.
        values[0] = super.saveState(_facesContext);
        values[1] = containerTitle;
        values[2] = containerHeight;
        values[3] = containerWidth;
        values[4] = helpText;
        values[5] = iconPath;
        return values;
    }

    /**
     * Get Family.
     * 
     * @return the family
     * @see javax.faces.component.UIPanel#getFamily()
     */
    @Override
    public String getFamily()
    {
        // This reports the standard panel family. Renderer lookup uses this family together with
        // DEFAULT_RENDERER.
        return COMPONENT_FAMILY;
    }

    /**
     * Gets the renders children.
     * 
     * @return the renders children
     * @see javax.faces.component.UIComponent#getRendersChildren()
     */
    @Override
    public boolean getRendersChildren()
    {
        // Always true, so children are encoded through the renderer. They land between the
        // paragraph opened in encodeBegin and closed in encodeEnd.
        return true;
    }

    /**
     * Gets the container title.
     * 
     * @return the container title
     */
    public String getContainerTitle()
    {
        // The literal name must stay equal to the attribute name NewSettingsHelpTag passes in
        // setProperties. The last argument is null, so callers must handle a null title.
        return WssCustomComponentUtil.getObjectProperty(this, containerTitle, "containerTitle", null);
    }

    /**
     * Sets the container title.
     * 
     * @param title
     *            the new container title
     */
    public void setContainerTitle(String title)
    {
        this.containerTitle = title;
    }

    /**
     * Gets the container height.
     * 
     * @return the container height
     */
    public String getContainerHeight()
    {
        // This can return null. The renderer then omits the min-height rule.
        return WssCustomComponentUtil.getObjectProperty(this, containerHeight, "containerHeight", null);
    }

    /**
     * Sets the container height.
     * 
     * @param height
     *            the new container height
     */
    public void setContainerHeight(String height)
    {
        this.containerHeight = height;
    }

    /**
     * Gets the container width.
     * 
     * @return the container width
     */
    public String getContainerWidth()
    {
        return WssCustomComponentUtil.getObjectProperty(this, containerWidth, "containerWidth", null);
    }

    /**
     * Sets the container width.
     * 
     * @param width
     *            the new container width
     */
    public void setContainerWidth(String width)
    {
        this.containerWidth = width;
    }

    /**
     * Gets the icon path.
     * 
     * @return the icon path
     */
    public String getIconPath()
    {
        // Nothing shown in the renderer reads the icon path or the width. They are only carried
        // through state.
        return WssCustomComponentUtil.getObjectProperty(this, iconPath, "iconPath", null);
    }

    /**
     * Sets the icon path.
     * 
     * @param path
     *            the new icon path
     */
    public void setIconPath(String path)
    {
        this.iconPath = path;
    }

    /**
     * Gets the help text.
     * 
     * @return the help text
     */
    public String getHelpText()
    {
        return WssCustomComponentUtil.getObjectProperty(this, helpText, "helpText", null);
    }

    /**
     * Sets the help text.
     * 
     * @param helpText
     *            the new help text
     */
    public void setHelpText(String helpText)
    {
        this.helpText = helpText;
    }

}

package com.pa.fw.client.components.button;

import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;

import javax.faces.component.UIPanel;

/**
 * Multipart Button Type 3 component. <br>
 * This component is a single button, enclosed in a div. It may contain an optional image
 * displayed to the left.
 * <p>
 * The id of the button div is the id of the buttonConfig. <br>
 * <br>
 * buttonConfig usage<br>
 * No component is really added to the tree. All the buttonConfig provides is the
 * command/image/getter information. If provided, then the specified image will be put to the left
 * of the button.
 */
public class HtmlMPButton3 extends UIPanel implements ButtonContainer
{

    // the component type for this UI component
    public static final String COMPONENT_TYPE = "pa.mpbutton.type3";
    // component family to which this UI component belongs
    public static final String COMPONENT_FAMILY = "com.pa.fw.client.button";
    // renderer for this component
    public static final String DEFAULT_RENDERER = "com.pa.pa.mpbutton.type3";

    /**
     * Only one configuration is held at a time.
     */
    private ButtonConfig buttonConfig;

    public HtmlMPButton3(){
        super();
        // This renderer type must match HtmlMPButton3Tag.getRendererType, or the tag and the
        // component would pick different renderers.
        this.setRendererType(HtmlMPButton3.DEFAULT_RENDERER);
    }

    // Return the component family
    public String getFamily()
    {
        return HtmlMPButton3.COMPONENT_FAMILY;
    }
    
    /**
     * Adds the ButtonConfig to the component.
     * 
     * @param buttonName
     *            The name of the button; not used, only one ButtonConfig is kept.
     * @param buttonConfig
     *            The ButtonConfig to be added.
     */
    @Override
    public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig)
    {
        // The last call wins, and the call always reports success.
        this.buttonConfig = buttonConfig;
        return true;
    }
    
    /**
     * Returns the buttonconfig object.
     * 
     * @return The stored ButtonConfig object.
     */
    public ButtonConfig getButtonConfig(){
        return this.buttonConfig;
    }
}

package com.pa.fw.client.components.navigation.productbuttontray;

import com.pa.fw.client.components.buttonconfig.HTMLButtonConfig;

/**
 * Button configuration component for a button of the Product Button Tray.
 */
public class HTMLProductButton extends HTMLButtonConfig
{
	
	// Component type, family and renderer used by the JSF framework for this component.
	public final static String COMPONENT_TYPE = "pa.ProductTrayButtonConfig";

	public final static String COMPONENT_FAMILY = "com.pa.fw.client.components.Navigation";

	public final static String DEFAULT_RENDERER = "javax.faces.Group";
	
    /**
     * Sets javax.faces.Group, the same renderer type HTMLProductButtonTag.getRendererType returns;
     * the two must stay in step.
     */
    public HTMLProductButton()
    {
        super();
        setRendererType(DEFAULT_RENDERER);
    }    

    
}

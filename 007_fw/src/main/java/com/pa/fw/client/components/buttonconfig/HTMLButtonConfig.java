package com.pa.fw.client.components.buttonconfig;

import javax.faces.component.UIPanel;

/**
 * FacesComponent created by the ButtonConfig tag. The tag hands the button it configures to the
 * parent {@link ButtonContainer} as a ButtonConfig, so this component only groups the nested
 * parameters and writes no markup of its own.
 */
public class HTMLButtonConfig extends UIPanel {

    /** The component type */
    public static final String COMPONENT_TYPE = "pa.ButtonConfig";

    /** The default renderer type */
    public static final String DEFAULT_RENDERER = "javax.faces.Group";

    public HTMLButtonConfig() {
        setRendererType(DEFAULT_RENDERER);
    }
}

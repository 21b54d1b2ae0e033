package com.pa.fw.client.components.buttonconfig;

import javax.faces.component.html.HtmlPanelGroup;

/**
 * FacesComponent created by the ButtonConfig tag. The tag hands the button it configures to the
 * parent {@link ButtonContainer} as a ButtonConfig, so this component only groups the nested
 * parameters. It is a panel group, as the group renderer that its tag names expects; that renderer
 * writes no more than an empty span (for an id given in the page).
 */
public class HTMLButtonConfig extends HtmlPanelGroup {

    /** The component type */
    public static final String COMPONENT_TYPE = "pa.ButtonConfig";

    /** The default renderer type */
    public static final String DEFAULT_RENDERER = "javax.faces.Group";

    public HTMLButtonConfig() {
        setRendererType(DEFAULT_RENDERER);
    }
}

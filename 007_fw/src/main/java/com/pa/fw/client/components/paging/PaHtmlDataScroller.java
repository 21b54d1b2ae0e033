package com.pa.fw.client.components.paging;

import org.apache.myfaces.custom.datascroller.HtmlDataScroller;

/**
 * The Tomahawk data scroller under the framework's component and renderer types. The table it
 * pages is named by the "forComponent" property (the scroller's "for").
 */
public class PaHtmlDataScroller extends HtmlDataScroller {

    public static final String COMPONENT_TYPE = "com.pa.PaHtmlDataScroller";

    public static final String DEFAULT_RENDERER = "com.pa.PaHtmlDataScrollerRenderer";

    public PaHtmlDataScroller() {
        setRendererType(DEFAULT_RENDERER);
    }

    public String getForComponent() {
        return getFor();
    }

    public void setForComponent(String forComponent) {
        setFor(forComponent);
    }
}

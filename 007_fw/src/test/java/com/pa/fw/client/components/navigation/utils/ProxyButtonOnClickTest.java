/*
 * Checks that building the tab item onclick script for a default button with its own onclick
 * leaves the hidden proxy command button without an onclick, so the confirm runs once, on the
 * visible button only. The proxy is read back as a facet of the tab component. The mock response
 * writer, the standard button renderer and the command button component type are all registered
 * before the utility is called.
 */
package com.pa.fw.client.components.navigation.utils;

import static org.junit.Assert.assertNull;

import com.pa.fw.client.components.div.HtmlDiv;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;

import java.io.StringWriter;
import java.util.HashSet;

import javax.faces.component.html.HtmlCommandButton;
import javax.faces.component.html.HtmlForm;

import org.apache.myfaces.renderkit.html.HtmlButtonRenderer;
import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.apache.myfaces.test.mock.MockResponseWriter;
import org.junit.Test;

public class ProxyButtonOnClickTest extends AbstractJsfTestCase {

    @Test
    public void theOnclickRunsOnlyOnTheVisibleButtonNotAgainOnTheProxy() throws Exception {
        // Output goes to a throwaway StringWriter; only the proxy facet's onclick is checked, not
        // any written markup.
        facesContext.setResponseWriter(new MockResponseWriter(new StringWriter(), null, null));
        renderKit.addRenderer("javax.faces.Command", "javax.faces.Button", new HtmlButtonRenderer());
        application.addComponent(HtmlCommandButton.COMPONENT_TYPE, HtmlCommandButton.class.getName());
        ButtonConfig button = new ButtonConfig();
        button.setId("save");
        button.setAction("#{bean.save}");
        button.setOnclick("confirm('Save?')");
        HtmlForm form = new HtmlForm();
        form.setId("form");
        HtmlDiv component = new HtmlDiv();
        component.setId("tabs");
        form.getChildren().add(component);
        facesContext.getViewRoot().getChildren().add(form);

        // The button goes in as the first argument and the tab item button is null, the reverse of
        // the no-default case in TabPaneElementsUtilsTest.
        TabPaneElementsUtils.createTabItemOnClickJavaScript(button, null, form, "save", "tabs", new HashSet<String>(),
                component, facesContext, null);

        // The facet is looked up under save_tabs_proxyfacet, formed from the ids save and tabs
        // passed above, and a null onclick means the confirm is not repeated on the proxy.
        assertNull(((HtmlCommandButton) component.getFacet("save_tabs_proxyfacet")).getOnclick());
    }
}

/*
 * Builds a MyFaces test setup from the part's own descriptors. registerFromFacesConfig registers
 * every component class and renderer declared in META-INF/faces-config.xml, and each test calls it
 * before creating components. The first test walks both TLDs and checks each tag's attributes and
 * types. The second renders a collapsed RightNavPane that holds a ContentContainer and compares
 * the whole markup. parse, elements and text are namespace-agnostic DOM helpers shared by both
 * tests.
 */
package com.welrizo.shared.app.client.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welrizo.shared.app.client.components.contentcontainer.ContentContainer;
import com.welrizo.shared.app.client.components.rightnav.RightNavPane;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.render.Renderer;
import javax.faces.webapp.UIComponentClassicTagBase;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.myfaces.renderkit.html.HtmlTextRenderer;
import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.apache.myfaces.test.mock.MockResponseWriter;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The shared components as pages use them: each tag of the part's two tag libraries creates a component
 * registered in the part's faces-config, whose renderer is registered there too, and renders.
 */
public class SharedComponentsTest extends AbstractJsfTestCase {

    @Test
    public void everyTagCreatesARegisteredComponentWithARegisteredRenderer() throws Exception {
        registerFromFacesConfig();
        int tags = 0;
        for (String tld : new String[] {"META-INF/welrizo-shared-app.tld", "META-INF/welrizo-shared-app-classic.tld"}) {
            for (Element tag : elements(parse(tld), "tag")) {
                // The tag class is loaded by the name written in the TLD, so a misspelt class
                // fails here with ClassNotFoundException.
                Class<?> tagClass = Class.forName(text(tag, "tag-class"));
                Set<String> properties = new HashSet<String>();
                // Only bean properties with a setter count, because a tag attribute can be set
                // only through a setter.
                for (PropertyDescriptor property : Introspector.getBeanInfo(tagClass).getPropertyDescriptors()) {
                    if (property.getWriteMethod() != null) {
                        properties.add(property.getName());
                    }
                }
                for (Element attribute : elements(tag, "attribute")) {
                    assertTrue(tagClass + " " + text(attribute, "name"), properties.contains(text(attribute, "name")));
                }
                // The tag instance is used only to read its component and renderer types, and
                // creating it needs a public no-argument constructor.
                UIComponentClassicTagBase componentTag = (UIComponentClassicTagBase) tagClass.newInstance();
                UIComponent component = application.createComponent(componentTag.getComponentType());
                // A tag that gives no renderer type leaves the renderer type the component set for
                // itself.
                if (componentTag.getRendererType() != null) {
                    component.setRendererType(componentTag.getRendererType());
                }
                // The charts keep UIOutput's text renderer and render themselves; the table proxy's default
                // is the MyFaces table renderer.
                String rendererType = component.getRendererType();
                if (rendererType != null && !rendererType.equals("javax.faces.Text") && !rendererType.equals("org.apache.myfaces.Table")) {
                    assertNotNull(tagClass.getName(), renderKit.getRenderer(component.getFamily(), rendererType));
                }
                tags++;
            }
        }
        // 18 is the total count of tags across both TLDs, so adding or removing a tag means
        // changing this number.
        assertEquals(18, tags);
    }

    @Test
    public void rightNavPaneHoldsAContentContainerAroundItsChildren() throws Exception {
        registerFromFacesConfig();
        // The renderer for the HtmlOutputText child is not declared in faces-config, so it is
        // added here so that "Body" renders.
        renderKit.addRenderer("javax.faces.Output", "javax.faces.Text", new HtmlTextRenderer());
        StringWriter out = new StringWriter();
        facesContext.setResponseWriter(new MockResponseWriter(out, null, null));
        // With these request entries set to TRUE, the expected output below contains only the
        // components' markup and no asset tags.
        externalContext.getRequestMap().put("rightNavAssetsAdded", Boolean.TRUE);
        externalContext.getRequestMap().put("contentContainerAssetsAdded", Boolean.TRUE);

        RightNavPane pane = (RightNavPane) application.createComponent(RightNavPane.COMPONENT_TYPE);
        pane.setId("rightNav");
        pane.setIsCollapsed(Boolean.TRUE);
        ContentContainer container = (ContentContainer) application.createComponent(ContentContainer.COMPONENT_TYPE);
        container.setId("help");
        container.setContainerTitle("Help");
        container.setStyleClass("narrow");
        HtmlOutputText text = new HtmlOutputText();
        text.setValue("Body");
        container.getChildren().add(text);
        pane.getChildren().add(container);
        facesContext.getViewRoot().getChildren().add(pane);

        // encodeAll runs the pane's encodeBegin, its children through the renderer, and then
        // encodeEnd.
        pane.encodeAll(facesContext);

        // The collapsed class comes from setIsCollapsed(TRUE), "narrow" is appended to the
        // container's group box class, and the container id "help" lands on the title div.
        assertEquals("\n<!-- RightNavPane - BEGIN -->\n<div id=\"rightNav\" class=\"rightnav_pane rightnav_pane_collapsed\">"
                + "<div class=\"main_groupbox_container narrow\"><div class=\"main_groupbox_tablehead\"><div class=\"tablehead_left\">"
                + "<div class=\"tablehead_right\"><div id=\"help\" class=\"main_groupbox_title\">Help</div></div></div></div>"
                + "<div class=\"content_container\">Body</div></div></div>\n<!-- RightNavPane - END -->\n", out.toString());
    }

    /**
     * Component types are mapped to their class names so application.createComponent can build
     * them, and each renderer is instantiated and registered under its family and type.
     */
    private void registerFromFacesConfig() throws Exception {
        Document facesConfig = parse("META-INF/faces-config.xml");
        for (Element component : elements(facesConfig, "component")) {
            application.addComponent(text(component, "component-type"), text(component, "component-class"));
        }
        for (Element renderer : elements(facesConfig, "renderer")) {
            renderKit.addRenderer(text(renderer, "component-family"), text(renderer, "renderer-type"),
                    (Renderer) Class.forName(text(renderer, "renderer-class")).newInstance());
        }
    }

    /**
     * Namespace awareness lets the "*" namespace lookups in elements match descriptors with or
     * without a namespace; a resource missing from the classpath gives a null stream, which parse
     * refuses with an exception.
     */
    private static Document parse(String resource) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(SharedComponentsTest.class.getClassLoader().getResourceAsStream(resource));
    }

    /**
     * Returns all descendants with that local name in document order, not just direct children;
     * parent must be a Document or an Element.
     */
    private static List<Element> elements(Object parent, String name) {
        NodeList nodes = (parent instanceof Document) ? ((Document) parent).getElementsByTagNameNS("*", name)
                : ((Element) parent).getElementsByTagNameNS("*", name);
        List<Element> list = new ArrayList<Element>();
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    /**
     * Takes the first matching descendant's trimmed text; when none matches, get(0) throws
     * IndexOutOfBoundsException.
     */
    private static String text(Element parent, String name) {
        return elements(parent, name).get(0).getTextContent().trim();
    }
}

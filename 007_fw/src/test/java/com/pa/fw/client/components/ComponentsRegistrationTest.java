/*
 * Parses faces-config.xml and both tag library descriptors from the classpath as namespace-aware
 * DOM trees and cross-checks them with reflection. The first test builds a map from component type
 * to class and a set of HTML renderer keys, then walks every tag. The second test renders a
 * static-id HtmlDiv with one text child through HtmlDivRenderer into a mock writer and compares
 * the exact markup. The parse, elements and text helpers do all the XML reading.
 */
package com.pa.fw.client.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pa.fw.client.components.div.HtmlDiv;
import com.pa.fw.client.components.div.HtmlDivRenderer;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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
 * The registrations page authors depend on: every tag of the two tag libraries creates a registered
 * component whose renderer is registered, and every attribute a tag declares can be set on it.
 */
public class ComponentsRegistrationTest extends AbstractJsfTestCase {

    /** Renderers of the standard render kit that the framework's components also use. */
    private static final List<String> STANDARD_RENDERERS = Arrays.asList("javax.faces.Panel/javax.faces.Group",
            "javax.faces.Panel/javax.faces.Grid", "javax.faces.Output/javax.faces.Text", "javax.faces.Command/javax.faces.Link",
            "javax.faces.Data/javax.faces.Table", "javax.faces.Data/org.apache.myfaces.Table");

    @Test
    public void everyTagCreatesARegisteredComponentWithARegisteredRenderer() throws Exception {
        // Maps each component type to its class name, later resolved for each tag's component
        // type.
        Document facesConfig = parse("META-INF/faces-config.xml");
        Map<String, String> components = new HashMap<String, String>();
        for (Element component : elements(facesConfig, "component")) {
            components.put(text(component, "component-type"), text(component, "component-class"));
        }
        // The set is seeded with standard render kit pairs because faces-config declares only the
        // framework's own renderers.
        Set<String> renderers = new HashSet<String>(STANDARD_RENDERERS);
        for (Element kit : elements(facesConfig, "render-kit")) {
            // Every kit's renderer classes must be Renderer subclasses, but only HTML_BASIC
            // renderers go into the set, so a renderer declared only under another kit does not
            // satisfy a tag.
            boolean html = "HTML_BASIC".equals(text(kit, "render-kit-id"));
            for (Element renderer : elements(kit, "renderer")) {
                assertTrue(Renderer.class.isAssignableFrom(Class.forName(text(renderer, "renderer-class"))));
                if (html) {
                    // Keys have the form "family/type", such as
                    // "javax.faces.Output/javax.faces.Text".
                    renderers.add(text(renderer, "component-family") + "/" + text(renderer, "renderer-type"));
                }
            }
        }

        int componentTags = 0;
        // Both descriptors are checked the same way, and component tags from either one add to the
        // same count.
        for (String tld : new String[] {"META-INF/pa-fw-client.tld", "META-INF/pa-fw-client-classic.tld"}) {
            for (Element tag : elements(parse(tld), "tag")) {
                Class<?> tagClass = Class.forName(text(tag, "tag-class"));
                Set<String> properties = new HashSet<String>();
                // A declared attribute passes only if Introspector finds a property with a setter
                // of that name, so an attribute "styleClass" needs setStyleClass.
                for (PropertyDescriptor property : Introspector.getBeanInfo(tagClass).getPropertyDescriptors()) {
                    if (property.getWriteMethod() != null) {
                        properties.add(property.getName());
                    }
                }
                for (Element attribute : elements(tag, "attribute")) {
                    assertTrue(tagClass + " " + text(attribute, "name"), properties.contains(text(attribute, "name")));
                }
                // Tags that are not classic component tags get only the attribute check and are
                // not counted.
                if (!UIComponentClassicTagBase.class.isAssignableFrom(tagClass)) {
                    continue;
                }
                componentTags++;
                // Each component tag class needs a public no-argument constructor, and so does its
                // component class below.
                UIComponentClassicTagBase componentTag = (UIComponentClassicTagBase) tagClass.newInstance();
                String componentClass = components.get(componentTag.getComponentType());
                assertNotNull(tagClass.getName(), componentClass);
                UIComponent component = (UIComponent) Class.forName(componentClass).newInstance();
                // The tag's renderer type takes precedence over the component's default; when both
                // are null the renderer check is skipped.
                String rendererType = (componentTag.getRendererType() != null) ? componentTag.getRendererType() : component.getRendererType();
                if (rendererType != null) {
                    assertTrue(tagClass.getName(), renderers.contains(component.getFamily() + "/" + rendererType));
                }
            }
        }
        // This is an exact total, so adding or removing a component tag in either descriptor means
        // changing this number.
        assertEquals(95, componentTags);
    }

    @Test
    public void divWritesItsIdAsGivenWhenAskedToAndItsChildrenInside() throws Exception {
        StringWriter out = new StringWriter();
        facesContext.setResponseWriter(new MockResponseWriter(out, null, null));
        // The text child is rendered through the mock render kit, which needs this renderer to
        // write "Total".
        renderKit.addRenderer("javax.faces.Output", "javax.faces.Text", new HtmlTextRenderer());
        HtmlDiv div = new HtmlDiv();
        div.setId("summary");
        // With a static id the div writes "summary" itself rather than its client id.
        div.setUseStaticId(true);
        div.setStyleClass("box");
        HtmlOutputText text = new HtmlOutputText();
        text.setValue("Total");
        div.getChildren().add(text);
        // Adding the div to the view root gives it a parent, which client id lookups rely on.
        facesContext.getViewRoot().getChildren().add(div);

        HtmlDivRenderer renderer = new HtmlDivRenderer();
        renderer.encodeBegin(facesContext, div);
        renderer.encodeChildren(facesContext, div);
        renderer.encodeEnd(facesContext, div);

        // The expected markup fixes the attribute order (id, then class) and allows no whitespace.
        assertEquals("<div id=\"summary\" class=\"box\">Total</div>", out.toString());
    }

    private static Document parse(String resource) throws Exception {
        InputStream in = ComponentsRegistrationTest.class.getClassLoader().getResourceAsStream(resource);
        // A missing resource fails with its path as the message.
        assertNotNull(resource, in);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required because elements matches by local name through
        // getElementsByTagNameNS, which finds nothing in a document parsed without it.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(in);
    }

    private static List<Element> elements(Object parent, String name) {
        // This searches all descendants in document order, not only direct children.
        NodeList nodes = (parent instanceof Document) ? ((Document) parent).getElementsByTagNameNS("*", name)
                : ((Element) parent).getElementsByTagNameNS("*", name);
        Element[] result = new Element[nodes.getLength()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (Element) nodes.item(i);
        }
        // The live NodeList is copied into a fixed list that can be iterated.
        return Arrays.asList(result);
    }

    private static String text(Element parent, String name) {
        // Returns the first matching descendant's trimmed text; when there is no match, get(0)
        // throws and the test fails.
        return elements(parent, name).get(0).getTextContent().trim();
    }
}

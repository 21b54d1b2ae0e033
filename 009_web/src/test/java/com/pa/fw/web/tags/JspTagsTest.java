/*
 * Checks the JSP tag library in two ways. First, the TLD on the classpath is parsed with DOM, each
 * declared tag class is loaded, and its declared attributes are compared against the setters that
 * bean introspection finds. Second, two tags are run against Spring mock page, request and
 * response objects. The browser test sets the current request through WebUtils and removes it in
 * finally, so the thread does not keep the request after the test.
 */
package com.pa.fw.web.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.jsp.tagext.Tag;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.pa.fw.web.resourceloader.ClasspathResourceLoaderTag;
import com.pa.fw.web.utils.WebUtils;

public class JspTagsTest {

    @Test
    public void tldNamesExistingTagClassesWithASetterForEachAttribute() throws Exception {
        // getResourceAsStream returns null when the TLD is missing from the test classpath, and
        // parsing a null stream then throws, which fails the test.
        Element taglib = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(getClass().getResourceAsStream("/META-INF/pa-fw-web.tld")).getDocumentElement();
        NodeList tags = taglib.getElementsByTagName("tag");
        // This is an exact count, so adding a tag to the TLD or removing one means updating this
        // number.
        assertEquals(3, tags.getLength());
        for (int i = 0; i < tags.getLength(); i++) {
            Element tag = (Element) tags.item(i);
            // Class.forName throws ClassNotFoundException when tag-class names a class that does
            // not exist, which fails the test.
            Class<?> tagClass = Class.forName(tag.getElementsByTagName("tag-class").item(0).getTextContent());
            assertTrue(Tag.class.isAssignableFrom(tagClass));
            Set<String> writable = new HashSet<String>();
            // Only properties with a write method are counted, because a JSP container sets tag
            // attributes through setters.
            for (PropertyDescriptor pd : Introspector.getBeanInfo(tagClass).getPropertyDescriptors()) {
                if (pd.getWriteMethod() != null) {
                    writable.add(pd.getName());
                }
            }
            NodeList attributes = tag.getElementsByTagName("attribute");
            for (int a = 0; a < attributes.getLength(); a++) {
                String name = ((Element) attributes.item(a)).getElementsByTagName("name").item(0).getTextContent();
                // The failure message names the class and the attribute, for example "class
                // com.pa.fw.web.tags.X.uri".
                assertTrue(tagClass + "." + name, writable.contains(name));
            }
        }
    }

    @Test
    public void classpathResourceTagWritesTheLoaderUri() throws Exception {
        MockServletContext servletContext = new MockServletContext();
        servletContext.setContextPath("/console");
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockPageContext page = new MockPageContext(servletContext, new MockHttpServletRequest(servletContext), response);
        ClasspathResourceLoaderTag tag = new ClasspathResourceLoaderTag();
        tag.setPageContext(page);
        // The expected href below is built from the servlet context path "/console", then
        // "/ldr/::cp-t::", then this uri unchanged.
        tag.setUri("web-resources/components/wizard/wizard.css");
        tag.setType("css");
        tag.setTokenized(true);
        tag.doEndTag();
        // Flushes the page writer so the tag's output reaches the response before its content is
        // read.
        page.getOut().flush();

        assertEquals("<link rel=\"stylesheet\" type=\"text/css\" href=\"/console/ldr/::cp-t::web-resources/components/wizard/wizard.css\"/>",
                response.getContentAsString());
    }

    @Test
    public void browserConditionalIncludesItsBodyForTheNamedOrFlaggedBrowser() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // An IE 11 agent string, containing "Trident/7.0" and "rv:11.0".
        request.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; Trident/7.0; rv:11.0) like Gecko");
        WebUtils.setCurrentRequestInternal(request);
        try {
            BrowserConditionalTag tag = new BrowserConditionalTag();
            tag.setBrowser("FF3.6|ie11");
            // The body is included for this agent even though the list also names another browser,
            // so one matching entry is enough.
            assertEquals(Tag.EVAL_BODY_INCLUDE, tag.doStartTag());
            // Called between cases so that the chrome flag alone is tested next; with only that
            // flag set, this agent's body is skipped.
            tag.release();
            tag.setChrome(true);
            assertEquals(Tag.SKIP_BODY, tag.doStartTag());
            tag.setInternetExplorer(true);
            // Chrome is still set, and adding the internetExplorer flag includes the body, so one
            // matching flag is enough.
            assertEquals(Tag.EVAL_BODY_INCLUDE, tag.doStartTag());
            tag.release();
            tag.setInternetExplorerOld(true);
            // After another release, the internetExplorerOld flag alone skips the body for IE 11.
            assertEquals(Tag.SKIP_BODY, tag.doStartTag());
        } finally {
            WebUtils.removeCurrentRequestInternal();
        }
    }
}

/*
 * Runs ResourceLoaderFilter, initialized with a context path of /app and a temp directory, on GET
 * requests and on resources placed through sendResource. Requests under /app/ldr/ are answered by
 * the filter, and any other URI goes on to the chain unchanged. sendResource answers with a
 * redirect whose URI can then be loaded through the filter.
 */
package com.pa.fw.web.resourceloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.servlet.ServletException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class ResourceLoaderFilterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MockServletContext servletContext;
    private ResourceLoaderFilter filter;

    @Before
    public void setUp() throws Exception {
        servletContext = new MockServletContext();
        servletContext.setContextPath("/app");
        // sendResource needs a place for its work files, and the temp directory attribute gives
        // the filter one under the rule's folder.
        servletContext.setAttribute("javax.servlet.context.tempdir", tmp.getRoot());
        filter = new ResourceLoaderFilter();
        filter.init(new MockFilterConfig(servletContext));
    }

    private MockHttpServletResponse get(String uri, MockFilterChain chain) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", uri);
        MockHttpServletResponse response = new MockHttpServletResponse();
        filter.doFilter(request, response, chain);
        return response;
    }

    @Test
    public void servesClasspathResourceWithContextTokenReplaced() throws Exception {
        MockFilterChain chain = new MockFilterChain();
        // The URI is /app/ldr/, then the "::cp-t::" token, then a path under web-resources; the
        // expected body contains the context path /app, and the chain is never called.
        MockHttpServletResponse response = get("/app/ldr/::cp-t::web-resources/test/sample.css", chain);

        assertEquals(200, response.getStatus());
        assertEquals("text/css", response.getContentType());
        assertEquals("a { background: url(/app/img/a.png); }\n", response.getContentAsString());
        assertNull(chain.getRequest());
    }

    @Test
    public void refusesClasspathResourcesOutsideWebResourcesAndPassesOtherUris() throws Exception {
        // The "../" in the path leaves web-resources, so the response is 404 rather than the file.
        assertEquals(404, get("/app/ldr/::cp::web-resources/../log4j.properties", new MockFilterChain()).getStatus());

        MockFilterChain chain = new MockFilterChain();
        get("/app/pages/index.jsf", chain);
        assertEquals("/app/pages/index.jsf", ((MockHttpServletRequest) chain.getRequest()).getRequestURI());
    }

    @Test(expected = ServletException.class)
    public void sentResourceIsServedOnceWithItsHeaders() throws Exception {
        MockHttpServletResponse redirect = new MockHttpServletResponse();
        // sendResource writes the bytes with their content type and extra headers, then redirects;
        // the redirect URI is the address from which the filter serves them.
        ResourceLoaderFilter.sendResource("report".getBytes("UTF-8"), "application/pdf", redirect,
                new ResourceDescriptor.HttpHeader("Content-Disposition", "attachment; filename=\"r.pdf\""));
        String uri = redirect.getRedirectedUrl();

        MockHttpServletResponse response = get(uri, new MockFilterChain());
        assertEquals("application/pdf", response.getContentType());
        assertEquals("attachment; filename=\"r.pdf\"", response.getHeader("Content-Disposition"));
        assertEquals("report", response.getContentAsString());

        // the work file was removed after the first load
        get(uri, new MockFilterChain());
    }

    @Test
    public void loadWithAnEmptyFilePartKeepsTheWorkFolder() throws Exception {
        // A load of "/app/ldr/" with nothing after it throws ServletException, which is ignored
        // here; the sendResource call after it checks that the work folder still serves new
        // resources.
        try {
            get("/app/ldr/", new MockFilterChain());
        } catch (ServletException expected) {
        }
        MockHttpServletResponse redirect = new MockHttpServletResponse();
        ResourceLoaderFilter.sendResource("report".getBytes("UTF-8"), "application/pdf", redirect);

        assertEquals("report", get(redirect.getRedirectedUrl(), new MockFilterChain()).getContentAsString());
    }
}

/*
 * Servlet filter that forwards REST requests from this web application to another servlet context,
 * named by the restContext init parameter. init reads that parameter once. doFilter then looks up
 * the target context, strips the first two path segments from the request URI through getRestURL,
 * and forwards what remains through that context's dispatcher. Missing configuration, an
 * unreachable context or any exception gives a 500 through handleInvalidRequest, and a URI that
 * does not match the pattern gives a 400. chain.doFilter is never called, so requests this filter
 * handles go no further down this application's chain.
 */
package com.belsario.filter;

import com.pa.fw.common.i18n.Localizer;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class RestFilter implements Filter {

    private static final Logger logger = Logger.getLogger(RestFilter.class);

    /**
     * Resolved once when the class loads, so the same localized text goes out with both the 500
     * and the 400 responses.
     */
    private static final String SERVER_ERROR_MSG = Localizer.getMessage("error_internal_error_message");

    private String restContext;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        this.restContext = filterConfig.getInitParameter("restContext");
        // init only logs the problem and carries on; the same check in doFilter then fails every
        // request with a 500.
        if(restContext == null || restContext.trim().length() == 0) {
            logger.error("restContext is empty, please configure it at web.xml correctly!");
        }
        logger.info("configure reset service context:" + this.restContext);
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        try {
            ServletContext esgContext = request.getServletContext();
            if(this.restContext == null || this.restContext.trim().length() == 0) {
                logger.error("restContext is empty, please configure it at web.xml correctly!");
                handleInvalidRequest(httpRequest, httpResponse, true);
                return;
            }

            // The servlet API returns null here both when no context exists at that path and when
            // the container does not allow cross-context access.
            ServletContext restContextAPI = esgContext.getContext(this.restContext);
            if(restContextAPI == null) {
                logger.error("Can not access rest service context, please check following services " + this.restContext + " is running!");
                handleInvalidRequest(httpRequest, httpResponse, true);
                return;
            }

            String url = httpRequest.getRequestURI();
            logger.info("rest request url:" + url);

            String restURL = this.getRestURL(url);
            if(restURL != null) {
                logger.info("Forward rest service request: " + restURL + " to rest service: " + this.restContext + "!");

                // The response must not be committed yet; after forwarding, the target context
                // owns the response.
                restContextAPI.getRequestDispatcher(restURL).forward(request, response);
            } else {
                logger.info("Invalid URL, please check request url:" + url + ", usage: /context/rest/rest_service");
                handleInvalidRequest(httpRequest, httpResponse, false);
            }
        } catch (Exception e) {
            logger.error("Exception happen as processing rest service request:" + e.getMessage(), e);
            // This is a separate try because sendError throws IllegalStateException once the
            // response is committed, which can happen if a forward failed part way through
            // writing.
            try {
                handleInvalidRequest(httpRequest, httpResponse, true);
            } catch (Exception e1) {
                logger.error("Exception happen as process response to 500!", e1);
            }
        }
    }

    @Override
    public void destroy() {
    }

    public void handleInvalidRequest(HttpServletRequest request, HttpServletResponse response, boolean internalError) throws IOException {
        if(internalError) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, SERVER_ERROR_MSG);
        } else {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, SERVER_ERROR_MSG);
        }
    }

    /**
     * Drops the first two path segments and keeps the rest with a leading slash. For example,
     * "/esg/rest/users/1" gives groups "esg", "rest" and "users/1", so the result is "/users/1".
     * "/esg/rest/" gives "/", while "/esg/rest" has no third slash and gives null. A segment
     * containing a hyphen or a dot fails \w+, so it also gives null.
     */
    public String getRestURL(String url) {
        if(url == null) {
            logger.warn("url is null, please check url is correct!");
            return null;
        }

        String result = null;
        // The pattern is compiled again on every call. Because of the ^ anchor, find only succeeds
        // at the start of the URI.
        Pattern pattern = Pattern.compile("^/(\\w+)/(\\w+)/(.*)");
        Matcher m = pattern.matcher(url);
        if (m.find()) {
            result = "/" + m.group(3);
        } else {
            logger.error("Invalid URL, please check request url:" + url + ", usage: /context/rest/rest_service");
        }
        return result;
    }
}

package com.pa.fw.web.utils;

import com.pa.fw.common.di.AnnotationDependenciesResolver;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Base class to be inherited by servlets that wishes to get the following:
 *
 * * dependencies injected into the spring managed bean they represent.
 * * have access to the web application context.
 *
 */
public abstract class HttpServletSupport
        extends HttpServlet
{
    private static final long serialVersionUID = 2373126630057283232L;


    /****
     * Attributes Section
     ****/
    protected Logger logger=Logger.getLogger(HttpServletSupport.class);
    private WebApplicationContext wac;


    /****
     * Public Methods
     ****/
    @Override
    public void init(ServletConfig servletConfig) throws ServletException {
        // Any failure here, including a missing root web application context, is rethrown as
        // ServletException, so the container marks the servlet unavailable.
        try {
            wac=WebApplicationContextUtils.getRequiredWebApplicationContext(servletConfig.getServletContext());

            if (logger.isDebugEnabled()) logger.debug("Extracted WebApplicationContext from Servlet Context");

            // Dependencies are injected before super.init because
            // GenericServlet.init(ServletConfig) calls the no-arg init() that subclasses override,
            // and that code must see injected fields.
            AnnotationDependenciesResolver.resolveDependencies(this, wac);

            if (logger.isInfoEnabled()) logger.info("Service initilized successfully");

            super.init(servletConfig);
        }
        catch (Exception e) {
            throw new ServletException("Failed to initilize service", e);
        }
    }

    /**
     * Both getters return null until init has run.
     */
    protected WebApplicationContext getWebApplicationContext() {
        return wac;
    }

    protected ApplicationContext getApplicationContext() {
        return wac;
    }
}

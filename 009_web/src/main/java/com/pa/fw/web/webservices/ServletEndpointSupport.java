package com.pa.fw.web.webservices;

import com.pa.fw.common.di.AnnotationDependenciesResolver;

import javax.servlet.http.HttpServletRequest;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.server.ServiceLifecycle;
import javax.xml.rpc.server.ServletEndpointContext;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Implementation of ServiceLifecycle that can be conveniently subclassed to
 * receive Spring Application Context references. For alternative ways of
 * accessing a Spring Application Context, see
 * {@link org.springframework.web.context.support.WebApplicationContextUtils}.
 */
public abstract class ServletEndpointSupport implements ServiceLifecycle {

    /**
     * Named after the runtime class, so log lines carry the subclass name.
     */
    protected Logger logger = Logger.getLogger(this.getClass());

    /**
     * Servlet endpoint context holder
     */
    protected ServletEndpointContext servletEndpointContext;

    /**
     * Spring web application context
     */
    private WebApplicationContext wac;

    /**
     * Called by the container and which in turn calls
     * <code>void init(ServletEndpointContext)</code>.
     *
     * @param context web service context {@link ServletEndpointContext}. Passed as object
     * @see ServiceLifecycle#init(Object)
     * @see <code>void init(ServletEndpointContext)</code>
     */
    public void init(Object context) throws ServiceException {

        // Any failure, whether a wrong context type, no root Spring context, failed injection or a
        // ServiceException from the hook, is rethrown wrapped in a new ServiceException.
        try {
            ServletEndpointContext endpointContext = (ServletEndpointContext) context;
            this.servletEndpointContext = endpointContext;

            // Throws if no root WebApplicationContext is registered for this servlet context.
            this.wac = WebApplicationContextUtils.getRequiredWebApplicationContext(endpointContext.getServletContext());

            // Runs after wac is set and before the hook, so subclass init sees injected
            // dependencies and getApplicationContext.
            AnnotationDependenciesResolver.resolveDependencies(this, wac);

            // Calls the protected overload because the argument's static type is
            // ServletEndpointContext.
            this.init(this.servletEndpointContext);

            if (logger.isInfoEnabled()) {
                logger.info("Service initilized successfully");
            }
        } catch (Exception e) {
            throw new ServiceException("Failed to initilize service", e);
        }
    }

    // ******************* TEMPLATE METHODS **********************************

    /**
     * Hook for subclasses to initilize itself before starting service.
     *
     * @param servletEndpointContext Used by subclasses to initialize themselves.
     * @throws ServiceException in case of the service not able to initialize itself.
     */
    protected void init(ServletEndpointContext servletEndpointContext) throws ServiceException {
    }

    // ******************* UTILITY METHODS **********************************

    protected ServletEndpointContext getServletEndpointContext() {
        return this.servletEndpointContext;
    }

    protected WebApplicationContext getWebApplicationContext() {
        return this.wac;
    }

    protected ApplicationContext getApplicationContext() {
        return this.wac;
    }


    /**
     * Does nothing. Override if necessary.
     *
     * @see ServiceLifecycle
     */
    public void destroy() {
    }


    /**
     * Takes the HTTP request from the current call's message context; the cast fails if the
     * property holds another type.
     */
    protected HttpServletRequest extractHttpServletRequest() {
        return (HttpServletRequest) servletEndpointContext
                .getMessageContext()
                .getProperty("transport.http.servletRequest");
    }

}

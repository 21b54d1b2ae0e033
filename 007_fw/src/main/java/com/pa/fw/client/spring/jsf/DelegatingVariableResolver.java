package com.pa.fw.client.spring.jsf;

import javax.faces.el.VariableResolver;

/**
 * Base of the framework's variable resolvers. A name is first given to the original JSF resolver
 * and, when that resolves nothing, looked up as a bean of the web application's Spring context.
 */
public class DelegatingVariableResolver extends org.springframework.web.jsf.DelegatingVariableResolver {

    public DelegatingVariableResolver(VariableResolver originalVariableResolver) {
        super(originalVariableResolver);
    }
}

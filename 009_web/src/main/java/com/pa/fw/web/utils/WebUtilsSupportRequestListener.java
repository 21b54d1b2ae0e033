package com.pa.fw.web.utils;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

/**
 * In each servlet request, makes sure the HttpServletRequest object is bound to the thread, so that it
 * can be referred in the HTTP thread context.
 *
 */
public class WebUtilsSupportRequestListener
        implements ServletRequestListener
{
    /****
     * Public Methods
     ****/
    @Override
    public void requestDestroyed(ServletRequestEvent sre)
    {
        // Clears the thread's binding so a pooled thread does not pass this request on to a later
        // one.
        WebUtils.removeCurrentRequestInternal();
    }

    @Override
    public void requestInitialized(ServletRequestEvent sre)
    {
        // The cast assumes every request is an HTTP request.
        WebUtils.setCurrentRequestInternal((HttpServletRequest) sre.getServletRequest());
    }
}

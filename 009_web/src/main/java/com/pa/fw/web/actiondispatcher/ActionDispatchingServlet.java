/*
 * Routes every GET and POST to a handler bean in the Spring web application context, chosen by the
 * first path-info segment, and passes the rest of the path to it. init must run first so the
 * context is available. A BeansException answers 404 and any other failure answers 400.
 */
package com.pa.fw.web.actiondispatcher;

import com.pa.util.values.StringUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 *         This servlet provides the ability to dispatch action to any handler
 *         that implements the {@link WebActionHandler} interface all of which
 *         are beans within the spring WebApplicationContext we're operating
 *         within.
 * 
 *         We work with path info in the form of:
 * 
 *         /<action-name>[/<sub-info>]
 */
public class ActionDispatchingServlet extends HttpServlet {

	private static final long serialVersionUID = 7805239077329161259L;

	protected transient Logger logger = Logger.getLogger(getClass());

	protected transient WebApplicationContext wac;

	/**
	 * Extracts the webApplicationContext from the servlet context.
	 */
	@Override
	public void init() throws ServletException {
        super.init();
        // getRequiredWebApplicationContext throws IllegalStateException when no root context is
        // registered, so misconfiguration fails at servlet startup.
        wac = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
	}
	
    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {
    	// GET is handled exactly like POST.
    	doPost(req, resp);
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {
        dispatch(req, resp);
    }
    
    private void dispatch(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
    	String pathInfo = req.getPathInfo();
    	String beanName=null;

    	// Path info that StringUtils.hasValue rejects gets a 400 before the try block, so the
    	// session timeout in finally is not applied on this path.
    	if(!StringUtils.hasValue(pathInfo))
    	{
    		logger.error("Failed to extract action to dispatch, request URI is: " + req.getRequestURI());
    		resp.sendError(HttpServletResponse.SC_BAD_REQUEST,"Can't understand action to execute");
    		return;
    	}
    	
    	try
    	{
    		pathInfo = pathInfo.substring(1); // Removing leading '/'
    		// Example: path info /report/a/b gives pathInfo report/a/b and beanName report; a path
    		// of just / gives an empty bean name.
    		beanName = pathInfo.split("/")[0];
            
        	WebActionHandler handler = getHandler(beanName);
        	
        	if(logger.isDebugEnabled())
        	{
        		logger.debug("Dispatching action for URI: " + req.getRequestURI());
        	}
    		
    		// Continuing the example, cutting the bean name leaves /a/b, then the leading slash is
    		// dropped so the handler receives a/b; /report alone yields an empty string.
    		String extraPathInfo = pathInfo.substring(beanName.length());
    		if(extraPathInfo.startsWith("/"))
    		{
    			extraPathInfo = extraPathInfo.substring(1);
    		}
    		
        	handler.handle(req, resp, extraPathInfo);
    	}
    	catch(BeansException e)
    	{
    		// This catch must come before the Exception catch; it also maps any BeansException
    		// thrown inside handle to 404.
    		logger.error("Failed to dispatch action, action name is: " + beanName, e);
    		resp.sendError(HttpServletResponse.SC_NOT_FOUND);
    		return;
    	}
    	catch(Exception e)
    	{
    		logger.error("Failed to dispatch action, action name is: " + beanName, e);
    		resp.sendError(HttpServletResponse.SC_BAD_REQUEST,"Failed to dispatch action.");
    		return;
    	}
        finally
        {
        	// getSession(false) creates no session; an existing one is set to expire after 30 idle
        	// seconds, on success and failure alike.
        	HttpSession session = req.getSession(false);
        	if(session != null)
        	{
        		session.setMaxInactiveInterval(30);
        	}
        }
    }
    
    private WebActionHandler getHandler(String beanName)
    {
    	return wac.getBean(beanName, WebActionHandler.class);
    }
}

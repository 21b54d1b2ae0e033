/*
 * Contract for servlet-dispatched actions: handle gets the request, response and the path left
 * after the action name.
 */
package com.pa.fw.web.actiondispatcher;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface WebActionHandler
{
	public abstract void handle(HttpServletRequest request, HttpServletResponse response, String pathInfo) throws IOException, ServletException;
}

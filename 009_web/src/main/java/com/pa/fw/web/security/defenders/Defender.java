package com.pa.fw.web.security.defenders;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A common defender against various attacks like XSS, CSRF and so on.
 * 
 */
public interface Defender
{
  /**
   * Arms an url with a certain defender logic
   * 
   * @param url
   *          - The url to arm.
   * @param servletResponse
   *          - Servlet response.
   * @return Armed url
   */
  public abstract String armOutgoing(String url, final HttpServletResponse servletResponse);

  /**
   * Disarms an already armed url from the defense information added.
   * 
   * @param armedUrl
   *          - Url, that has been armed.
   * @return the initial disarmed url.
   */
  public abstract String disarmUrl(final String armedUrl);

  /**
   * Check an incoming request for validity. The hint is base on a check to the incoming request.
   * 
   * @param request
   *          - Http request to check.
   * @return <code>true</code> if the request is valid according to the defense, <code>false</code>
   *         otherwise
   */
  public abstract boolean checkIncoming(HttpServletRequest request);
}

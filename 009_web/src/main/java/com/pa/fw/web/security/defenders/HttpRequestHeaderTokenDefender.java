package com.pa.fw.web.security.defenders;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * HTTP Request Header as the CSRF token provider.
 * 
 */
public class HttpRequestHeaderTokenDefender extends BaseHttpRequestTokenDefender implements
    Defender
{
  // [PROPERTIES -- INSTANCE]
  /** The name of the HTTP Request Header, which CSRF will reside at */
  public String csrfHeaderName = "x-wbsn-csrf";

  // [API METHODS -- PUBLIC]
  /**
   * {@inheritDoc}.<br/>
   * Returns the current CSRF token, which is expected back as a Request Header.
   */
  @Override
  public String armOutgoing(String url, HttpServletResponse servletResponse)
  {
    final String token = getToken();

    return token;
  }

  /** {@inheritDoc}.<br/>URL remains untouched. */
  @Override
  public String disarmUrl(String armedUrl)
  {
    return armedUrl;
  }

  // [BEAN PROPERTIES]
  public String getCsrfHeaderName()
  {
    return this.csrfHeaderName;
  }

  public void setCsrfHeaderName(String csrfHeaderName)
  {
    this.csrfHeaderName = csrfHeaderName;
  }

  // [OVERRIDDEN METHODS -- PROTECTED]
  /**
   * Get CSRF value from a request by introspecting the currently specified Request Header, whose
   * name is constructed as {@link #csrfHeaderName}.
   * 
   * @param request
   *          - Http request.
   * @return Sent CSRF token.
   */
  @Override
  protected String getCsrfTokenInRequest(HttpServletRequest request)
  {
    return request.getHeader(this.csrfHeaderName);
  }
}

package com.pa.fw.web.security.defenders;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Request parameter based token defense. The token is added as a request parameter with the
 * specified name.<br/>
 * By default the token is cached as a session attribute under
 * {@link RequestParemeterTokenDefender#TOKEN_ID} name.
 * 
 */
public class RequestParemeterTokenDefender extends BaseHttpRequestTokenDefender implements Defender
{
  // [CONST -- PUBLIC]
  /** Default name for the token, sent along with the request */
  public static final String CSRF_PARAM_NAME = "wbsnCSRF";

  // [API METHODS -- PUBLIC]
  /**
   * {@inheritDoc}.<br/>
   * Returns the current CSRF token, which is expected back as a Request parameter.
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

  // [HELPERS -- PROTECTED]
  /**
   * Get the request parameter's name, that's used for the token. Better user friendly tokens could
   * be introspected here, based on the Http request.
   * 
   * @return The request parameter's name to use.
   */
  protected String getRequestParameterName()
  {
    return CSRF_PARAM_NAME;
  }

  // [OVERRIDDEN METHODS -- PROTECTED]
  /**
   * Get CSRF value from a request by getting the corresponding request parameter.
   * 
   * @param request
   *          - Http request.
   * @return The CSRF token, passed along the request.
   */
  @Override
  protected String getCsrfTokenInRequest(HttpServletRequest request)
  {
    return request.getParameter(getRequestParameterName());
  }
}

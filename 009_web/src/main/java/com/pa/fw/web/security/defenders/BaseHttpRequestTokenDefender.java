package com.pa.fw.web.security.defenders;

import javax.servlet.http.HttpServletRequest;

/**
 * Base Token Defender, that validates the CSRF token of incoming POST requests
 * against the token cached on the session.
 * 
 */
public abstract class BaseHttpRequestTokenDefender extends BaseTokenDefender
{

  /** {@inheritDoc} */
  @Override
  public final boolean checkIncoming(HttpServletRequest request)
  {
    boolean validated = true;
    if ("post".equalsIgnoreCase(request.getMethod()))
    {
      final String token = getToken();
      final String csrfTokenFromReq = getCsrfTokenInRequest(request);
      validated = token != null && token.equals(csrfTokenFromReq);
    }

    return validated;
  }

  /**
   * Get CSRF value from a request.
   * 
   * @param request
   *          - Http request.
   * @return CSRF token, included in the request
   */
  protected abstract String getCsrfTokenInRequest(HttpServletRequest request);
}

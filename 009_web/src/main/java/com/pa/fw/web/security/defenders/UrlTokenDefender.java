package com.pa.fw.web.security.defenders;

import com.pa.crypto.crypto.CipherManager;
import com.pa.util.values.StringUtils;

import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * URL prefixing against various attacks. The URL is prefixed with a token.
 * 
 */
public class UrlTokenDefender extends BaseTokenDefender
{
  // [CONST -- PRIVATE]
  /** Identifier for the URL form of the token, cached apart from the form of the other defenders */
  private static final String URL_TOKEN_ID = "url" + TOKEN_ID;

  // [STATIC FIELDS]
  /**
   * Static salt, applied over all generated tokens.<br>
   * The salt is generated from the time the class is loaded.
   */
  private static String salt = new Date().getTime() + "";
  private static Lock   contextPathLock = new ReentrantLock();

  private static volatile String contextPath      = null;

  /** {@inheritDoc} */
  @Override
  public String armOutgoing(String url, HttpServletResponse servletResponse)
  {
    String newUrl = url;

    if (null != url)
    {
      final String token = getToken();
      if (null != token)
      {
        newUrl = token + url;
      }
    }

    return newUrl;
  }

  /** {@inheritDoc} */
  @Override
  public boolean checkIncoming(HttpServletRequest request)
  {
    boolean validated = false;

    final String token = getToken();
    if (StringUtils.hasValue(token))
    {
      final String url = request.getRequestURI();
      if (url.startsWith(token))
      {
        validated = true;
      }
    }

    return validated;
  }

  /** {@inheritDoc} */
  @Override
  public String disarmUrl(String armedUrl)
  {
    final String token = getToken();

    if (StringUtils.hasValue(token) && armedUrl.startsWith(token))
    {
      armedUrl = armedUrl.substring(token.length());
    }

    return armedUrl;
  }

  // [API METHODS -- PUBLIC -- STATIC]
  public static String getSalt()
  {
    return salt;
  }

  // [API METHODS -- PROTECTED]
  /** {@inheritDoc} */
  @Override
  protected String createTokenAndCacheOnSession(HttpSession currentSession)
  {
    String token = null;
    final String contextPath = getContextPath(currentSession);
    if (null != contextPath)
    {
      // Create the token
      token = currentSession.getId() + salt;

      // Make sure, that no really pointly characters and spaces could get included.
      token = contextPath + '/' + CipherManager.EncryptionAlgo.SHA1.encodeToHexString(token);
      currentSession.setAttribute(getTokenId(), token);
    }
    return token;
  }

  /** {@inheritDoc} */
  @Override
  protected String getTokenId()
  {
    return URL_TOKEN_ID;
  }

  private String getContextPath(HttpSession currentSession)
  {
    if (null == contextPath)
    {
      contextPathLock.lock();
      try
      {
        if (null == contextPath)
        {
          contextPath = currentSession.getServletContext().getContextPath();
        }
      }
      finally
      {
        contextPathLock.unlock();
      }
    }

    return contextPath;
  }
}

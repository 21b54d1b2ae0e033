package com.pa.fw.web.security.defenders;

import com.pa.crypto.crypto.CipherManager;
import com.pa.fw.web.utils.WebUtils;

import java.util.UUID;

import javax.servlet.http.HttpSession;

/**
 * The base token defender
 * 
 */
public abstract class BaseTokenDefender implements Defender
{

  // [CONST -- PUBLIC]
  /** Identifier for the token, that's cached within the session */
  public static final String TOKEN_ID = "token:" + BaseTokenDefender.class.getName();

  // [METHODS -- PROTECTED]
  /**
   * Get defension token from the current session. If the token is not created, it will be created
   * and cached on the session.
   * 
   * @return The CSRF token as a string, null if there is no current session.
   */
  protected final String getToken()
  {
    String token = null;

    final HttpSession currentSession = WebUtils.getCurrentSession(false);
    if (null != currentSession)
    {
      final Object cachedToken = currentSession.getAttribute(getTokenId());
      if (null != cachedToken)
      {
        token = (String) cachedToken;
      }
      else
      {
        token = createTokenAndCacheOnSession(currentSession);
      }
    }

    return token;
  }

  /**
   * Create a token, under a creating HttpSession, and cache in the corresponding session.
   * 
   * @param currentSession
   *          - Http session.
   * @return Created token
   */
  protected String createTokenAndCacheOnSession(HttpSession currentSession)
  {
    // Create the token
    String token;
    if (Boolean.getBoolean("wbsn.dev.env.fixed.csrf.token"))
    {
      token = "DEV-CSRF-TOKEN";
    }
    else
    {
      // Generate the token as sessionID + random UUID.
      token = currentSession.getId() + UUID.randomUUID().toString();
    }

    // Make sure, that no really pointly charachters and spaces could get included.
    token = CipherManager.EncryptionAlgo.SHA1.encodeToHexString(token);
    currentSession.setAttribute(getTokenId(), token);

    return token;
  }

  /**
   * The session attribute under which this defender's form of the token is cached.
   * 
   * @return TOKEN_ID, unless a defender keeps a form of its own
   */
  protected String getTokenId()
  {
    return TOKEN_ID;
  }
}

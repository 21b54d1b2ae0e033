/*
 * Eagerly creates and caches the CSRF token under TOKEN_ID whenever a session is created, so the
 * parameter, form-field and header defenders, which share that attribute, read it rather than
 * create it.
 */
package com.pa.fw.web.security.defenders;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionTokenDefenderInitializer implements HttpSessionListener
{

  /** {@inheritDoc} */
  @Override
  public void sessionCreated(HttpSessionEvent se)
  {
    final BaseTokenDefender defender = (BaseTokenDefender) DefendersRepository.instance
        .getDefender(DefendersRepository.DefenderIDType.REQUEST_PARAMETER_TOKEN);

    defender.createTokenAndCacheOnSession(se.getSession());
  }

  /** {@inheritDoc} */
  @Override
  public void sessionDestroyed(HttpSessionEvent se)
  {
  }

}

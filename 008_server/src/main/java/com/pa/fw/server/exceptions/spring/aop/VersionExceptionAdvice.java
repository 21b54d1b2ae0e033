package com.pa.fw.server.exceptions.spring.aop;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.spring.aop.AbstractUserContextAdvice;
import com.pa.fw.common.dm.BaseDMWithId;
import com.pa.fw.common.message.SeverityType;

import javax.persistence.OptimisticLockException;

import org.aopalliance.intercept.MethodInvocation;
import org.hibernate.StaleStateException;

public class VersionExceptionAdvice extends AbstractUserContextAdvice{
  /**
   * Only the direct cause is checked. For an OptimisticLockException, or Hibernate's stale state
   * that Spring's Hibernate dialect leaves as the cause in its place, it records
   * ENTITY_VERSION_OUTDATED and returns the first BaseDMWithId argument (null if there is none) as
   * the call's result instead of throwing. Anything else is rethrown.
   */
  protected Object doThrown(MethodInvocation invocation, Throwable t, UserContext userContext) throws Throwable  {
    Throwable cause = t.getCause();
    if (cause!= null && (cause instanceof OptimisticLockException || cause instanceof StaleStateException)) {
      userContext.addMessage("ENTITY_VERSION_OUTDATED", SeverityType.ERROR);
      Object[] args = invocation.getArguments();
      BaseDMWithId<?> businessDM = null;
      for (int i = 0; i < args.length; i++) {
        if (args[i] instanceof BaseDMWithId) {
          businessDM = (BaseDMWithId<?>) args[i];
          break;
        }
      }
      return businessDM;
    } else {
      throw t;
    }
  }
}

/*
 * Implements the DSS agent policies strategy with no behaviour of its own: each of the three
 * callbacks ignores its arguments and returns null instead of a map.
 */
package com.belsario.esg.eip.dss;

import com.pa.fw.common.context.UserContext;
import com.welrizo.java.eip.agent.webaction.interactions.DssAgentPoliciesStrategy;

import java.util.HashMap;
import java.util.Map;

public class ESGDssPoliciesStrategy implements DssAgentPoliciesStrategy {

  @Override
  public HashMap<String, String> syncSingleReferenceCount(String actionId, UserContext usercontext) {
    return null;
  }

  @Override
  public HashMap<String, String> pushActions(Map actions, UserContext usercontext) {
    return null;
  }

  @Override
  public HashMap<String, String> syncReferenceCount(UserContext usercontext) {
    return null;
  }
}

package com.welrizo.java.eip.agent.webaction.interactions;

import com.pa.fw.common.context.UserContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Interface to strategize the way the DSS agent manages its own connectivity to external vendors, if the latter wish to provide it.
 */
public interface DssAgentPoliciesStrategy {

	/**
	 * This is called by the DSS agent when it needs to report new policy / policies on one or several given users
	 * 
	 * @param parsedJson
	 *            The policies given in a JSON format, with references to user details to be reported on
	 * @param userContext
	 *            A UserContext that can be used to report to the user on success / failures
	 * @return A JSON map, string-to-string, object that will be returned to the DSS agent as a result
	 */
	public HashMap<String, String> pushActions(Map parsedJson, UserContext userContext);

	/**
	 * This is called by the DSS agent when it needs the policy count for one or several given users on this side (Web Server)
	 * 
	 * @param userContext
	 *            A UserContext that can be used to report to the user on success / failures
	 * @return A JSON map, string-to-string, object that will be returned to the DSS agent as a result
	 */
	public HashMap<String, String> syncReferenceCount(UserContext userContext);

	/**
	 * This is called by the DSS agent when it needs the policy count for one or several given users on this side (Web Server)
	 * 
	 * @param secureElement
	 *            A JSON string token representing the secure element
	 * @param userContext
	 *            A UserContext that can be used to report to the user on success / failures
	 * @return String HashMap<String,String> a map containing the representation requested an a status code (200 expected)
	 */
	public HashMap<String, String> syncSingleReferenceCount(String secureElement, UserContext userContext);

}

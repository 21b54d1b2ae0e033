package com.welrizo.java.eip.agent.webaction.interactions;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.IntegrationConnector;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;


/**
 * Handler for actions list synchronization.
 */
public class ExternalToDssActionsListSynchronizationHandler extends BaseEipInteractionHandler {

	/* ESG names*/
	private static final String SYNC_SINGLE_REF_COUNT_INTERACTION_NAME = "syncSingleReferenceCount";
	private static final String PUSH_ACTIONS_INTERACTION_NAME = "pushActions";
	private static final String SYNC_REF_COUNT_ALL_ACTIONS_INTERACTION_NAME = "syncReferenceCount";
	private final String ESG_RETURN_TOKEN = "result";
	private final String ESG_USED_ACTIONS_TOKEN = "actionsUsedInActionPlans";
	private final String ESG_REFERENCE_COUNT_TOKEN = "referenceCount";

	/* ESG ActionsList synchronization return code */
	private final String ESG_RETURN_CODE_INTERNAL = "-3";

	private final DssAgentPoliciesStrategy dssAgentPoliciesStrategy;

	/**
	 * Constructor.
	 *
	 * @param dssAgentPoliciesStrategy
	 *            The strategy that will perform the actual application of the policy.
	 */
	public ExternalToDssActionsListSynchronizationHandler(DssAgentPoliciesStrategy dssAgentPoliciesStrategy) {
		this.dssAgentPoliciesStrategy = dssAgentPoliciesStrategy;

		// setup supported methods
		supportedInteractions.add(SYNC_SINGLE_REF_COUNT_INTERACTION_NAME);
		supportedInteractions.add(PUSH_ACTIONS_INTERACTION_NAME);
		supportedInteractions.add(SYNC_REF_COUNT_ALL_ACTIONS_INTERACTION_NAME);
	}

	/**
	 * Handle the different actions list synchronization functions called by the ESG API.
	 *
	 * @param pairingConnector
	 *            The DM creates the pairing
	 * @param interactionName
	 *            The name of the interaction as defined in the DM
	 * @param interactionParams
	 *            Array of name-value pairs passed to the interaction
	 * @param result
	 *            The resulting pairs to be returned to the DM
	 * @param userContext
	 *            The user context
	 */
	@Override
	public void handle(
		IntegrationConnector pairingConnector,
		String interactionName,
		NameValuePair[] interactionParams,
		ResultDescriptor result,
		UserContext userContext) {

		if (logger.isDebugEnabled()) {
			logger.debug("ExternalToDssActionsListSynchronizationHandler - handle: " + interactionName
				+ ", interactionParams: " + getValuePairParamsForDebug(interactionParams));
		}

		// Call the defined API function
		if (SYNC_SINGLE_REF_COUNT_INTERACTION_NAME.equals(interactionName)) {
			// Sync singel reference count for given pre-defined action from the DM
			logger.debug("ExternalToDssActionsListSynchronizationHandler - syncSingleReferenceCount");

			// The action id is read only from the third parameter and only when that pair is named
			// "actionId"; anything else keeps this default.
			String actionId = "1001"; // default predefined action
			// Enter to this 'if' only if actionID exists.
			if ((interactionParams.length > 2) && (interactionParams[2] != null)) {
				NameValuePair nameValuePair = interactionParams[2];
				if (nameValuePair.getName().equals("actionId")) {
					actionId = nameValuePair.getValue();
				}
			}

			// Call DSS to sync the given action ID
			HashMap<String, String> resultHashMap = dssAgentPoliciesStrategy.syncSingleReferenceCount(
				actionId,
				userContext);

			// Get Query return code
			String singleReferenceCountResult = resultHashMap.get(ESG_RETURN_TOKEN); // Actions fetch rc
			result.add(new NameValuePair(ESG_RETURN_TOKEN, singleReferenceCountResult));

			// Get reference count
			String singleReferenceCount = resultHashMap.get(ESG_REFERENCE_COUNT_TOKEN);
			// String.valueOf turns a missing count into the text "null" instead of leaving the
			// value null.
			result.add(new NameValuePair(ESG_REFERENCE_COUNT_TOKEN, String.valueOf(singleReferenceCount)));

			// This may replace the return code just added with the internal error code if encoding
			// the used-actions list fails.
			addActionsUsedInActionPlansToResult(result, resultHashMap);
		}
		else if (PUSH_ACTIONS_INTERACTION_NAME.equals(interactionName)) {
			// Pushing actions list to dss agent
			logger.debug("ExternalToDssActionsListSynchronizationHandler - pushActions");

			HashMap<String, String> actions = new HashMap<String, String>();

			// Enter to this 'if' only if actions exist.
			if ((interactionParams.length > 2) && (interactionParams[2] != null)) {
				NameValuePair nameValuePair = interactionParams[2];
				if (nameValuePair.getName().equals("actions")) {
					String actionsStrEncoded = nameValuePair.getValue();
					try {
						// Decode actions List
						byte[] actionsByteDecoded = java.util.Base64.getMimeDecoder().decode(actionsStrEncoded);
						// The bytes are read as UTF-8 and trimmed before
						// the outer characters are removed.
						String actionsListString = new String(actionsByteDecoded, "UTF-8").trim();
						// This drops the first and last characters, so "{a=1, b=2}" becomes "a=1,
						// b=2". Input shorter than two characters throws, which the catch below
						// reports as the internal error code.
						actionsListString = actionsListString.substring(1, actionsListString.length() - 1);

						// A body of zero or one characters leaves the map empty, but the empty map
						// is still pushed.
						if (actionsListString != null && actionsListString.length() > 1) {
							List<String> actionsList = new ArrayList<String>(
								Arrays.asList(actionsListString.split(",")));
							for (String actionString : actionsList) {
								List<String> actionsItem = new ArrayList<String>(Arrays.asList(actionString.split("=")));
								// Only the text before the first '=' and the text after it are
								// kept. An entry without '=' throws into the catch below, and a
								// repeated key keeps its last value.
								actions.put(actionsItem.get(0).trim(), actionsItem.get(1).trim());
							}
						}

						// Call DSS to refresh the actions list
						HashMap<String, String> resultHashMap = dssAgentPoliciesStrategy.pushActions(
							actions,
							userContext);

						// Get Query return code
						String pushActionResult = resultHashMap.get(ESG_RETURN_TOKEN); // Actions fetch rc
						result.add(new NameValuePair(ESG_RETURN_TOKEN, pushActionResult));
						addActionsUsedInActionPlansToResult(result, resultHashMap);
					}
					catch (Exception e) {
						logger.error("ExternalToDssActionsListSynchronizationHandler - pushActions - "
							+ "Can not decode actions String. Error: " + e.getMessage());
						// Any decode, parse or push failure is reported with the same internal
						// code.
						result.add(new NameValuePair(ESG_RETURN_TOKEN, ESG_RETURN_CODE_INTERNAL));
					}
				}
				else {
					logger.debug("ExternalToDssActionsListSynchronizationHandler - pushActions - Error: No actions.");
					// A third parameter not named "actions" counts as having no actions.
					result.add(new NameValuePair(ESG_RETURN_TOKEN, ESG_RETURN_CODE_INTERNAL));
				}
			}
			else {
				logger.debug("ExternalToDssActionsListSynchronizationHandler - pushActions - Error: No actions.");
				result.add(new NameValuePair(ESG_RETURN_TOKEN, ESG_RETURN_CODE_INTERNAL));
			}
		}
		else if (SYNC_REF_COUNT_ALL_ACTIONS_INTERACTION_NAME.equals(interactionName)) {
			// Sync ref count for all actions from the DM
			logger.debug("ExternalToDssActionsListSynchronizationHandler - syncReferenceCount");

			// Call DSS to sync all actions
			HashMap<String, String> resultHashMap = dssAgentPoliciesStrategy.syncReferenceCount(userContext);

			// Get Query return code
			String syncReferenceCountResult = resultHashMap.get(ESG_RETURN_TOKEN); // Actions fetch rc
			result.add(new NameValuePair(ESG_RETURN_TOKEN, syncReferenceCountResult));

			addActionsUsedInActionPlansToResult(result, resultHashMap);
		}
		else {
			logger.error("handle - Error: Can't understand interaction name");
			// Unknown names are logged and then rejected with an exception, so no result pairs are
			// written.
			throw new IllegalArgumentException("Can't understand interaction name: " + interactionName);
		}
	}

	private void addActionsUsedInActionPlansToResult(ResultDescriptor result, HashMap<String, String> resultHashMap) {
		String actionsUsedInActionPlans = resultHashMap.get(ESG_USED_ACTIONS_TOKEN);
		// A missing or empty used-actions value adds nothing and leaves the return code as it is.
		if ((actionsUsedInActionPlans != null) && (actionsUsedInActionPlans.length() > 0)) {
			actionsUsedInActionPlans = base64Encode(actionsUsedInActionPlans);
			if (actionsUsedInActionPlans != null) {
				result.add(new NameValuePair(ESG_USED_ACTIONS_TOKEN, actionsUsedInActionPlans));
			}
			else {
				// Encode failed
				NameValuePair p = new NameValuePair(ESG_RETURN_TOKEN, ESG_RETURN_CODE_INTERNAL);
				// The return-code pair already in the result is swapped for the internal error
				// code.
				result.repalce(p);
			}
		}
	}

	private String getValuePairParamsForDebug(NameValuePair[] interactionParams) {
		StringBuilder b = new StringBuilder("NameValuePair=");
		for (int i = 0; i < interactionParams.length; i++) {
			// The output looks like "NameValuePair=[a,1],[b,2]".
			b.append("[" + interactionParams[i].getName() + "," + interactionParams[i].getValue() + "]");
			if (i < (interactionParams.length - 1)) {
				b.append(",");
			}
		}
		return b.toString();
	}

	private String base64Encode(String string) {
		try {
			// UTF-8 is a charset every Java platform must support; a null return tells the caller
			// that encoding failed.
			return java.util.Base64.getMimeEncoder(76, System.lineSeparator().getBytes()).encodeToString(string.getBytes("UTF-8"));

		}
		catch (UnsupportedEncodingException e) {
			logger.error("base64Encode - Error: " + e.getMessage());
		}

		return null;
	}
}

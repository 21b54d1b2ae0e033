package com.welrizo.java.eip.agent.webaction.interactions;

import com.pa.fw.common.cache.DelayedExpirationCache;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.IntegrationConnector;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.util.collections.DelayedElementHolder;
import com.pa.util.values.StringUtils;
import com.welrizo.java.eip.common.admins.EipAdmin;
import com.welrizo.java.eip.common.invoker.EipAgentAttachStrategy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Handler for pairing interaction methods, like registering a new single sign on session from the ESG API.
 */
public class SSOPairingInteractionHandler extends BaseEipInteractionHandler {

	/**
	 * Property in the returned pairs that contains the access url.
	 */
	public static final String RETURNED_INFO_NAME_ACCESS_URL = "access-url";

	public static final String PARAM_ADMIN_PASSWORD = "admin-password";

	/**
	 * Parameter of client IP for ESG.
	 */
	public static final String PARAM_CLIENT_IP = "client-ip";

	/**
	 * ESG name of the create registerSession interaction.
	 */
	public static final String CREATE_SESSION_INTERACTION_NAME = "registerSession";

	/**
	 * This holds the base64 text of a Java-serialized Map<String, String[]>.
	 */
	public static final String PARAM_REQUEST_PARAMS = "req-params";

	/**
	 * Return code of failure to decode req-params
	 */
	private static final int RC_FAILED_TO_DECODE_REQUEST_PARAMS = -203;

	private final EipAgentAdministratorsStrategy agentAdministratorsStrategy;
	private final EipAgentAttachStrategy agentAttachStrategy;

	/**
	 * This stays null until setRegisteredSessionsCache is called, and registering a session needs
	 * it set.
	 */
	private DelayedExpirationCache<String, DelayedElementHolder<EipAdmin>> registeredSessionsCache = null;

	/**
	 * Constructor
	 *
	 * @param strategy
	 *            The strategy that will actually perform the rule
	 *            related actions
	 * @param agentAttachStrategy
	 *            The agent attachment strategy, used for providing
	 *            access to information like the current port
	 *            assignments
	 */
	public SSOPairingInteractionHandler(
		EipAgentAdministratorsStrategy strategy,
		EipAgentAttachStrategy agentAttachStrategy) {
		agentAdministratorsStrategy = strategy;
		this.agentAttachStrategy = agentAttachStrategy;

		// setup supported methods
		supportedInteractions.add(CREATE_SESSION_INTERACTION_NAME);
	}

	/**
	 * Handle the different pairing interactions, specifically the single signon registration step
	 */
	@Override
	public void handle(
		IntegrationConnector pairingConnector,
		String interactionName,
		NameValuePair[] interactionParams,
		ResultDescriptor result,
		UserContext userContext) {
		if (CREATE_SESSION_INTERACTION_NAME.equals(interactionName)) {
			executeRegisterSession(pairingConnector, interactionParams, result, userContext);
		}
		else {
			throw new IllegalArgumentException("Can't understand interaction name: " + interactionName);
		}
	}

	/**
	 * Register new SSO sessions
	 *
	 * @param pairingConnector
	 *            The connector to access DM for error reporting (Unused).
	 * @param interactionParams
	 *            The parameters passed from the user to the pairing.
	 * @param result
	 *            The operation results.
	 */
	private void executeRegisterSession(
		IntegrationConnector pairingConnector,
		NameValuePair[] interactionParams,
		ResultDescriptor result,
		UserContext userContext) {
		EipAdmin admin = getAdminFromRequest(interactionParams, result);

		String tmpStr;
		// Password for CMS admin
		tmpStr = IntegrationUtils.findPairByName(interactionParams, PARAM_ADMIN_PASSWORD, "");
		admin.setPasswordFromEipManager(tmpStr);
		admin.setSsoSessionCreationParameters(interactionParams);

		// If the result already holds a failure, nothing is updated and no access URL is returned.
		if (IntegrationUtils.isSuccess(result)) {
			// Update the administrator state
			agentAdministratorsStrategy.updateAdministrator(admin, userContext);
			if (userContext.isFailed()) {
				result.setCode(IntegrationUtils.RC_UNKNOWN);
				// This expects a failed context to carry at least one message.
				String failureMessage = userContext.getMessages().iterator().next().format();
				result.add(new NameValuePair("failure-additional-info", failureMessage));
				logger.error(String.format("Failed to update administrator state: %s", userContext));
			}
			else {
				// The default value in that case is an unbound parameter map
				Map<String, String[]> params = Collections.emptyMap();
				String additionalRequestParamsEncoded = IntegrationUtils.findPairByName(
					interactionParams,
					PARAM_REQUEST_PARAMS);
				// Without req-params, the empty map is passed to the URL template lookup.
				if (null != additionalRequestParamsEncoded) {
					ObjectInputStream ois = null;
					try {
						byte[] additionalRequestParamsSerialized = StringUtils.base64Decode(
							additionalRequestParamsEncoded);
						ByteArrayInputStream bais = new ByteArrayInputStream(additionalRequestParamsSerialized);
						// Every class met in the stream, including nested ones, must pass
						// isRequestParamsClass. Any other class raises InvalidClassException,
						// which ends up as the decode failure code.
						ois = new ObjectInputStream(bais) {
							@Override
							protected Class<?> resolveClass(ObjectStreamClass desc)
								throws IOException, ClassNotFoundException {
								Class<?> clazz = super.resolveClass(desc);
								if (!isRequestParamsClass(clazz)) {
									throw new InvalidClassException(desc.getName(),
										"Unexpected class in request parameters");
								}
								return clazz;
							}
						};

						// Unchecked cast of the deserialized parameter map
						params = (Map<String, String[]>) ois.readObject();
					}
					catch (Exception e) {
						logger.error("Failed to decode the req-params argument", e);
						result.setCode(RC_FAILED_TO_DECODE_REQUEST_PARAMS);
						// Returning here means no session id is generated and no access URL is
						// added.
						return;
					}
					finally {
						// ois is still null when base64 decoding or stream creation failed.
						if (null != ois) {
							try {
								ois.close();
							}
							catch (IOException e) {
								logger.error("Failed to close ObjectInputStream", e);
							}
						}
					}
				}

				// generate UUID for this session and add it to the cached
				// sessions.
				String sessionGuid = UUID.randomUUID().toString();
				// The template's format specifiers are filled in this order: browser IP, browser
				// port, the literal "sid", then the session id.
				String acccessUrl = String.format(agentAdministratorsStrategy.getSessionAccessUrlTemplate(
					params,
					userContext),
					agentAttachStrategy.getEipBrowserIpAddress(),
					agentAttachStrategy.getEipBrowserPort(),
					"sid",
					sessionGuid);

				// The template lookup reports its failures through userContext, not by throwing.
				if (userContext.isSuccess()) {
					result.add(new NameValuePair(RETURNED_INFO_NAME_ACCESS_URL, acccessUrl));
					// Registered the user session in local cache for future TTL
					DelayedElementHolder<EipAdmin> holder = new DelayedElementHolder<EipAdmin>(
						admin,
						TimeUnit.SECONDS,
						45L);
					registeredSessionsCache.put(sessionGuid, holder);
				}
				else {
					result.setCode(IntegrationUtils.RC_UNKNOWN);
					String failureMessage = userContext.getMessages().iterator().next().format();
					result.add(new NameValuePair("failure-additional-info", failureMessage));
					logger.error(String.format("Failed to get access url: %s", userContext));
				}
			}
		}
	}

	/**
	 * Tells whether a class may appear in the serialized request parameter map.
	 */
	private static boolean isRequestParamsClass(Class<?> clazz) {
		if (clazz == String.class || clazz == String[].class) {
			return true;
		}
		// Any Map implementation whose name starts with "java.util." passes, HashMap for example;
		// this also covers subpackages such as java.util.concurrent.
		return Map.class.isAssignableFrom(clazz) && clazz.getName().startsWith("java.util.");
	}

	/**
	 * Used to set the cache that registered session details are stored in
	 *
	 * @param registeredSessionsCache
	 *            The cache of registered sessions.
	 */
	public void setRegisteredSessionsCache(
		DelayedExpirationCache<String, DelayedElementHolder<EipAdmin>> registeredSessionsCache) {
		this.registeredSessionsCache = registeredSessionsCache;
	}
}

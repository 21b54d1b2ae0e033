/*
 * Maps request paths to conversation definitions and keeps each session's conversation states in
 * step with its requests. On a context refresh, the first call scans all Spring bean definitions
 * for @Conversation types, indexes their descriptors by base path and publishes this object as the
 * static instance the filter uses. For each request, the filter calls activateConversation before
 * the chain and deactivateConversation after it; both lock the session's name-to-state map from
 * SessionConversationsHolder. Code handling the request reaches the state through the static
 * accessors, which read the state the filter cached on the current thread.
 */
package com.pa.fw.web.session.conversations.manager;

import com.pa.fw.common.spring.BeanFactoryExporter;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.web.context.WebApplicationContext;

public class ConversationsManager implements Serializable,
		ApplicationListener<ContextRefreshedEvent> {

	private static Logger logger = Logger.getLogger(ConversationsManager.class);

	private static final long serialVersionUID = 3772427788122670456L;

	private SessionConversationsHolder sessionConversations;

	/**
	 * Set by init only after the catalog is built; until the first context refresh, getManager
	 * returns null.
	 */
	private static ConversationsManager instance;

	static ConversationsManager getManager() {
		return instance;
	}

	/**
	 * Maps each base URI, with its trailing slash, to its descriptor; it is built once and
	 * afterwards only read by locateDescriptorForURI.
	 */
	private Map<String, ConversationDescriptor> conversationDescriptorsAccessURI = null;

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		WebApplicationContext wac = (WebApplicationContext)event.getApplicationContext();
		ServletContext servletContext = wac.getServletContext();
		init(servletContext);
	}

	SessionConversationsHolder getSessionConversations() {
		return sessionConversations;
	}

	public void setSessionConversations(
			SessionConversationsHolder sessionConversations) {
		this.sessionConversations = sessionConversations;
	}

	/**
	 * Works only on a thread the filter is serving with an active conversation; anywhere else this
	 * throws.
	 */
	public static ConversationState getConversation()
			throws ConversationNotActiveException {
		ConversationState cachedConversationState = ConversationsManagerFilter
				.getCachedConversationState();
		if (null != cachedConversationState)
			return cachedConversationState;
		throw new ConversationNotActiveException("Currently no "
				+ "conversation is active.");
	}

	public static Object addConversationAttribute(String key, Object value) throws ConversationNotActiveException {
		return getConversation().addAttribute(key, value);
	}

	public static <T> T removeConversationAttribute(String key) throws ConversationNotActiveException {
		return getConversation().removeAttribute(key);
	}

	public static <T> T getConversationAttribute(String key) throws ConversationNotActiveException {
		return getConversation().getAttribute(key);
	}

	public static boolean conversationContainsAttribute(String key) throws ConversationNotActiveException {
		return getConversation().contains(key);
	}

	public static boolean isInConversation() {
		return ConversationsManagerFilter.getCachedConversationState() != null;
	}

	/**
	 * synchronizes on the session's conversations map
	 * @param httpServletRequest must not be null
	 */
	void deactivateConversation(HttpServletRequest httpServletRequest) {
		Map<String, ConversationState> queued = sessionConversations
				.getConversations();
		// Removal happens after the request was processed, so the handler still saw the state; the
		// request's path info is checked against the exit paths and everything below them.
		synchronized (queued) {
			ConversationState activeConversation = ConversationsManagerFilter
					.getCachedConversationState();
			if ((null != activeConversation)
					&& (activeConversation.getConversationDescriptor()
							.isExitPath(httpServletRequest.getPathInfo()))) {
				queued.remove(activeConversation.getName());
				if (logger.isDebugEnabled())
					logger.debug(String.format(
							"Conversation (%s) was expired by URI: %s.",
							activeConversation.getName(),
							httpServletRequest.getRequestURI()));
			}
		}
	}

	/**
	 * synchronizes on the session's conversations map
	 * @param httpServletRequest must not be null
	 * @throws ConversationsManagerRedirectException if conversation must be set but URI is considered not an entry path for that
	 */
	ConversationState activateConversation(HttpServletRequest httpServletRequest)
			throws ConversationsManagerRedirectException {
		ConversationDescriptor conversationDescriptor = locateDescriptorForURI(httpServletRequest
				.getPathInfo());
		if (null == conversationDescriptor) {
			if (logger.isDebugEnabled())
				logger.debug("Request didn't map to any conversation: "
						+ httpServletRequest.getRequestURI());
			return null;
		}
		Map<String, ConversationState> queuedConversations = sessionConversations
				.getConversations();

		// Locking the session's map stops concurrent requests of one session from creating or
		// expiring conversations at the same time.
		synchronized (queuedConversations) {
			String nameOfConversationToActivate = conversationDescriptor
					.getName();
			// With nothing queued there is nothing to expire, so the request must be on an entry
			// path or a redirect follows.
			if (queuedConversations.isEmpty()) {
				ConversationState conversationState = createNewConversationState(
						httpServletRequest, conversationDescriptor);
				queuedConversations.put(nameOfConversationToActivate,
						conversationState);
				return conversationState;
			}

			// Expiry runs before the entry check below, so conversations that are not friends of
			// this one are removed even when this request ends in a redirect.
			for (Iterator<Map.Entry<String, ConversationState>> queuedIterator = queuedConversations
					.entrySet().iterator(); queuedIterator.hasNext();) {
				if (shouldBeExpiredByConversation(conversationDescriptor,
						queuedIterator.next().getKey())) {
					queuedIterator.remove();
				}
			}

			// An existing state is resumed from any path under the base; only a new state requires
			// an entry path.
			if (queuedConversations.containsKey(nameOfConversationToActivate)) {
				return queuedConversations
						.get(nameOfConversationToActivate);
			}

			ConversationState conversationState = createNewConversationState(
					httpServletRequest, conversationDescriptor);
			queuedConversations.put(nameOfConversationToActivate,
					conversationState);
			return conversationState;
		}
	}

	/**
	 * must be called while holding the lock on the session's conversations map
	 *
	 * @throws ConversationsManagerRedirectException if the request path is not an entry path
	 */
	private ConversationState createNewConversationState(
			HttpServletRequest httpServletRequest,
			ConversationDescriptor conversationDescriptor)
					throws ConversationsManagerRedirectException {
		// we didn't find a previous state of the operation
		String pathInfo = httpServletRequest.getPathInfo();
		assert (pathInfo
				.startsWith(conversationDescriptor.getBaseURI()) || (pathInfo
						.equals(conversationDescriptor.getBaseURI().substring(0,
								conversationDescriptor.getBaseURI().length() - 1))));

		// Only a trailing slash is added here, with no collapsing of repeated slashes; e.g.
		// "/orders/start" becomes "/orders/start/" and matches an entry "start" declared on base
		// "/orders".
		String operationURI = pathInfo.endsWith("/") ? pathInfo : pathInfo
				+ '/';
		if (!conversationDescriptor.getEntryPaths().contains(operationURI)) {
			ConversationsManagerRedirectException exception = new ConversationsManagerRedirectException(
					conversationDescriptor, httpServletRequest);

			if (logger.isDebugEnabled())
				logger.debug(String.format(
						"Request will be redirected from %s to %s.", pathInfo,
						exception.getRedirectTo()));

			throw exception;
		}
		return new ConversationStateImpl(conversationDescriptor
				);
	}

	/**
	 * The catalog is built before this object becomes the static instance returned by getManager.
	 */
	protected void init(ServletContext servletContext) {
		buildConversationsCatalog(servletContext);
		instance = this;
	}

	private ConversationsManager() {
	}

	private synchronized void buildConversationsCatalog(ServletContext servletContext) {
		// Only the first call builds the catalog; later context refresh events find the map
		// already set and change nothing.
		if (null == conversationDescriptorsAccessURI) {
			Set<String> conversationNames = new HashSet<String>();
			conversationDescriptorsAccessURI = new ConcurrentHashMap<String, ConversationDescriptor>();
			ApplicationContext applicationContext;

			if (logger.isInfoEnabled())
				logger.info("Building of conversations catalog started");

			applicationContext = BeanFactoryExporter.getApplicationContext();

			String[] allBeanNames = applicationContext.getBeanDefinitionNames();
			if (logger.isInfoEnabled())
				logger.info("About to scan " + allBeanNames.length + " beans");
			for (String beanName : allBeanNames) {
				Class<?> beanType = applicationContext.getType(beanName);
				// getType may return null for beans whose type cannot be determined; those beans
				// are skipped.
				Conversation conversation = (beanType != null) ? beanType.getAnnotation(Conversation.class) : null;
				if (null != conversation) {
					if (logger.isInfoEnabled())
						logger.info("Bean '" + beanName + "' annotated with @"
								+ Conversation.class.getSimpleName()
								+ " - parsing.");
					ConversationDescriptor conversationDescriptor = ConversationDescriptor.buildFromAnnonatedClass(beanType, servletContext);
					// Both duplicate checks run only with assertions enabled; without them, a
					// later descriptor with the same base URI replaces the earlier one in the map.
					assert conversationNames.add(conversationDescriptor
							.getName()) : "Duplicate conversation name definition: "
									+ conversationDescriptor.getName();
					Object exists = conversationDescriptorsAccessURI
							.put(conversationDescriptor.getBaseURI(),
									conversationDescriptor);
					assert null == exists : "Duplicate conversation base URI found: "
							+ conversationDescriptor.getBaseURI();
					if (logger.isDebugEnabled())
						logger.debug("Loaded conversation: "
								+ conversationDescriptor.getName());
				}
			}
		}
	}


	/**
	 * finds the conversation whose base path is the longest prefix of the
	 * given request path
	 *
	 * @return null if no conversation matches
	 */
	private ConversationDescriptor locateDescriptorForURI(String requestURI) {
		if (logger.isDebugEnabled())
			logger.debug("Conversation manager incoming URI is: " + requestURI);

		// Example: "/orders/start" has no exact key, so the loop tries "/orders/start/" and then
		// "/orders/"; the longest matching prefix wins because each pass drops one path element
		// from the end.
		requestURI = requestURI.replaceAll("/+", "/");

		// An exact hit only happens for a path that already ends in a slash, since every key does.
		ConversationDescriptor conversationDescriptor = conversationDescriptorsAccessURI
				.get(requestURI);
		if (conversationDescriptor != null) {
			if (logger.isDebugEnabled()) {
				logger.debug(String
						.format("Conversation (%s) found for URI: %s (exact match)",
								conversationDescriptor.getName(), requestURI));
			}
			return conversationDescriptor;
		}

		String[] URIElements = requestURI.split("/");
		for (int x = URIElements.length - 1; x > -1; x--) {
			StringBuilder sb = new StringBuilder(requestURI.length());
			for (int t = 0; t <= x; t++)
				sb.append(URIElements[t]).append('/');
			String URIToMatch = sb.toString();
			sb.setLength(0);

			if (logger.isDebugEnabled())
				logger.debug("Attempting to find conversation applied for URI: "
						+ URIToMatch);
			conversationDescriptor = conversationDescriptorsAccessURI
					.get(URIToMatch);
			if (null != conversationDescriptor) {
				if (logger.isDebugEnabled()) {
					logger.debug(String.format(
							"Conversation (%s) found for URI: %s",
							conversationDescriptor.getName(), requestURI));
				}
				return conversationDescriptor;
			}
		}

		return null;
	}

	/**
	 * returns true if name doesn't match in conversation descriptor and if
	 * resides not in integration names
	 */
	private boolean shouldBeExpiredByConversation(ConversationDescriptor descriptor,
			String name) {
		// conversations without a name are never expired
		if (name == null)
			return false;

		String nameFromDescriptor = descriptor.getName();

		// we do not expire ourselves...
		if (nameFromDescriptor.equals(name))
			return false;

		// Example: activating "checkout" with friends pattern "cart.*" keeps "checkout" and
		// "cartView" but expires "profile"; matches() needs the whole name to match.
		for (Pattern p : descriptor.getIntegratedWithPatterns())
			if (p.matcher(name).matches())
				return false;

		return true;
	}

}

/*
 * Builds a conversation's definition from a controller class: the single @RequestMapping value on
 * the class or its nearest mapped superclass becomes the base path, and the entry, exit and
 * default paths are resolved against it. Base, entry and exit paths are stored with a trailing
 * slash and with runs of slashes collapsed, so the manager can compare request paths by plain
 * string lookup. isExitPath tests a request path and each of its parent paths against the exit
 * set. Descriptors are equal when their names are equal.
 */
package com.pa.fw.web.session.conversations.manager;

import com.pa.util.values.CollectionUtils;
import com.pa.util.values.StringUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;

import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Holds the definition and behavior of a conversation, not its state
 */
class ConversationDescriptor implements Serializable {

	private static final long serialVersionUID = -3297159470619646356L;

	static ConversationDescriptor buildFromAnnonatedClass(Class<?> clazz,
			ServletContext context) {
		Conversation conversation = clazz.getAnnotation(Conversation.class);
		if (null == conversation)
			throw new IllegalArgumentException("Missing @"
					+ Conversation.class.getSimpleName() + " annotation from "
					+ "class: " + clazz.getName());
		String[] basePathsFromAnnotation = getRequestMappingsForType(clazz);
		ConversationDescriptor newDescriptor = new ConversationDescriptor();
		// Exactly one mapping value is accepted; none or several throw IllegalArgumentException.
		if (!CollectionUtils.hasValue(basePathsFromAnnotation))
			throw new IllegalArgumentException("Cannot determine base path "
					+ "- empty value. For class: " + clazz.getName());
		if (basePathsFromAnnotation.length > 1)
			throw new IllegalArgumentException("Cannot determine base path "
					+ "- multiple values. For class: " + clazz.getName());
		newDescriptor.basePath = basePathsFromAnnotation[0];
		// The trailing slash makes the base usable as a key in the manager's prefix lookup, e.g.
		// "/orders" becomes "/orders/".
		if (!newDescriptor.basePath.endsWith("/"))
			newDescriptor.basePath += '/';

		newDescriptor.name = conversation.name();

		// Example: base "/orders/" with entry "/start" gives "/orders//start/", which the collapse
		// turns into "/orders/start/"; an entry of "" yields the base itself.
		for (String curr : conversation.entryPaths()) {
			curr = newDescriptor.basePath + curr;
			curr += "/";
			curr = curr.replaceAll("/+", "/");
			newDescriptor.entryPaths.add(curr);
		}

		for (String curr : conversation.exitPaths()) {
			curr = newDescriptor.basePath + curr;
			curr += "/";
			curr = curr.replaceAll("/+", "/");
			newDescriptor.exitPaths.add(curr);
		}

		// A configured default path is joined to the base with no trailing slash added; without
		// one, the base minus its slash is used, e.g. "/orders".
		if (StringUtils.hasValue(conversation.defaultPath())) {
			newDescriptor.defaultPath = newDescriptor.basePath
					+ conversation.defaultPath();
			newDescriptor.defaultPath = newDescriptor.defaultPath.replaceAll(
					"/+", "/");
		} else {
			// remove last '/' from the basePath URI path
			newDescriptor.defaultPath = newDescriptor.basePath.substring(0,
					newDescriptor.basePath.length() - 1);
		}

		String[] integratedWith = conversation.friendsList();
		newDescriptor.integratedWithPatterns = new Pattern[integratedWith.length];
		for (int t = 0; t < integratedWith.length; t++)
			newDescriptor.integratedWithPatterns[t] = Pattern
					.compile(integratedWith[t]);

		return newDescriptor;
	}

	private String name;
	private String basePath;

	private Set<String> entryPaths = new HashSet<String>();

	private Set<String> exitPaths = new ConcurrentSkipListSet<String>();

	private Pattern integratedWithPatterns[];

	private String defaultPath;

	private ConversationDescriptor() {
		super();
	}

	/**
	 * Example: "/orders/done/x" becomes "/orders/done/x/" and splits into "", "orders", "done",
	 * "x"; the loop then tries "/orders/done/x/", "/orders/done/", "/orders/" and "/", so an exit
	 * path also matches every path beneath it.
	 */
	boolean isExitPath(String URI) {
		URI += "/";
		URI = URI.replaceAll("/+", "/");
		if (exitPaths.contains(URI))
			return true;

		String[] URIElements = URI.split("/");
		for (int x = URIElements.length - 1; x > -1; x--) {
			StringBuilder sb = new StringBuilder(URI.length());
			for (int t = 0; t <= x; t++)
				sb.append(URIElements[t]).append('/');
			String URIToMatch = sb.toString();
			sb.setLength(0);

			if (exitPaths.contains(URIToMatch)) {
				return true;
			}
		}

		return false;
	}

	public String getName() {
		return name;
	}

	public String getBaseURI() {
		return basePath;
	}

	public Set<String> getEntryPaths() {
		return entryPaths;
	}

	public Set<String> getExitPaths() {
		return exitPaths;
	}

	public Pattern[] getIntegratedWithPatterns() {
		return integratedWithPatterns;
	}

	public String getDefaultPath() {
		return defaultPath;
	}

	/**
	 * Hash and equality use only the name, which matches the manager's keying of session
	 * conversations by name.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ConversationDescriptor))
			return false;
		ConversationDescriptor other = (ConversationDescriptor) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	private static String[] getRequestMappingsForType(Class<?> clazz) {
		while (clazz != null && clazz != Object.class) {
			RequestMapping requestMapping = clazz
					.getAnnotation(RequestMapping.class);
			if (requestMapping != null) {
				return requestMapping.value();
			}
			clazz = clazz.getSuperclass();
		}
		return new String[0];
	}

	@Override
	public String toString() {
		return "ConversationDescriptor [basePath=" + basePath + ", name="
				+ name + "]";
	}

}

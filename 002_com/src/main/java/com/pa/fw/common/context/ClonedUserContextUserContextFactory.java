package com.pa.fw.common.context;

/**
 * User context factory that produces new instances of user contexts by copying admin and
 * session references from hint-context to new instance.
 * @see #getUserContext(Object)
 */
public class ClonedUserContextUserContextFactory implements UserContextFactory {

	private UserContextProvider provider;

	@Override
	public UserContext getUserContext() {
		// Unsupported because a copy needs an original context to take the admin and session from.
		// Use the hint variant.
		throw new UnsupportedOperationException("Unsupported");
	}

	@Override
	public UserContext getUserContext(Object hint) {
		/*we should clone original user context */
		UserContext original = (UserContext) hint;
		// The hint must be a UserContext or the cast throws. The provider must hand back a context
		// not yet attached to a session.
		UserContext newUC = provider.createNew();
		newUC.setAdmin(original.getAdmin());
		// The original's session map is shared, not copied, and only when the original has one.
		if (original.isSupportSessionOperations()) {
			newUC.attacheToSession(original.getSession());
		}
		return newUC;
	}

	@Override
	public void release(UserContext userContext) {

	}

	public void setProvider(UserContextProvider provider) {
		this.provider = provider;
	}

}

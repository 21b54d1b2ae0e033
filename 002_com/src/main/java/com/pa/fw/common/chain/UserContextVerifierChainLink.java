package com.pa.fw.common.chain;

import com.pa.fw.common.context.UserContext;
import com.pa.util.cor.BreakChainException;
import com.pa.util.cor.ChainContext;
import com.pa.util.cor.ChainLink;

/**
 * In theory, any UserContext can be in failed status.
 * This chain link breaks the chain when the UserContext found in the chain context is in failed status.
 *
 */
public class UserContextVerifierChainLink implements ChainLink{
	public static final String DEFAULT_USER_CONTEXT_ATTRIBUTE_NAME = "USER_CONTEXT";
	
	private String userContextAttributeName = DEFAULT_USER_CONTEXT_ATTRIBUTE_NAME;

	public void handle(ChainContext context) throws Exception {
		// If the attribute holds another type, the cast throws ClassCastException.
		UserContext uc = (UserContext) context.get(userContextAttributeName);
		// A missing context lets the chain continue. Only a context in failed status stops it.
		if (null != uc && uc.isFailed()) {
			// Thrown to break the chain, so the later links do not run.
			throw new BreakChainException("UserContext status is failed - don't continue");
		}
	}

	/**
	 * Returns the name of attribute that holds UserContext by default this is "USER_CONTEXT"
	 * @return
	 */
	public String getUserContextAttributeName() {
		return userContextAttributeName;
	}

	/**
	 * Just for the rare case, where several user contexts are used.
	 * @param usercontextAttributeNAme
	 */
	public void setUserContextAttributeName(String usercontextAttributeNAme) {
		this.userContextAttributeName = usercontextAttributeNAme;
	}
	
}

/*
 * Caches one user context per JAX-RPC message. getUserContext stores the context as a
 * message-context property and records the message context inside the user context. release later
 * uses that record to find and remove the property. getUserContext() without a hint is not
 * supported.
 */
package com.pa.fw.web.context;

import com.pa.fw.common.context.AdminLoadHelper;
import com.pa.fw.common.context.UserBoundUserContextFactoryImpl;
import com.pa.fw.common.context.UserContext;

import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.server.ServletEndpointContext;

/**
 * A user context factory for JAXRPC.
 * @see UserContextFactory
 * @see ServletEndpointContext
 * @see UserContext
 */
@SuppressWarnings("JavadocReference")
public class JAXRPCUserContextFactoryImpl extends UserBoundUserContextFactoryImpl {

    /**
     * Static and changeable through the static setter, so a change applies to every instance and
     * to contexts stored afterwards.
     */
    private static String USER_CONTEXT_REQUEST_ATTR_KEY = JAXRPCUserContextFactoryImpl.class.getName() + ".UserContext";


    public String getUserContextRequestAttrKey() {
        return USER_CONTEXT_REQUEST_ATTR_KEY;
    }

    public static void setUserContextRequestAttrKey(String userContextRequestAttrKey) {
        USER_CONTEXT_REQUEST_ATTR_KEY = userContextRequestAttrKey;
    }

    public JAXRPCUserContextFactoryImpl(AdminLoadHelper userLoadHelper) {
        super(userLoadHelper);
    }

    /**
     * @{inheritDoc}
     */
    public void release(UserContext userContext) {
        MessageContext messageContext = (MessageContext) userContext.getEntryValue(//
                "JAX-RPC.msg.context");
        // The entry is set only by getUserContext(Object), so its absence marks a context this
        // factory did not create.
        if (null == messageContext)
            throw new IllegalArgumentException(
                    "A request to release a user context which wasn't created by this factory.");

        // Read through the getter, so a subclass that overrides it uses its own key for both
        // storing and removing.
        String userContextRequestAttrKey = getUserContextRequestAttrKey();
        messageContext.removeProperty(userContextRequestAttrKey);

        userContext.clearAdmin();
        // delegates the release to the user-context-provider
        releaseUserContext(userContext);
    }

    /**
     * @{inheritDoc}
     * @throws UnsupportedOperationException Always, this factory doesn't support this method.
     */
    public UserContext getUserContext() {
        throw new UnsupportedOperationException("This factory doesn't support this operation. Use getUserContext(Object "
                + "hint) - where hint is an instance of ServletEndpointContext");
    }

    /**
     * @{inheritDoc}
     *
     * @param hint A {@link ServletEndpointContext} for this operation.
     */
    public UserContext getUserContext(Object hint) {
        // The hint must be a ServletEndpointContext; anything else fails the cast.
        ServletEndpointContext servletEndpointContext = (ServletEndpointContext) hint;
        MessageContext messageContext = servletEndpointContext.getMessageContext();
        UserContext userContext;

        String userContextRequestAttrKey = getUserContextRequestAttrKey();
        userContext = (UserContext) messageContext.getProperty(userContextRequestAttrKey);
        if (userContext == null) {
            userContext = createNewUserContext();
            messageContext.setProperty(userContextRequestAttrKey, userContext);
            // Stored so release can reach the message context from the user context alone.
            userContext.putEntry("JAX-RPC.msg.context", messageContext);
        }
        return userContext;
    }
}

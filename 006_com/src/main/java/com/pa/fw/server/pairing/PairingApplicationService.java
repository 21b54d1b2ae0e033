package com.pa.fw.server.pairing;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;

import java.net.URL;
import java.util.Collection;

import org.springframework.transaction.annotation.Transactional;

/**
 * Every method runs in a read-only transaction by default. setupPairing and tearDownPairing
 * override this to run writable. They roll back on any Throwable, checked exceptions included,
 * whereas Spring rolls back only on unchecked ones unless told otherwise.
 */
@Transactional(readOnly = true)
public interface PairingApplicationService {

    /**
     * Establishes pairing request with application at specified location (hostname-port)
     * @param hostName to pair with
     * @param port of application
     */
    @Transactional(rollbackFor = {Throwable.class}, readOnly = false)
    String setupPairing(String hostName, int port, UserContext userContext );

    /**
     * Tests the connection to the specified hostname 
     * @param hostName hostname to test
     * @param port where the application is running
     */
    boolean testConnection(String hostName, int port, UserContext userContext);

    /**
     * @return true in case pairing with one of the systems is established
     */
    boolean isPaired(UserContext userContext);

    /**
     * Invokes action of specified interactionName on connected system
     * @param interactionName interaction name 
     * @param params parameters for call
     */
    ResultDescriptor invokeOnPairedSystem(String interactionName, NameValuePair[] params, UserContext userContext);

    /**
     * Invokes action of specified interactionName on connected system
     */
    ResultDescriptor invokeOnPairedSystem(String interactionName, UserContext userContext);

    /**
     * Revokes the pairing
     */
    @Transactional(rollbackFor = {Throwable.class}, readOnly = false)
    void tearDownPairing(UserContext userContext);

    /**
     * @return names of paired applications
     */
    Collection<String> getPairedApplicationNames(UserContext userContext);

    /**
     * @return url of paired application
     */
    URL getPairedApplicationUrl(UserContext userContext);
}

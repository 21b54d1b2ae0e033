package com.pa.fw.common.integration.dm;

/**
 * An enumeration that is used to specify the level of introspection of the integrated
 * system (Administrator/Users) into the integration.  
 */
public enum PropagationPolicy {
	
	/**
	 * Allows for entity creation only if it does not exist in the system. This mode 
	 * supports cases where the integrated system does not implement/enforce 
	 * authentication. In this model, the user authenticating through the integrated 
	 * system introduces additional complexity on the administrator of the Open Key 
	 * Server (who may not be the administrator of the integrated system)
	 * Also note that managing re-rates is more complex in this policy (need to 
	 * compose a unique login acl)
	 */
	STRICT,
	
	/**
	 * Used to support 'smart user create' in an integration.  If the user already exists  
	 * (same username and e-mail combination), re-rate the existing user to be used.  
	 * Note the limitation on using this policy.  If username alone exists, the creation will be refused.
	 * Also note that one can create a user with the same useraname/email only
	 * once. Thus, a single acl/email combination cannot support an arbitrary number of
	 * user instances.
	 */
	@Deprecated
	FLEXIBLE,
	
	/**
    * Allows for the creation of entities by specifying a proxy 
    * admin entity that should be contained in within Open Key Server
    */
	PROXY,
	
	/**
    * Allows for the creation of entities  from external systems by specifying a proxy 
    * admin username and its password   
    */
	STRICT_WITH_PASSWORD,
	
	/**
	 * A special case for user propagation which piggyback user propagation on the 
	 * current admin context. This approach assumes that user propagation is done as 
	 * a result of a user action (Login or entity registration)
	 */
	CURR_TX_ADMIN,
	
	/**
     * An x509 based connector that leverages the Open Key Server  
     * Each certificate that is trusted by the connector, assumes its own set of internal 
     * roles which are a subset of the roles that the connector is associated with        
    */
	 BY_X509_TRUSTED_CERTIFIACTE
	 	
}

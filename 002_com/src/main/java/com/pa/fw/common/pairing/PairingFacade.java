package com.pa.fw.common.pairing;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;

import java.net.URL;
import java.util.Collection;

/**
 * Facade dedicated to pairing management.
 * 
 */
@Facade
public interface PairingFacade {
	
	/**
	 * Setup a pairing to provided pair url.
	 * @param pairUrl
	 * @param pairingScheme pairing scheme.
	 * @param context
	 * @return
	 */
	public String setupPairing(String pairUrl,int pairingScheme, UserContext context);
	
	/**
	 * Test if connection to provided pair url is possible.
	 * @param pairUrl
	 * @param pairingScheme pairing scheme.
	 * @param context
	 * @return
	 */
	public boolean testConnection(String pairUrl,int pairingScheme, UserContext context);
	
	/**
	 * Check is given system is currently paired to another system.
	 * @param context
	 * @return
	 */
	public boolean isPaired(UserContext context);
	
	/**
	 * Tear down pairing to another system
	 * @param context
	 */
	public void tearDownPairing(UserContext context);
	
	/**
	 * Get names of applications (pa) which we are paired with.
	 * @param context
	 * @return
	 */
	public Collection<String> getPairedApplicationNames(UserContext context);
	
	/**
	 * Get paired application base URL
	 * @param context
	 * @return
	 */
	public URL getPairedApplicationUrl(UserContext context);
}

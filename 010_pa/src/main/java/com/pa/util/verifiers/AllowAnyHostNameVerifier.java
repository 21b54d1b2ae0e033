/*
 * Accepts every hostname for any SSL session, so hostname checks never fail.
 */
package com.pa.util.verifiers;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class AllowAnyHostNameVerifier implements HostnameVerifier
{
	
	public boolean verify(String hostname, SSLSession session)
	{
		return true;
	}
	
}

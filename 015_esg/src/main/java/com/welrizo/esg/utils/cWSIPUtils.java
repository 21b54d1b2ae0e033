package com.welrizo.esg.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This class provides all WelriZo IP utilities
 **/
public final class cWSIPUtils {

	
	public static Logger logger = Logger.getLogger(com.welrizo.esg.utils.cWSIPUtils.class);	

	/**
	 * Converts the IP string to its long decimal equivalent which is a part of valid IP address
	 * @param ip
	 * @return the IP as a long, or -1 if the string has fewer than four parts
	 */
	 public static long convertIPstrToLong (String ip)
	{
		long ipl = 0 ;
		StringTokenizer ipAddressParser = new StringTokenizer (ip, ".") ;
		// there are always four bytes to a dotted quad, so loop 4 times
		for (int i=3; i>=0; i--)
		{
			if (!ipAddressParser.hasMoreElements())
				return -1;
			Long ipLong = new Long(ipAddressParser.nextToken());
			ipl |= ipLong << 8*i ;
		}
		return ipl ;
	}

	 /**
	 * Converts the IP long to its String dotted quad which is a part of valid IP address
	 * @param address IP long value
	 * @return
	 */
	 public static String convertLongToIPstr(long address) {

		   /*
		    * Mask each of the four low-order 8-bit bytes in turn
		    */
			return ((address >>> 24) & 0xFF) + "." +
			((address >>> 16) & 0xFF) + "."
			+ ((address >>> 8) & 0xFF) + "."
			+ ((address >>> 0) & 0xFF);
	  }
	  
	  public static boolean validIpFormat(String ip) {
		  boolean ret = true;
		  int count = 0;
		  int length = ip.length();
		  for (int x=0; x<length ; x++) {
		  if (ip.charAt(x) == '.')
		  count++;
		  }
		  if (count != 3)
			  return false;
		  
			StringTokenizer tokens = new StringTokenizer(ip,".");
			// StringTokenizer skips empty parts, so this count rejects strings like "1..2.3" that
			// pass the dot count.
			if (tokens.countTokens() != 4)
				return false;
			long [] addrBytes = new long[4];
			int i=0;

			try {

				while  (tokens.hasMoreTokens()) {
					String token =  tokens.nextToken();
					Long ipLong = new Long (token);

					// Leading zeros are refused, e.g. "010", while a lone "0" passes.
					if ((token.startsWith("0")) && (token.length() > 1))
						return false;

					// first byte
					if ((i == 0) &&(ipLong < 0 || ipLong > 0xFF))
							return false;
					// all bytes
					else if ((ipLong < 0 || ipLong > 0xFF))
						return false;

					addrBytes[i++] = ipLong;
				}

			}
			catch (Exception e) {
				logger.error(e,e);
				// A part that is not a number ends here as false rather than as an exception.
				return false;
			}
		  
		  
		  return true;
	  }

	/**
	 * Converts the valid Host name to its IP long
	 * @param hostName
	 * @return
	 */
	 public static long convertHostNameToLong (String hostName)
	 {
	 	long ipl = 0;

	 	try {
		 	InetAddress inetAddress = InetAddress.getByName(hostName);
			ipl =  convertIPstrToLong (inetAddress.getHostAddress());
	 	}
	 	catch (Exception e) {
			logger.error(e,e);
			// 0 marks a failed lookup, unlike the -1 that convertIPstrToLong returns for too few
			// parts.
			ipl = 0;
	 	}
		return ipl ;
	 }

	public static boolean validHost(String host)
	{
		boolean ret = true;
		if (host == null)
			return false;
		try {
			// This call is made only for its NumberFormatException. A host whose parts are all
			// numeric is judged solely by validIpFormat, and anything else falls through to the
			// hostname checks.
			long reverseIp = convertIPstrToLong (host);
			return validIpFormat(host);
		} catch (NumberFormatException nfme) {
			logger.error(nfme,nfme);
			// go through the logic for checking valid hostname below.
		}

		if (host.length() == 0)
			return false;
			
		if (host.trim().equals("0.0.0.0") || host.trim().equals("255.255.255.255"))
			return false;
		
		/* hostnames must end with letter or digit
		 * which is not the case here.
		 */
		char ch = host.charAt(host.length() - 1);
		if (!Character.isLetterOrDigit (ch))
			return false;

		for (int i = 0; i < host.length(); i++)
		{
			ch = host.charAt(i);
			/* hostnames must contain only alphanumeric,
			 * hypen(A hyphen may occur but not in the first or last position
			 * of domain name labels) and dot "."
			 *  which is not the case here.
			 */
			if (Character.isLetterOrDigit (ch) || ch == '.' || ch == '-')
				continue;
			else
				return false;
		}

		// A name made of legal characters is still rejected unless it resolves.
		try {
			InetAddress inetAddress = InetAddress.getByName(host);
			byte[]	address = inetAddress.getAddress();
		}
		catch (UnknownHostException uhe)
		{
			logger.error(uhe,uhe);
			ret = false;
		}
		return ret;
	}

	public static  String getIPFromHostname(String hostname) {
		String localhostIP = "";
		
		// Get the current machine IP address from which "getIPFromHostname" is called		
		try {
			InetAddress localhost = InetAddress.getLocalHost();
			localhostIP = localhost.getHostAddress();
		}
		catch (Exception e) {
			logger.error (e, e);
		}
		
		// If hostname passed is a valid IP format then return
		if (validIpFormat (hostname)==true) {			
			// Is "hostname" IP of the local machine
			if (hostname.compareTo ("127.0.0.1") == 0) {
				//convert loop back address to current machine ip
				return localhostIP; 
			} else 
				return hostname; 
		}
		
		String retStr = "";
		// host name will be usually all lower case but just being safer
		String lcHostname = hostname.toLowerCase();
		try {					
		
			// See if we have to resolve the host name			
			if (validHost (lcHostname) == true) {
				// Is "hostname" IP of the local machine
				if (lcHostname.compareTo ("localhost") == 0) {
					//resolve localhost just like loop back address to current machine ip
					retStr  = localhostIP;
				} else {
					// Get the IP address from Host Name
					InetAddress inetAddress = InetAddress.getByName(lcHostname);
					retStr = inetAddress.getHostAddress();
				}
			}
		}
		catch (Exception e) {
			logger.error (e, e);
			// An empty string means the name was invalid or could not be resolved.
			retStr = "";
		}
		return retStr;
	}
}

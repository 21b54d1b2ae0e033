package com.welrizo.shared.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public final class cWSIPUtils
{

   /** Convert IP string into long (four-byte) representation. */
   public static long convertIPstrToLong( String ip )
   {
      long  ipl = 0;
      int   i;
      StringTokenizer ipAddressParser = new StringTokenizer( ip, "." );
      Long  ipLong;
      for ( i = 3; i >= 0; i-- )
      {
         if ( ! ipAddressParser.hasMoreElements() )
		    return -1;
         ipLong = new Long( ipAddressParser.nextToken() );
         ipl |= (ipLong << 8 * i);
      }

      return ipl;
   }

   /**
    * Convert unsigned long (four-byte) into human
    * readable IP address string.
    */
   public static String convertLongToIPstr( long address )
   {
      // Only the low 32 bits of address are used.
      return ( ( ( address >>> 24 ) & 0xFF )
             +"."+ ( ( address >>> 16 ) & 0xFF )
             +"."+ ( ( address >>>  8 ) & 0xFF )
             +"."+ ( ( address >>>  0 ) & 0xFF ) );
   }


   /**   Perform basic tests on the format of an IP address. */
   public static boolean validIpFormat( String ip )
   {
      boolean ret = true;
      int i;

      int count = 0;
      int length = ip.length();
      for (i= 0; i < length; i++) {
          if (ip.charAt(i) == '.')
              ++count;
      }

      // Exactly three dots are required. StringTokenizer skips empty tokens, so an input like
      // "1..2.3" fails the four-token check below.
      if (count != 3)
          return false;

      StringTokenizer tokens = new StringTokenizer( ip, "." );
      if (tokens.countTokens() != 4)
          return false;

      long addrBytes[] = new long[4];
      i = 0;
      try {
          while ( tokens.hasMoreTokens() ) {
              String token = tokens.nextToken();
              Long ipLong  = new Long(token);
              // Leading zeros such as "01" are rejected, while a single "0" is accepted.
              if (token.startsWith("0") && token.length() > 1)
                 return false;

              if (i == 0) {
                  if (ipLong < 0 || ipLong > 255)
                      return false;
              }
              // Range check - individual byte values
              if ( ipLong < 0 || ipLong > 255 )
                 return false;

              addrBytes[i] = ipLong.longValue();
              ++i;
          }
      }
      catch (Exception e) {
          // A non-numeric token ends here with false.
          return false;
      }

      return true;
   }


   /**
    * Resolves the host name and returns its IP address as a long.
    * Returns 0 if the host name cannot be resolved.
	*
	* @param hostName    String IPAddress or hostname
	* @return        Long numeric IP Address
    */
   public static long convertHostNameToLong( String hostName )
   {
	  // Returns 0 if the name does not resolve or its address text is not a dotted IPv4 address.
	  long ipl = 0l;
	  try {
		 InetAddress inetAddress = InetAddress.getByName(hostName);
		 ipl = convertIPstrToLong(inetAddress.getHostAddress());
	  } catch (Exception e) {
		 ipl = 0l;
	  }
      return ipl;
   }


   /**
    * Validates host, as a fully qualified name or as an IP address.
    * @param host    String representing user-entered host or ip address.
    */
   public static boolean validHost( String host )
   {
       boolean ret = true;
       if (host == null)
           return false;

       // The parse is a probe. Input that throws NumberFormatException goes to the hostname
       // checks; anything else must pass validIpFormat. A purely numeric name such as "123"
       // therefore fails.
       try {
           convertIPstrToLong(host);
           if ( ! validIpFormat(host) )
              return false;
          return true;
       }
       catch (NumberFormatException e) {

           if ( host.length() == 0 )
              return false;

           if ( host.trim().equals("0.0.0.0") || host.trim().equals("255.255.255.255") )
              return false;

           // Valid Host - Must be alphanumeric
           char ch = host.charAt(host.length()-1);
           if ( ! Character.isLetterOrDigit( ch ) ) {
              return false;
           }
           for (int i = 0; i < host.length(); i++) {
              ch = host.charAt(i);
              if ( ! Character.isLetterOrDigit( ch ) && ch != '.' && ch != '-' ) {
                 return false;
              }
           }

           // Validated by looking up host by name; throws if the host cannot be resolved
           try {
              // This is a real name lookup and may block on DNS.
              InetAddress inetAddress = InetAddress.getByName(host);
              byte[] addr = inetAddress.getAddress();
           }
           catch (UnknownHostException uhe) {
              ret = false;
           }
           return ret;
       }
   }

   /**
    * Returns the ip address given a hostname.
    */
   public static String getIPFromHostname( String hostname )
   {
	   // Stays empty if the local host address cannot be found.
	   String localhostIP = "";

	   try
	   {
		   InetAddress localhost = null;

		   localhost = InetAddress.getLocalHost();

		   localhostIP = localhost.getHostAddress();
	   }
	   catch( Exception e )
	   {
	   }

	   // hostname must not be null, because validIpFormat calls length() on it.
	   if ( cWSIPUtils.validIpFormat( hostname ) )
	   {
		   // Use the IP address of the local host if '127.0.0.1' is given
		   if( hostname.compareTo( "127.0.0.1" ) == 0 )
		   {
			   return(localhostIP);
		   }
		   else
		   {
			   return(hostname);
		   }
	   }

      String retStr = "";
      // Returns "" when the name is invalid or cannot be resolved. "localhost" maps to the local
      // host's address without a lookup.
      String lcHostname = hostname.toLowerCase();
      try
      {
         // validation
         if( cWSIPUtils.validHost( lcHostname ) )
         {

            // check for special 'localhost' case
            if ( lcHostname.compareTo( "localhost" ) == 0 )
               retStr = localhostIP;
            else
            {
               InetAddress inetAddress = InetAddress.getByName( lcHostname );
               retStr = inetAddress.getHostAddress();
            }
         }
      }
      catch (Exception e)
      {
         retStr = "";
      }

      return retStr;
   }

}

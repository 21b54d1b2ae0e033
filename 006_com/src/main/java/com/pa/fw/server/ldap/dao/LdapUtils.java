package com.pa.fw.server.ldap.dao;

import com.pa.util.values.StringUtils;

import java.lang.reflect.Array;

import javax.naming.CompositeName;
import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;

import org.apache.log4j.Logger;
import org.springframework.ldap.support.LdapEncoder;

/**
 * A utility class which contains LDAP utility functions
 * 
 */
public final class LdapUtils 
{
    private LdapUtils() 
    {
    }

    private static Logger logger = Logger.getLogger(LdapUtils.class);
    /**
     * Get the appropriate connection prefix - ldap:// or ldaps:// based on the ssl flag
     * @param isSSL
     * @return
     */
    public static String getLdapConnectionPrefix(final boolean isSSL) 
    {
        return (isSSL) ? "ldaps://" : "ldap://";
    }
    
    /**
     * Build LDAP connection string from given - hostname, port, ssl
     */
    public static String buildLdapConnectionString(final String host, final String port, final boolean isSSL)
    {
        StringBuilder connectionUrl = new StringBuilder();
        
        connectionUrl.append(LdapUtils.getLdapConnectionPrefix(isSSL)).append(host)
            .append(':').append(port);
        
        return connectionUrl.toString();
    }

    /**
     * Each byte becomes two lowercase hex digits, zero-padded, so {0x0A, 0xFF} gives "0aff". An
     * empty array gives "".
     */
    public static String getBinaryAsString(byte[] binData) 
    {
        StringBuilder guid = new StringBuilder();
        StringBuilder dblByte = new StringBuilder();

        for (int i = 0; i < binData.length; i++) 
        {
            dblByte.append(Integer.toHexString(binData[i] & 0xFF));
            if (dblByte.length() == 1) 
            {
                guid.append('0');
            }
            guid.append(dblByte);
            dblByte.delete(0, dblByte.length());
        }
        return guid.toString();
    }

    /**
     * @param orig
     * @return
     */
    public static Object[] asArray(Object orig) 
    {
        if (orig == null) 
        {
            return null;
        }
        // Only object arrays can be returned this way. A primitive array fails the cast.
        if (orig.getClass().isArray()) 
        {
            return (Object[]) orig;
        }
        // A single value is wrapped in a one-element array of its own runtime type, so callers can
        // always read index 0.
        Object[] newArray = (Object[]) Array.newInstance(orig.getClass(), 1);
        newArray[0] = orig;
        return newArray;
    }

    /**
     * Create new LdapName from original by removing given number of elements from it. (almost like chop, but doesn't
     * modify the original)
     * 
     * @param origName
     * @param numOfElements
     * @return
     * @throws InvalidNameException
     */
    public static LdapName chop(String origName, int numOfElements) throws InvalidNameException 
    {
        // LdapName indexes RDNs from the right, so removing index size-1 drops the leftmost, most
        // specific RDN. For example "cn=a,ou=b,dc=c" chopped by 1 gives "ou=b,dc=c". numOfElements
        // must not exceed the number of RDNs.
        LdapName ln = new LdapName(origName);
        for (int t = 0; t < numOfElements; t++) 
        {
            ln.remove(ln.size() - 1);
        }
        return ln;
    }

    /**
     * For LDAP filter
     * 
     * @param filter
     * @return
     */
    public static String filterEncode(String filter) 
    {
        // Null or empty input is returned unchanged rather than encoded.
        if (StringUtils.hasValue(filter)) 
        {
            return LdapEncoder.filterEncode(filter);
        }
        return filter;
    }

    /**
     * For LDAP name
     * 
     * @param filter
     * @return
     */
    public static String nameEncode(String filter) 
    {
        if (StringUtils.hasValue(filter)) 
        {
            return LdapEncoder.nameEncode(filter);
        }
        return filter;
    }

    /**
     * For a full DN
     * 
     * @param filter
     * @return
     */
    public static String filterDNEncode(String filter) 
    {
        if (StringUtils.hasValue(filter)) 
        {
            String escaped = null;
            try 
            {
                // Adding the DN as one CompositeName component escapes the composite-name
                // separators in it. If that fails, the unescaped input is returned.
                escaped = new CompositeName().add(filter).toString();
                return escaped;
            } catch (InvalidNameException e) 
            {
                //Logging the error but not throwing the exception; the original value is returned
                logger.error("Failed to escape dn.", e);
            }
        }

        return filter;
    }
    
    /**
     * Given dn, unescape all escaped values of dn
     */
    public static String unescapeDn(String originalDn) throws InvalidNameException
    {
    	return com.pa.util.ldap.LdapUtils.unescapeDn(originalDn);
    }
    
    /**
     * Get the integer value as its bytes in little-endian order, each escaped, e.g.:
     * "\xx\00\00\00"
     * 
     * @return
     */
    public static String getIntegerAsBytesString(final Integer i) 
    {
        // Zero-padded to 8 hex digits, then emitted pair by pair from the end, giving
        // little-endian order. For example 1 gives "00000001", which becomes "\01\00\00\00". The
        // digits are uppercase.
        String hexString = String.format("%08X", i);
        char[] chars = hexString.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int currPair = chars.length - 2; currPair >= 0; currPair -= 2) 
        {
            sb.append('\\');
            sb.append(chars[currPair]);
            sb.append(chars[currPair + 1]);
        }
        
        return sb.toString();
    }
    
    public static String getBytesAsBytesString(final byte[] bytes) 
    {
        String byteSID = "";
        
        // Each byte becomes a backslash and two lowercase hex digits. For example {0x05, 0xAB}
        // gives "\05\ab".
        for (int i = 0; i < bytes.length; i++) {
            int j = bytes[i] & 0xFF;
                if (j <= 0xF)
                  byteSID += "\\0";
                else
                  byteSID += "\\";
              byteSID += Integer.toHexString( j );
        }
        
        return byteSID;
    }    
}

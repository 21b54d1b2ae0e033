package com.pa.fw.server.admin.dao;

/**
 * Interface for accessing LDAP repository for administrators.
 * 
 */
public interface AdminLdapDao {

	/**
	 * Check up connection by admin email and password. Returns false on any
	 * exception.
	 * 
	 * @param email
	 *            User email address
	 * @param password
	 *            Password which should correspond to email
	 * @return <code>true</code> if user credentials are correct,
	 *         <code>false</code> otherwise
	 */
	boolean testConnectByMail(final String email, final String password);

	/**
	 * Test whether Distinguished Name (DN) and correspondent password could
	 * connect to LDAP source
	 * 
	 * @param dn
	 *            Distinguished Name
	 * @param password
	 * @return <code>true</code> if user credentials are correct,
	 *         <code>false</code> otherwise
	 */
	boolean testConnectByDn(final String dn, final String password);

	/**
	 * Finds distinguished name (DN) of administrator by his/her email
	 * 
	 * @param email
	 *            eMail to search
	 * @return the DN, or <code>null</code> if none was found
	 */
	String findDnByEmail(String email);

}

/*
 * Checks administrator credentials against an LDAP directory. findDnByEmail runs the dialect's
 * "user.by.email" query under the first root context and returns the one matching DN.
 * testConnectByDn then attempts a non-pooled bind with that DN and password, and testConnectByMail
 * chains the two. setDialect must be called before any lookup, because both the query and the root
 * context come from the dialect.
 */
package com.pa.fw.server.admin.dao;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.server.ldap.dao.BaseContextResolver;
import com.pa.fw.server.ldap.dao.LdapDialect;
import com.pa.fw.server.ldap.dao.LdapQueryDescriptor;
import com.pa.fw.server.ldap.dao.spring.BaseLdapDao;
import com.pa.fw.server.ldap.dao.spring.NamedLdapContextSource;
import com.pa.fw.server.ldap.dao.spring.SearchableLdapDao;
import com.pa.fw.server.ldap.dao.spring.TypedContextMapper;

import java.util.Hashtable;
import java.util.List;

import org.springframework.ldap.core.DirContextAdapter;

/**
 * Implementation of {@code AdminLdapDao} for LDAP repository.
 * 
 */
public class AdminLdapDaoImpl extends SearchableLdapDao<Admin> implements AdminLdapDao {

	/**
	 * LDAP dialect.
	 */
	private LdapDialect dialect;

	/**
	 * Constructor.
	 * 
	 * @param ldapContextSource
	 *            LDAP context source
	 */
	public AdminLdapDaoImpl(final NamedLdapContextSource ldapContextSource) {
		super(ldapContextSource);
	}

	/**
	 * Sets LDAP dialect <code>dialect</code>.
	 * 
	 * @param dialect
	 *            the dialect to set
	 */
	public void setDialect(final LdapDialect dialect) {
		this.dialect = dialect;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean testConnectByMail(final String mail, final String password) {
		// An unknown email yields a null DN here, so the outcome rests entirely on how
		// testConnectByDn handles that.
		final String dn = findDnByEmail(mail);
		return testConnectByDn(dn, password);
	}

	/**
	 * Get root LDAP default context.
	 * 
	 * @return returns Returns ldap default root search base.
	 */
	protected String getLdapDefaultRootSearchBase() {
		final BaseContextResolver baseContextResolver = dialect
				.getBaseContextResolver();
		final String[] base = baseContextResolver
				.getRootContexts(ldapContextSource);
		// Only the first of the resolver's root contexts serves as the default search base.
		return base[0];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String findDnByEmail(final String email) {
		final LdapQueryDescriptor queryDescriptor = dialect
				.getQueryDescriptor("user.by.email", new String[0], true,
						new Object[] { email });
		// The root context is handed to the descriptor, which yields the base actually searched.
		final String base = queryDescriptor
				.getEffectiveBase(getLdapDefaultRootSearchBase());
		final List<?> dns = search(base, queryDescriptor.query,
				queryDescriptor.getSearchControls(), new TypedContextMapper() {
					@Override
					public Object mapFromContext(final Object ctx) {
						// Each search hit is reduced to its DN string, so the list holds only
						// strings.
						final DirContextAdapter context = (DirContextAdapter) ctx;
						return context.getDn().toString();
					}
				});
		// An email must identify at most one administrator; two or more matches throw instead of
		// picking one.
		if (dns.size() > 1) {
			throw new IllegalStateException("Queried for administrator by "
					+ "email (" + email + ") and found more than 1");
		}
		if (dns.isEmpty()) {
			return null;
		}
		return (String) dns.get(0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean testConnectByDn(final String dn, final String password) {
		// An empty password would make the bind unauthenticated and succeed
		if (password == null || password.isEmpty()) {
			return false;
		}
		try {
			// The anonymous properties are overlaid with the standard JNDI principal and
			// credentials keys, so the bind runs as the given DN.
			final Hashtable<String, String> connectionProps = getAnonymousConnectionProperties();
			connectionProps.put("java.naming.security.credentials", password);
			connectionProps.put("java.naming.security.principal", dn);
			// A non-pooled source makes the check open its own connection bound with these
			// credentials.
			final NamedLdapContextSource lcs = NamedLdapContextSource
					.createNonPooledContextSource(connectionProps);
			if (!BaseLdapDao.checkConnection(lcs)) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			// Any failure is logged and reported as false, including a null DN from an unknown
			// email, because Hashtable rejects null values.
			logger
					.error(
							"Failed to test connection by email, LDAP configuration name: "
									+ ldapConfigurationName, e);
			return false;
		}
	}

}

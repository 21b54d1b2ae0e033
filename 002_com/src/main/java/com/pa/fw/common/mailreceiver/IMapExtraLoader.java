package com.pa.fw.common.mailreceiver;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.util.values.StringUtils;

import java.util.Map;
import java.util.Properties;

import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

/**
 * Builds an IMAP connection config from a named group of config properties and a translation
 * table. It copies all properties, reads the required host, user and password, then picks SSL
 * (imaps, default port 993, reflective socket factory) or plain (imap, default port 143). Timeouts
 * and the port are added last. Any failure along the way is logged and yields null instead of an
 * exception.
 */
public class IMapExtraLoader extends NamedEmailConfigExtraLoader {
	private Logger logger = Logger.getLogger(getClass());

	@Override
	public NamedEmailConfig load(String name, Map<String, ConfigProperty> props, Properties translation) {
		Properties properties = new Properties();
		if (logger.isDebugEnabled()) {
			logger.debug("Start loading IMap configuration");
		}
		try {
			// Every config property is copied first, under its translated name where the table has
			// one, so the explicit puts below override those copies.
			super.addAll(properties, props, translation);
			// getHost and getUser throw NullPointerException when the value is missing or blank.
			// The catch at the end turns that into a null result.
			String host = super.getHost(props);
			if (logger.isDebugEnabled()) {
				logger.debug(String.format("Adding host:%s", host));
			}
			String user = super.getUser(props);
			if (logger.isDebugEnabled()) {
				logger.debug(String.format("Adding user:%s", user));
			}
			String password = super.getPassword(props);
			if (logger.isDebugEnabled()) {
				logger.debug(String.format("Adding password"));
			}
			String protocol = null;
			ConfigProperty cp = props.get("wbsn.email.ssl");
			String portAsString = super.getPort(props);
			Integer port = null;
			// SSL is chosen only when wbsn.email.ssl exists and Boolean.valueOf reads it as true,
			// ignoring case. For example, ssl=true with no port gives port 993 and protocol imaps.
			if (cp != null && Boolean.valueOf(cp.getValue())) {
				if (portAsString == null) {
					port = 993;
					portAsString = "993";
				} else {
					// A non-numeric port throws NumberFormatException here, which the generic
					// catch below turns into a null result.
					port = Integer.valueOf(portAsString);
				}
				SSLSocketFactory sf = getSocketFactory(translation);
				// Without a socket factory the SSL config cannot be built, so null is returned
				// rather than falling back to a plain connection.
				if (sf == null) {
					logger.warn(String.format("No SSL factory defined!"));
					return null;
				}
				properties.put("mail.imaps.socketFactory", sf);
				properties.put("mail.imaps.socketFactory.fallback", "false");
				properties.put("mail.imaps.ssl", "true");
				protocol = "imaps";
				if (logger.isDebugEnabled()) {
					logger.debug(String.format("Adding SSL"));
				}
			} else {
				if (portAsString == null) {
					port = 143;
					portAsString = "143";
				} else {
					port = Integer.valueOf(portAsString);
				}
				properties.put("mail.imaps.ssl", "false");
				properties.put("mail.imaps.auth", "false");
				properties.put("mail.imaps.auth.plain.disable", "true");
				protocol = "imap";
				// setIntData keeps a copied value only if it parses as an integer; otherwise it
				// writes the 20000 default. For example, ssl absent with no port gives port 143
				// and protocol imap.
				super.setIntData(properties, "mail.imap.connectiontimeout", CON_DEFAULT_TIMEOUT);
				super.setIntData(properties, "mail.imap.timeout", DEFAULT_TIMEOUT);
				if (logger.isDebugEnabled()) {
					logger.debug(String.format("Non SSL"));
				}
			}

			// The key under which the port is stored comes from the translation table. Without it,
			// no config is produced.
			String imapName = translation.getProperty("wbsn.email.port");
			if (StringUtils.isEmpty(imapName)) {
				logger.warn(String.format("No %s defined", "wbsn.email.port"));
				return null;
			}
			properties.put(imapName, portAsString);
			// Set in both branches, together with the imaps timeouts below, whichever protocol was
			// chosen.
			properties.put("mail.imaps.socketFactory.port", portAsString);
			if (logger.isDebugEnabled()) {
				logger.debug(String.format("Port %s", portAsString));
			}
			super.setIntData(properties, "mail.imaps.connectiontimeout", CON_DEFAULT_TIMEOUT);
			super.setIntData(properties, "mail.imaps.timeout", DEFAULT_TIMEOUT);
			if (logger.isDebugEnabled()) {
				logger.debug(String.format("mail.imaps.connectiontimeout:%s", CON_DEFAULT_TIMEOUT));
				logger.debug(String.format("mail.imaps.timeout:%s", DEFAULT_TIMEOUT));
			}

			// The flavor is always "imap", while protocol is either imap or imaps depending on the
			// SSL branch.
			NamedEmailConfig emailConfig = new NamedEmailConfig(name, "imap", host, protocol, port, user, password, properties);
			if (logger.isDebugEnabled()) {
				logger.debug(String.format("Done loading IMap configuration"));
			}
			return emailConfig;
		} catch (NullPointerException e1) {
			logger.warn(String.format("Exception while loading POP3 configuration: %s", e1.getMessage()));
		} catch (Exception e2) {
			logger.warn(String.format("Exception while loading POP3 configuration: %s", e2.getMessage()));
		}
		return null;
	}

}

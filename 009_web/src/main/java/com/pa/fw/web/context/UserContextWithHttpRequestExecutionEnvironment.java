/*
 * Adds client details of the current HTTP request (hostname, IP address, certificate array and
 * user agent type) to the execution environment map built by UserContextImpl.
 */
package com.pa.fw.web.context;

import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.web.utils.WebUtils;

import java.security.cert.X509Certificate;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class UserContextWithHttpRequestExecutionEnvironment extends
		UserContextImpl {

	private static final long serialVersionUID = -3283848328337133541L;

	@Override
	public Map<String, Object> resolveExecutionEnvironment() {
		Map<String, Object> result = super.resolveExecutionEnvironment();
		HttpServletRequest req = WebUtils.getCurrentRequest();
		// Outside a request the parent's map is returned unchanged.
		if (null != req) {
			String hostname = WebUtils.getClientHostname();
			result.put("client.hostname", hostname);

			String ip = WebUtils.getClientIpAddress();
			result.put("client.ip", ip);

			X509Certificate[] certificates = WebUtils.getClientCertificates(req);
			result.put("client.certificates", certificates);

			String userAgentType = WebUtils.getUserAgentType();
			result.put("client.user.agent", userAgentType);
		}
		return result;
	}

}

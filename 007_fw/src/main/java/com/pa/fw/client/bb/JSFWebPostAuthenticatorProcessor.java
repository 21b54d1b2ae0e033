/*
 * After a login succeeds, sets up the JSF session structures for the authenticated admin. It
 * fetches the BBSessionContext bean by the configured name from the Spring bean factory.
 */
package com.pa.fw.client.bb;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.filters.login.WebAuthenticationContext;
import com.pa.fw.web.filters.login.WebPostAuthenticationProcessor;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JSFWebPostAuthenticatorProcessor implements
		WebPostAuthenticationProcessor {

	private String bbSessionContextBeanName;

	@SuppressWarnings("unchecked")
	public void process(HttpServletRequest request,
			HttpServletResponse response, WebAuthenticationContext authContext)
			throws IOException {

		Admin admin;
		admin = authContext.getAuthenticatedAdmin();
		// With no authenticated admin the call does nothing, so no session structures are created.
		if (admin != null) {
			BBSessionContext bbSession = getBbSessionContext();
			bbSession.initJSFSessionStructures(admin);
		}
	}

	protected BBSessionContext<?> getBbSessionContext() {
		// bbSessionContextBeanName must be set before process runs; the bean is looked up again on
		// each call.
		return (BBSessionContext<?>) BeanFactoryExporter.getBean(
				bbSessionContextBeanName, BBSessionContext.class);
	}

	public String getBbSessionContextBeanName() {
		return bbSessionContextBeanName;
	}

	public void setBbSessionContextBeanName(String bbSessionContextBeanName) {
		this.bbSessionContextBeanName = bbSessionContextBeanName;
	}

}

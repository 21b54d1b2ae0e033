/*
 * Provisioning bean for the plain layout, holding the Email text. Its web settings start as an
 * empty WebDigester until the Web set-next rule replaces them.
 */
package com.welrizo.java.eip.common.appliance.digester;

public class ProvisioningDigester {
	private String email;
	private WebDigester webDigestor;

	public ProvisioningDigester() {
		// Keeps getWebDigestor non-null when the document has no Web element.
		webDigestor = new WebDigester();
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public WebDigester getWebDigestor() {
		return webDigestor;
	}

	public void setWebDigestor(WebDigester webDigestor) {
		this.webDigestor = webDigestor;
	}
	
}

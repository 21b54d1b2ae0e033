/*
 * Per-blade provisioning bean for the X-Series layout. It holds the email, wcg and wsga text of
 * one blade's provisioning element and that blade's web settings.
 */
package com.welrizo.java.eip.common.appliance.digester;

public class ProvisioningDigesterXSeriesBlade {
	private String email;
	private String wcg;
	private String wsga;
	private WebDigesterXSeriesBlade webDigestor;

	public ProvisioningDigesterXSeriesBlade() {
		// An empty web bean stands in until the web element's set-next rule calls setWebDigestor,
		// so the getter never returns null unless a caller sets it to null.
		webDigestor = new WebDigesterXSeriesBlade();
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getWcg() {
		return wcg;
	}

	public void setWcg(String wcg) {
		this.wcg = wcg;
	}
	
	public String getWsga() {
		return wsga;
	}

	public void setWsga(String wsga) {
		this.wsga = wsga;
	}

	public WebDigesterXSeriesBlade getWebDigestor() {
		return webDigestor;
	}

	public void setWebDigestor(WebDigesterXSeriesBlade webDigestor) {
		this.webDigestor = webDigestor;
	}
	
}

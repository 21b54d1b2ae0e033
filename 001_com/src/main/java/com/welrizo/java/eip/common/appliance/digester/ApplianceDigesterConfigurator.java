/*
 * Sets up a Commons Digester so that it turns an appliance registration XML document into a tree
 * of ApplianceDigester, RegistrationDigester, ProvisioningDigester and WebDigester beans. Call
 * configure on the Digester before parsing. It installs an error handler that stops parsing on any
 * parser problem, then adds one rule set. In that set, object-create rules push a bean for each
 * nested element, bean-property setters copy child element text into the bean on top of the stack,
 * and set-next rules pass each finished child to its parent when its element closes.
 */
package com.welrizo.java.eip.common.appliance.digester;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.RuleSet;
import org.apache.commons.digester.RuleSetBase;

public class ApplianceDigesterConfigurator {

	public ApplianceDigesterConfigurator() {
		
	}
	
	public void configure(Digester digester) {
		// The handler throws on warnings as well as errors, so a document the parser complains
		// about at all yields no result.
		digester.setErrorHandler(new HaltAllErrorHandler());
		digester.getParser();// forces Parser initialization
		final RuleSet applicanceRegistrationRuleSet = new RuleSetBase(){
			// Because this returns null, the rules are registered without a namespace and match on
			// element path alone.
			public String getNamespaceURI() {
				return null;
			}

			public void addRuleInstances(Digester digester) {				
				digester.addObjectCreate("appliance", ApplianceDigester.class);
				digester.addObjectCreate("appliance/registration", RegistrationDigester.class);
				digester.addObjectCreate("appliance/registration/provisioning", ProvisioningDigester.class);
				digester.addObjectCreate("appliance/registration/provisioning/Web", WebDigester.class);
				
				// BeanUtils converts the element text to the int that setStatus takes.
				digester.addBeanPropertySetter("appliance/status","status");
				
				digester.addBeanPropertySetter("appliance/registration/ip","ip");
				digester.addBeanPropertySetter("appliance/registration/guid","guid");
				digester.addBeanPropertySetter("appliance/registration/hostname","hostname");
				digester.addBeanPropertySetter("appliance/registration/description","description");
				// Hyphenated element names map to underscore property names, so sw-version sets
				// the sw_version property and hw-platform sets hw_version.
				digester.addBeanPropertySetter("appliance/registration/sw-version","sw_version");
				digester.addBeanPropertySetter("appliance/registration/hw-platform","hw_version");
				digester.addBeanPropertySetter("appliance/registration/url","url");
				// When registration ends, its bean is on top of the stack with the appliance bean
				// below it, and this call replaces the default registration the appliance built in
				// its constructor.
				digester.addSetNext("appliance/registration", "setRegistrationDigestor");
				
				// Element names here are capitalised (Email, Web), and patterns match
				// case-sensitively, so lowercase tags would be ignored.
				digester.addBeanPropertySetter("appliance/registration/provisioning/Email","email");
				digester.addSetNext("appliance/registration/provisioning", "setProvisioningDigestor");
	
				digester.addBeanPropertySetter("appliance/registration/provisioning/Web/FullPolicySource","fullPolicySource");
				digester.addBeanPropertySetter("appliance/registration/provisioning/Web/LimitedPolicy","limitedPolicy");
				digester.addBeanPropertySetter("appliance/registration/provisioning/Web/FilteringOnly","filteringOnly");
				digester.addBeanPropertySetter("appliance/registration/provisioning/Web/RiskVision","riskVision");
				digester.addSetNext("appliance/registration/provisioning/Web", "setWebDigestor");
				
				
			}
		};
		
		digester.addRuleSet(applicanceRegistrationRuleSet);
	}
}

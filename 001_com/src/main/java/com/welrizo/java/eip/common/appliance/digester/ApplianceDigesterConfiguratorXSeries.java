/*
 * Sets up a Commons Digester so that it parses the X-Series appliance XML into an
 * ApplianceDigesterXSeries tree: registration, then chassis, then blades, then each blade's
 * provisioning and web settings. It works like the plain configurator: it installs the halting
 * error handler and adds one rule set. Object-create rules push a bean per element, property
 * setters fill it from child text, and set-next rules attach it to its parent when the element
 * closes. Chassis and blade elements may repeat. Each one creates a fresh bean and is handed to
 * its parent through an add method, not a setter.
 */
package com.welrizo.java.eip.common.appliance.digester;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.RuleSet;
import org.apache.commons.digester.RuleSetBase;

public class ApplianceDigesterConfiguratorXSeries {

	public ApplianceDigesterConfiguratorXSeries() {
		
	}
	
	public void configure(Digester digester) {
		digester.setErrorHandler(new HaltAllErrorHandler());
		digester.getParser();// forces Parser initialization
		final RuleSet applicanceRegistrationRuleSet = new RuleSetBase(){
			public String getNamespaceURI() {
				return null;
			}

			public void addRuleInstances(Digester digester) {				
				// Both appliance/version and appliance/registration/version set a property named
				// version, but each lands on a different bean because its pattern matches at a
				// different depth.
				digester.addObjectCreate("appliance", ApplianceDigesterXSeries.class);
				digester.addBeanPropertySetter("appliance/status","status");
				digester.addBeanPropertySetter("appliance/version","version");
				
				digester.addObjectCreate("appliance/registration", RegistrationDigesterXSeries.class);
				
				digester.addBeanPropertySetter("appliance/registration/ip","ip");
				digester.addBeanPropertySetter("appliance/registration/guid","guid");
				digester.addBeanPropertySetter("appliance/registration/hostname","hostname");
				digester.addBeanPropertySetter("appliance/registration/url","url");
				digester.addBeanPropertySetter("appliance/registration/version","version");
				
				// For a list with two chassis elements, this creates two chassis beans, and the
				// addChassis rule below fires twice on the same registration bean.
				digester.addObjectCreate("appliance/registration/chassis-list/chassis", XSeriesChassisDigester.class);
				// The chassis takes its guid from control-blade-guid, because a guid element
				// directly under chassis has no matching pattern.
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/control-blade-guid","guid");
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/name","name");
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/hostingCam","hostingCam");
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/description","description");
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/sw-version","sw_version");
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/hw-platform","hw_version");
				
				// Blade beans are pushed above the current chassis, so three blade elements in one
				// chassis produce three addBlade calls on that chassis.
				digester.addObjectCreate("appliance/registration/chassis-list/chassis/blade-list/blade", XSeriesBladeDigester.class);
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/blade-list/blade/slot-id","slot_id");
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/blade-list/blade/hostname","hostname");
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/blade-list/blade/guid","guid");
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/blade-list/blade/ip","ip");
				// The c-interface-used text goes to the c_interface property, following the
				// hyphen-to-underscore naming used for sw_version and hw_version.
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/blade-list/blade/c-interface-used","c_interface");
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/blade-list/blade/description","description");
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/blade-list/blade/sw-version","sw_version");
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/blade-list/blade/hw-platform","hw_version");
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/blade-list/blade/deployed","deployed");
				
				// Unlike the plain layout, provisioning sits inside each blade, so every blade
				// gets its own provisioning bean.
				digester.addObjectCreate("appliance/registration/chassis-list/chassis/blade-list/blade/provisioning", ProvisioningDigesterXSeriesBlade.class);
				
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/blade-list/blade/provisioning/email","email");
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/blade-list/blade/provisioning/wcg","wcg");
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/blade-list/blade/provisioning/wsga","wsga");
				
				// Web tags here are lowercase (web, naonly, limitedpolicy), unlike the capitalised
				// ones in the plain rule set.
				digester.addObjectCreate("appliance/registration/chassis-list/chassis/blade-list/blade/provisioning/web", WebDigesterXSeriesBlade.class);
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/blade-list/blade/provisioning/web/naonly","naOnly");
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/blade-list/blade/provisioning/web/limitedpolicy","limitedPolicy");
				digester.addBeanPropertySetter("appliance/registration/chassis-list/chassis/blade-list/blade/provisioning/web/filteringonly","filteringOnly");
				// End rules fire innermost first as elements close, so web is attached to
				// provisioning before provisioning is attached to the blade. The order in which
				// these set-next rules are registered does not change this.
				digester.addSetNext("appliance/registration/chassis-list/chassis/blade-list/blade/provisioning/web", "setWebDigestor");
				
				digester.addSetNext("appliance/registration/chassis-list/chassis/blade-list/blade/provisioning", "setProvisioningDigesterXSeriesBlade");
				
				digester.addSetNext("appliance/registration/chassis-list/chassis/blade-list/blade", "addBlade");
				digester.addSetNext("appliance/registration/chassis-list/chassis", "addChassis");
				
				// Replaces the default registration bean that ApplianceDigesterXSeries creates in
				// its constructor.
				digester.addSetNext("appliance/registration", "setRegistrationDigestor");
			}
		};
		
		digester.addRuleSet(applicanceRegistrationRuleSet);
	}
}

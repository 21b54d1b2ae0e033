package com.welrizo.java.eip.common.invoker;

import java.util.Properties;
import java.util.Set;

/**
 * Tries for best EipAgent attach strategy for specific runtime circumstances
 */
public interface EipAgentAttachStrategy {
	/**
	 * @return the port that can be used to access eip browser at this agent
	 */
	public String getEipBrowserPort();
	
	/**
	 * @return IP address where eip browser is running
	 */
	public String getEipBrowserIpAddress();
	
	/**
	 * @return cluster ID
	 */
	public String getClusterId();
	
	/**
	 * @return cluster token needed to exchange messages in a cluster
	 */
	public String getClusterToken();
	
	/**
	 * Generates URL to access another agent using EIP messaging framework
	 * @param applicationName Application name to communicate with
	 * @param targetAddress IP address (or host name) of the target
	 * @return URL string
	 */
	public String getEipMessagingUrl(String targetAddress, String applicationName);
	
	/**
	 * Collects the list of applications installed in this cluster agent 
	 * @return Collection of applications installed on this agent 
	 */
	public Set<String> getInstalledApplications();
	

	/**
	 * Finds an IPv4 address on which the specified application's messaging endpoint
	 * resides. Returned address is valid only on this cluster agent. 
	 * @param applicationName Installed on this agent application name 
	 * @return IPv4 address on which messaging endpoint resides
	 */
	public String getApplicationMessagingIpAddress(String applicationName);
	
	/**
	 * Returns configuration properties for installed application
	 * @param applicationName Application name
	 * @return Properties file containing configuration properties
	 */
	public Properties getApplicationConfigurationProperties(String applicationName);
	
}

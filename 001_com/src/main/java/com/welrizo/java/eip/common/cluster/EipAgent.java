/*
 * A persistent endpoint record stored in one table shared with its subclasses, with the DISC
 * column telling rows apart ("AGENT" here, "SERVER" for EipServer). Each agent points to one
 * EipCluster through CLUSTER_ID and carries its type, version, web context, and messaging IP and
 * port. It also owns a set of embedded name/value configuration properties kept in a separate
 * collection table. The cluster reference is set by EipCluster.addAgent rather than by callers,
 * and agentType is the only business key property.
 */
package com.welrizo.java.eip.common.cluster;

import com.pa.fw.common.dm.BusinessDMWithId;
import com.pa.fw.common.validation.validators.IpAddress;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * @description Represents an agent communicating over EIP
 *              framework. One must not assume from the name that the
 *              agent is a particular application. It is simply an
 *              endpoint that can be managed over EIP.
 * 
 */
@Entity
@Table(name = "WS_EIP_AGENTS")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "DISC")
@DiscriminatorValue("AGENT")
public class EipAgent extends BusinessDMWithId<Long> {
    private static final long serialVersionUID = -7549334198282448377L;
   
    @ElementCollection()
    @CollectionTable(name = "WS_EIP_AGENT_PROPS", joinColumns = { @JoinColumn(name="EIP_AGENT_ID") })
    @Valid()
    private Set<EipAgentConfigurationProperty> agentConfigurationProperties = new HashSet<EipAgentConfigurationProperty>();

    /**
     * Reference to cluster
     */
    @ManyToOne
    @JoinColumn(name = "CLUSTER_ID", nullable = false)
    protected EipCluster cluster;

    /**
     * Application's type
     */
    @NotEmpty
    @Column(name = "AGENT_TYPE", nullable = false)
    protected String agentType;
    
    /**
     * Application's version
     */
    @NotEmpty
    @Column(name = "APP_VERSION", nullable = false)    
    protected String applicationVersion;
    
    /**
     * Application's web context
     */
    @NotEmpty
    @Column(name = "WEB_CONTEXT", nullable = false)    
    protected String webContext;
    
    /**
     * Kept as a String, so validation only requires it to be non-empty; a value such as "abc" is
     * not rejected by these annotations.
     */
    @NotEmpty
    @Column(name = "EIP_MESSAGING_PORT", nullable = false)    
    protected String eipMessagingPort;
    
    @IpAddress
    @NotEmpty
    @Column(name = "EIP_MESSAGING_IP", nullable = false)    
    protected String eipMessagingIp;
    
    
    /**
     * agentType is lower-cased here, so "EIP" and "eip" are stored alike, and a null agentType
     * throws NullPointerException. The cluster stays null until EipCluster.addAgent sets it, and
     * CLUSTER_ID is non-nullable, so the agent must join a cluster before it is persisted.
     */
    public EipAgent(String agentType, String applicationVersion, String webContext,
             String eipMessagingIp, String eipMessagingPort){
        super();
        
        this.eipMessagingIp = eipMessagingIp;
        this.eipMessagingPort = eipMessagingPort;
        this.agentType = agentType.toLowerCase();
        this.applicationVersion = applicationVersion;
        this.webContext = webContext;
    }
    
    /**
     * Default constructor for hibernate. Use non-default constructors where it can
     */
    protected EipAgent() {
        super();
    }

    /**
     * @see EipAgent#agentType
     */
    public String getAgentType() {
        return agentType;
    }

    /**
     * Unlike the constructor, this stores the value as given without lower-casing it.
     */
    protected void setAgentType(String agentType) {
		this.agentType = agentType;
	}

    /**
     * @see EipAgent#applicationVersion
     */
    public String getApplicationVersion() {
        return applicationVersion;
    }
    
    protected void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}
    
    /**
     * @see EipAgent#cluster
     */
	public EipCluster getCluster() {
		return cluster;
	}
	
	/**
	 * Protected so only same-package code such as EipCluster.addAgent sets it. This side owns the
	 * mapping (the cluster's set uses mappedBy), so this field is what ends up in CLUSTER_ID.
	 */
	protected void setCluster(EipCluster cluster) {
		this.cluster = cluster;
	}

	/**
     * @see EipAgent#webContext
     */
	public String getWebContext() {
	    return webContext;
	}
	
	protected void setWebContext(String webContext) {
		this.webContext = webContext;
	}
	
	/**
	 * Names agentType as the single business key property returned by initBusinessKeyProperties.
	 */
	private static final String[] businessKeyProperties = { "agentType" };

	@Override
	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}

	public String getEipMessagingPort() {
		return eipMessagingPort;
	}

	public void setEipMessagingPort(String messagesPort) {
        eipMessagingPort = messagesPort;
	}

	public String getEipMessagingIp() {
		return eipMessagingIp;
	}

	public void setEipMessagingIp(String messagingIp) {
		this.eipMessagingIp = messagingIp;
	}

	/**
	 * Returns a read-only view, so new properties must go through addConfigurationProperty.
	 */
	public Set<EipAgentConfigurationProperty> getAgentConfigurationProperties() {
		return Collections.<EipAgentConfigurationProperty>unmodifiableSet(this.agentConfigurationProperties);
	}
	
	/**
	 * No length or null checks happen here; the 1–256 and 1–4096 limits apply only when bean
	 * validation runs.
	 */
	public void addConfigurationProperty(String name, String value) {
        EipAgentConfigurationProperty property = new EipAgentConfigurationProperty(name, value);
        this.agentConfigurationProperties.add(property);
    }

	
	/**
	 * Replaces the backing set reference itself, so later changes to the passed set also show
	 * through getAgentConfigurationProperties.
	 */
	protected void setAgentConfigurationProperties(
			Set<EipAgentConfigurationProperty> agentConfigurationProperties) {
		this.agentConfigurationProperties = agentConfigurationProperties;
	}
	
}

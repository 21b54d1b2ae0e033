/*
 * A persisted cluster that holds a generated id, a communication token, a messaging URL format and
 * its agents, one of which must be an EipServer. Agents join through addAgent, which sets each
 * agent's cluster back-reference and refuses a second server. The server field is not stored.
 * After loading, postLoad finds the server again among the eagerly fetched agents and fails the
 * load if there is none.
 */
package com.welrizo.java.eip.common.cluster;

import com.pa.fw.common.dm.BusinessDMWithId;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.PostLoad;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * @description Represents a single cluster of
 *              eip agents. A cluster consists of a single EipServer
 *              instance and any number of other EipAgents including the
 *              server
 * 
 */
@Entity
@Table(name = "WS_EIP_CLUSTER")
public class EipCluster extends BusinessDMWithId<Long> {
    private static final long serialVersionUID = -5376166276296942259L;
    
    
    @Column(name = "CLUSTER_ID", nullable = false)
    @NotEmpty    
    protected String clusterId;
    
    /**
     * Token that must be used for communication with the cluster
     */
    @Column(name = "CLUSTER_TOKEN", nullable = false)
    @NotEmpty    
    protected String clusterToken;
    
    /**
     * The default is a format string with four %s slots, so code that formats it must supply four
     * arguments in slot order.
     */
    @Column(name = "EIP_MESSAGING_URL", nullable = false)
    @NotEmpty    
    private String messagingUrl = "https://%s:%s/%s/handle/eip-ic/execute/%s";
    
    @OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, mappedBy = "cluster")
    @NotEmpty    
    private Set<EipAgent> agents;
    
    /**
     * Not persisted. It is rebuilt by addAgent when a server is added and by postLoad after a
     * database read.
     */
    @Transient
    EipServer server;
    
    public EipCluster() {
        super();
        agents = new HashSet<EipAgent>();
    }
    
    
    /**
     * @see EipCluster#clusterId
     */
    public String getClusterId() {
        return clusterId;
    }
    
    /**
     * @see EipCluster#clusterToken
     */
    public String getClusterToken() {
        return clusterToken;
    }
    
    public String getMessagingUrl() {
        return messagingUrl;
    }


    public void setMessagingUrl(String messagesExchangeUrl) {
        this.messagingUrl = messagesExchangeUrl;
    }


    /**
     * Read-only view; agents must be added through addAgent so that the server field and
     * back-references stay in step.
     */
    public Set<EipAgent> getAgents() {
        return Collections.<EipAgent>unmodifiableSet(agents);
    }
    
    protected void setAgents(Set<EipAgent> agents) {
		this.agents = agents;
	}
    
    public EipServer getServer() {
            return server;
    }

    /**
     * If the agent is already in the set, add returns false and nothing else changes. If a second
     * EipServer is offered, it is first added, then removed again, and IllegalArgumentException is
     * thrown, so the set is left as before. The back-reference is set only when the add succeeds.
     */
    public boolean addAgent(EipAgent agent) {
        boolean result = this.agents.add(agent);
        
        if (result) {
            if (agent instanceof EipServer) {
                if (null != this.server) {
                    this.agents.remove(agent);
                    throw new IllegalArgumentException("This cluster has a server already");
                }
                server = (EipServer) agent;
            }
            agent.setCluster(this);
        }
        
        return result;
    }
    
	@Override
	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}
	
	private static final String[] businessKeyProperties = { "clusterId" };
	
    /**
     * Takes the first EipServer met in the agents set. A cluster loaded without any server throws
     * IllegalStateException, which aborts the load.
     */
    @PostLoad
    private void postLoad() {
        for (EipAgent agent: agents) {
        	if (agent instanceof EipServer) {
        		server = (EipServer)agent;
        		return;
        	}
        }
        throw new IllegalStateException("Cannot load cluster without a server. Check database state");	
    }

}

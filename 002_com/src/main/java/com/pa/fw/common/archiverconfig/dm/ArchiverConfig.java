/*
 * Holds the Event Archiver settings as three parts: a heart beat configuration, a local server
 * configuration and a remote server configuration. Each part is created empty when the object is
 * built. Callers read or replace whole parts through the accessors, and nothing here validates
 * them. equals, hashCode and toString all walk the same three parts in the same order, so two
 * configs match only when every part matches.
 */
package com.pa.fw.common.archiverconfig.dm;

import java.io.Serializable;

/**
 * Contains basic configuration for the Event Archiver:
 * heart beat, local server and remote server configuration.
 */
public class ArchiverConfig implements Serializable {
	private static final long serialVersionUID = 3301800902260544896L;

	//*****heart beat config*****//
    private HeartBeatConfiguration heartBeatConfiguration = new HeartBeatConfiguration();
    
	//*****local server config*****//
    private ServerConfiguration localServerConfiguration = new ServerConfiguration();
    
    //*****remote server config*****//
    private ServerConfiguration remoteServerConfiguration = new ServerConfiguration();


    public HeartBeatConfiguration getHeartBeatConfiguration() {
        return heartBeatConfiguration;
    }

    
    /**
     * Accepts null; equals and hashCode treat a null part as equal only to another null part and
     * hash it as 0.
     */
    public void setHeartBeatConfiguration(HeartBeatConfiguration heartBeatConfiguration) {
        this.heartBeatConfiguration = heartBeatConfiguration;
    }

    public ServerConfiguration getLocalServerConfiguration() {
        return localServerConfiguration;
    }


    public void setLocalServerConfiguration(ServerConfiguration localServerConfiguration) {
        this.localServerConfiguration = localServerConfiguration;
    }


    public ServerConfiguration getRemoteServerConfiguration() {
        return remoteServerConfiguration;
    }


    public void setRemoteServerConfiguration(ServerConfiguration remoteServerConfiguration) {
        this.remoteServerConfiguration = remoteServerConfiguration;
    }

	@Override
	public String toString() {
		return "ArchiverConfig [heartBeatConfiguration=" + heartBeatConfiguration + ", localServerConfiguration="
				+ localServerConfiguration + ", remoteServerConfiguration=" + remoteServerConfiguration + "]";
	}


	@Override
	public int hashCode() {
		// Folds the three parts with the multiplier 31, a null part counting as 0; with all three
		// null the result is ((1*31)*31)*31 = 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((heartBeatConfiguration == null) ? 0 : heartBeatConfiguration.hashCode());
		result = prime * result + ((localServerConfiguration == null) ? 0 : localServerConfiguration.hashCode());
		result = prime * result + ((remoteServerConfiguration == null) ? 0 : remoteServerConfiguration.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so an instance of a subclass never equals a plain ArchiverConfig
		// even when its three parts are the same.
		if (getClass() != obj.getClass())
			return false;
		ArchiverConfig other = (ArchiverConfig) obj;
		if (heartBeatConfiguration == null) {
			if (other.heartBeatConfiguration != null)
				return false;
		} else if (!heartBeatConfiguration.equals(other.heartBeatConfiguration))
			return false;
		if (localServerConfiguration == null) {
			if (other.localServerConfiguration != null)
				return false;
		} else if (!localServerConfiguration.equals(other.localServerConfiguration))
			return false;
		if (remoteServerConfiguration == null) {
			if (other.remoteServerConfiguration != null)
				return false;
		} else if (!remoteServerConfiguration.equals(other.remoteServerConfiguration))
			return false;
		return true;
	}
}

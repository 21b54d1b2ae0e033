package com.welrizo.java.eip.common.cluster;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;

import java.util.Collection;
import java.util.Map;

/**
 * @description Provides cluster management support operations
 * 
 */
@Facade
public interface ClusterManagementFacade {
	
	/**
	 * @description Finds all applications installed as cluster agents in the system
	 * @return Collection containing names of the applications
	 */
	Collection<String> findAllInstalledApplications(UserContext userContext);
	
	/**
	 * Finds all applications installed as cluster agents in the system and their versions
	 * @param userContext Current user context
	 * @return Map containing application names, each mapped to the application version 
	 */
	Map<String, String> findAllInstalledApplicationsAndTheirVersions(UserContext userContext);
	
	/**
	 * Finds all clusters.
	 * @param userContext Current user context
	 * @return Collection containing all the found clusters
	 */
	Collection<EipCluster> findAllEipClusters(UserContext userContext);
}

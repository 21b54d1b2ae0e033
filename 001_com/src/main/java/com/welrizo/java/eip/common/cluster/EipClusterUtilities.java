/*
 * Builds a new EipCluster around a required server and gives it random UUID strings as cluster id
 * and token, setting the protected fields directly from within the package.
 */
package com.welrizo.java.eip.common.cluster;

import java.util.UUID;

/**
 * @description Set of utilities used around EipCluster
 *
 */
public abstract class EipClusterUtilities {
    public static EipCluster createCluster(EipServer server){
        if (null==server){
            throw new IllegalArgumentException("server cannot be null");
        }
        
        EipCluster result = new EipCluster();
        result.addAgent(server);
        result.clusterId = UUID.randomUUID().toString();
        result.clusterToken = UUID.randomUUID().toString();
        
        return result;
    }
}

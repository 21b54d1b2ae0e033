/*
 * Expects the three-argument constructor to store its third argument as the master status.
 */
package com.welrizo.esg.common.setting.cluster.dto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClusterModeDTOTest {

	@Test
	public void masterConstructorKeepsTheMasterStatus() {
		ClusterModeDTO master = new ClusterModeDTO("10.0.0.1", "main", "synchronized");
		assertEquals("synchronized", master.getMasterStatus());
	}
}

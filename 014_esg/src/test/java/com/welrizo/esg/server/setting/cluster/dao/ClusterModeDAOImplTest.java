/*
 * Saves a two-node cluster through ClusterModeDAOImpl to a LoopbackAppliance that answers every
 * frame with the same success reply. The test then inspects the first frame that was sent. The
 * after hook closes the appliance if one was started and clears the current appliance selection.
 */
package com.welrizo.esg.server.setting.cluster.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.cluster.dto.ClusterModeDTO;
import com.welrizo.esg.server.daemonservices.comm.LoopbackAppliance;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The cluster section written to the appliance's config daemon.
 */
public class ClusterModeDAOImplTest {

	private LoopbackAppliance appliance;

	@After
	public void tearDown() throws Exception {
		if (appliance != null) {
			appliance.close();
		}
		CurrentEsgFactory.removeCurrentEsg();
	}

	@Test
	public void savesEachSlaveNodeWithItsOwnAddressAndTheMasterDescription() throws Exception {
		// The handler ignores the request and always returns result success with errcode 0, so the
		// test checks what was sent, not how an appliance would respond.
		appliance = LoopbackAppliance.tls(frame -> LoopbackAppliance.ok("<R Action=\"update\">"
				+ "<Param Name=\"result\">success</Param><Param Name=\"errcode\">0</Param></R>"));
		ClusterModeDAOImpl dao = new ClusterModeDAOImpl();
		dao.setConfigManager(appliance.configManager(null));
		List<ClusterModeDTO> nodes = new ArrayList<ClusterModeDTO>();
		for (String ip : new String[] { "10.0.0.1", "10.0.0.2" }) {
			ClusterModeDTO node = new ClusterModeDTO();
			node.setIpAddress(ip);
			node.setMasterRegisterDesc("master of " + ip);
			node.setSlaveDesc("slave " + ip);
			nodes.add(node);
		}

		// The success text from the fixed reply is what saveWorkingMode is expected to return for
		// mode 2.
		assertEquals("success", dao.saveWorkingMode("2", nodes));

		String body = appliance.frames.get(0).bodyText();
		// Both addresses and both master descriptions must appear in the single request body. The
		// body is passed as the failure message, so a failed check prints it.
		assertTrue(body, body.contains("10.0.0.1") && body.contains("10.0.0.2"));
		assertTrue(body, body.contains("master of 10.0.0.1") && body.contains("master of 10.0.0.2"));
	}
}

/*
 * Checks that the password service asks the config daemon to authenticate and turns the daemon's
 * reply into a result string. A TLS loopback peer plays the daemon. The manager aimed at it is
 * wired through the DAO into the service, and the test then reads back the frame the peer
 * received.
 */
package com.welrizo.esg.server.account.applicationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.common.account.dto.ChangePasswordDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.server.account.dao.ChangePasswordDAOImpl;
import com.welrizo.esg.server.daemonservices.comm.LoopbackAppliance;
import com.welrizo.esg.server.manager.ConfigDManagerImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The on-box login's password check: the config daemon answers an auth request, errcode 0 being
 * a match.
 */
public class ChangePasswordApplicationServiceImplTest {

	private LoopbackAppliance appliance;

	@After
	public void tearDown() throws Exception {
		if (appliance != null) {
			appliance.close();
		}
		CurrentEsgFactory.removeCurrentEsg();
	}

	@Test
	public void authChecksPasswordWithConfigDaemon() throws Exception {
		// The peer answers success with errcode 0 only when the request body holds the element
		// text s3cret, and failed with errcode 2 otherwise, so one peer serves both the matching
		// and the wrong password.
		appliance = LoopbackAppliance.tls(frame -> LoopbackAppliance.ok("<R Action=\"auth\">"
				+ "<Param Name=\"result\">" + (frame.bodyText().contains(">s3cret<") ? "success" : "failed") + "</Param>"
				+ "<Param Name=\"errcode\">" + (frame.bodyText().contains(">s3cret<") ? 0 : 2) + "</Param></R>"));
		// A null device id is passed, so no particular device is expected of the peer.
		ConfigDManagerImpl manager = appliance.configManager(null);
		ChangePasswordDAOImpl dao = new ChangePasswordDAOImpl();
		dao.setConfigManager(manager);
		ChangePasswordApplicationServiceImpl service = new ChangePasswordApplicationServiceImpl();
		service.setChangePasswordDAO(dao);
		ChangePasswordDTO dto = new ChangePasswordDTO();
		dto.setUsername("admin");

		dto.setPassword("s3cret");
		assertEquals("success", service.auth(dto));
		dto.setPassword("guess");
		assertEquals("fail", service.auth(dto));

		// The first recorded frame comes from the s3cret attempt; it is expected to carry the auth
		// action, the admin_user parameter and the user name admin.
		String sent = appliance.frames.get(0).bodyText();
		assertTrue(sent.contains("Action=\"auth\"") && sent.contains(">admin_user<") && sent.contains(">admin<"));
	}
}

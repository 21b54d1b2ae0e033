package com.welrizo.esg.client.rtm.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.admin.dm.Admin;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.base.bb.BBSessionContextEsg;
import com.welrizo.java.eip.common.admins.EipAdminUtils;

import java.io.StringReader;

import javax.faces.context.FacesContext;

import org.junit.Test;

/**
 * The Real-Time Monitor: the page's filters, and the lines the log workers fetch from the
 * appliance's RTM daemon for the RTM servlet's polls.
 */
public class BBRtmTest {

	private static final String VIEW = "/pages/rtm/rtm.jsp";

	@Test
	public void fetchesTheAppliancesTrafficAsFiltered() throws Exception {
		ConsoleTestSupport.newSession();
		ssoLogin();
		final BBRtm bb = ConsoleTestSupport.bean("BBRtm");
		bb.setConnectionType(true);
		bb.setDeliveryType(true);
		bb.setFilterType(true);
		bb.setSimpleValue("example.org");
		assertEquals(15, bb.getRtmDTOFromBB().getLogType());
		// the page shows the appliances while it renders; the selection follows
		assertEquals("esg-loopback", ConsoleTestSupport.request(VIEW, () -> {
			FacesContext.getCurrentInstance().renderResponse();
			return bb.getTotalApplianceNames();
		}));
		// the polls: the first learns where the appliance's log ends, the next ones fetch what it
		// logged since (a line every few seconds)
		StringBuilder lines = new StringBuilder();
		long until = System.currentTimeMillis() + 20000;
		while (lines.indexOf("<div>") < 0 && System.currentTimeMillis() < until) {
			lines.append(ConsoleTestSupport.request(VIEW, () -> {
				StringBuilder fetched = bb.getLogResponseBuilder();
				bb.executeNextRequest();
				return fetched;
			}));
			Thread.sleep(1000);
		}
		assertTrue(lines.toString(), lines.indexOf("<div>") >= 0);
		// the connection lines name no example.org address: the filter keeps them out
		assertTrue(lines.toString(), lines.indexOf("192.0.2.10") < 0);
		bb.getWorkerCoordinator().stopWorkers();
	}

	/** Logs in as the paired management server's single sign-on does: on the appliance of the database. */
	private static void ssoLogin() throws Exception {
		final BBSessionContextEsg context = ConsoleTestSupport.bean("BBSessionContext");
		final Admin admin = EipAdminUtils.fromXml(new StringReader("<admin><eipVersion>1</eipVersion><eipId>admin</eipId>"
				+ "<name>admin</name><displayName>admin</displayName><type>LOCAL</type><email>admin@example.com</email>"
				+ "<superAdminAt><esg/></superAdminAt><accessAllowedTo><esg/></accessAllowedTo></admin>"));
		ConsoleTestSupport.request(() -> {
			context.ssoLogin(admin, null);
			return null;
		});
	}
}

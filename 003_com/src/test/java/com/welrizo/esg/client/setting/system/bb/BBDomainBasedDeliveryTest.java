/*
 * Takes a domain-based delivery route through its edit bean and then its list bean. The edit bean
 * builds and saves the route. After a new login, the list bean finds the route by name, shows its
 * SMTP servers and deletes it. The first save has no SMTP server and must fail. The second save
 * adds one and succeeds on the same bean instance, so the name and delivery method set in the
 * first request carry over.
 */
package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.setting.system.pdm.DomainBasedDeliveryPDM;
import com.welrizo.esg.common.setting.system.dto.DomainBasedDeliveryDTO;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** Delivery routes by domain group (BBDomainBasedDelivery, BBDomainBasedDeliveries) against the appliance. */
public class BBDomainBasedDeliveryTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A route to SMTP servers is refused without a server; with one it is added, listed after a new
	 * log on with its server, and deleted again.
	 */
	@Test
	public void addsARouteToAnSmtpServer() throws Exception {
		// The nanoTime remainder keeps the name to eight digits or fewer after "Route ".
		final String name = "Route " + System.nanoTime() % 100000000;
		final BBDomainBasedDelivery bb = ConsoleTestSupport.bean("BBDomainBasedDelivery");
		ConsoleTestSupport.request(() -> {
			bb.add();
			bb.getDomainObjectList();
			bb.getCurrentItem().setName(name);
			bb.getCurrentItem().setDeliveryMethod("smtp_server_method");
			return null;
		});
		// save answers "" when refused and "save" when stored. Only the first message is checked.
		assertEquals("", ConsoleTestSupport.request(bb::save));
		assertEquals(Localizer.getMessage("error_edit_client_servers_blank"), ConsoleTestSupport.messages().get(0));

		assertEquals("save", ConsoleTestSupport.request(() -> {
			bb.setAddress("10.7.7.7");
			bb.setPort("25");
			bb.setPreference("10");
			((org.springframework.mock.web.MockHttpServletRequest) javax.faces.context.FacesContext.getCurrentInstance()
					.getExternalContext().getRequest()).addParameter("domainDelivery:addSmtpEditIndex", "-1");
			bb.addAddress();
			return bb.save();
		}));

		logIn();
		final BBDomainBasedDeliveries list = ConsoleTestSupport.bean("BBDomainBasedDeliveries");
		DomainBasedDeliveryPDM saved = ConsoleTestSupport.request(() -> route(list, name));
		assertNotNull(name, saved);
		assertEquals(Arrays.asList("10.7.7.7:25:10:IP"), ((DomainBasedDeliveryDTO) saved.getDm()).getDisplaySmtpServer());

		ConsoleTestSupport.request(() -> {
			route(list, name).setIsSelected(true);
			list.deleteDomainDelivery();
			return null;
		});
		assertEquals(null, ConsoleTestSupport.request(() -> route(list, name)));
	}

	/**
	 * Returns the first route with the name, or null. The last assert uses the null to confirm the
	 * delete.
	 */
	private static DomainBasedDeliveryPDM route(BBDomainBasedDeliveries list, String name) {
		for (DomainBasedDeliveryPDM pdm : list.getAllDeliverys()) {
			if (name.equals(((DomainBasedDeliveryDTO) pdm.getDm()).getName())) {
				return pdm;
			}
		}
		return null;
	}
}

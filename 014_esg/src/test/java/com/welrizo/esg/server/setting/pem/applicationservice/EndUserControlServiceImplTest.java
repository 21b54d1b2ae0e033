/*
 * Drives EndUserControlServiceImpl through its DAO and a ConfigDManagerImpl to a LoopbackAppliance
 * whose handler keeps a small in-memory config store. An update request's Param children are saved
 * by name under the request's ConfigID. Any other action looks up the id from the configID Param
 * and returns the saved values inside a Config element. The test updates, reads back, and checks
 * that the flags and the user directory text survive the round trip.
 */
package com.welrizo.esg.server.setting.pem.applicationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.pem.dto.EndUserControlDTO;
import com.welrizo.esg.server.daemonservices.comm.LoopbackAppliance;
import com.welrizo.esg.server.manager.ConfigDManagerImpl;
import com.welrizo.esg.server.setting.pem.dao.EndUserControlDAOImpl;
import com.welrizo.esg.server.util.XMLUtil;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.junit.After;
import org.junit.Test;

/**
 * End user control settings saved to the config daemon come back on the next read.
 */
public class EndUserControlServiceImplTest {

	private LoopbackAppliance appliance;

	@After
	public void tearDown() throws Exception {
		if (appliance != null) {
			appliance.close();
		}
		CurrentEsgFactory.removeCurrentEsg();
	}

	@Test
	public void updateThenGetRoundTrips() throws Exception {
		// Shared by the handler and the assertions: it maps each ConfigID to a map of parameter
		// names to their text.
		final Map<String, Map<String, String>> stored = new HashMap<String, Map<String, String>>();
		appliance = LoopbackAppliance.tls(frame -> {
			Element request = XMLUtil.toElement(frame.body);
			// The reply repeats the request's Action and always reports success with errcode 0.
			Element reply = new Element("R").setAttribute("Action", request.getAttributeValue("Action"));
			reply.addContent(XMLUtil.newElement("Param", "success", "Name", "result"));
			reply.addContent(XMLUtil.newElement("Param", "0", "Name", "errcode"));
			if ("update".equals(request.getAttributeValue("Action"))) {
				Map<String, String> params = new HashMap<String, String>();
				for (Object p : request.getChildren("Param")) {
					params.put(((Element) p).getAttributeValue("Name"), ((Element) p).getText());
				}
				// A second update to the same ConfigID replaces the whole map, not individual
				// values.
				stored.put(request.getAttributeValue("ConfigID"), params);
			} else {
				Element config = new Element("Config");
				// Only updates fill the store, so the update call must come before the read.
				Map<String, String> params = stored.get(XMLUtil.getString(request, "Param", "Name", "configID"));
				for (Map.Entry<String, String> p : params.entrySet()) {
					config.addContent(XMLUtil.newElement("Param", p.getValue(), "Name", p.getKey()));
				}
				reply.addContent(new Element("Param").setAttribute("Name", "content").addContent(config));
			}
			// The reply element is serialized to bytes and decoded as UTF-8 text before it is
			// framed.
			return LoopbackAppliance.ok(new String(XMLUtil.toBytes(reply), "UTF-8"));
		});
		ConfigDManagerImpl manager = appliance.configManager(null);
		EndUserControlDAOImpl dao = new EndUserControlDAOImpl();
		dao.setConfigManager(manager);
		EndUserControlServiceImpl service = new EndUserControlServiceImpl();
		service.setEndUserControlDAO(dao);
		EndUserControlDTO dto = new EndUserControlDTO();
		dto.setDeliverable(true);
		dto.setClearAll(true);
		// Name and server type are separated by a carriage return and the text ends with a line
		// feed. The assertions expect corp as the name and LDAP as the type.
		dto.setRecipientUserDirectory("corp\rLDAP\n");

		assertNotNull(service.updateEndUserControl(dto, null));
		EndUserControlDTO back = service.getEndUserControl(null);

		assertTrue(stored.containsKey("000030"));
		assertTrue(back.isDeliverable() && back.isClearAll());
		// Forwardable is never set, so it is expected to be false after the round trip.
		assertFalse(back.isForwardable());
		assertEquals("corp", back.getSelectedUserDirectory().get(0).getName());
		assertEquals("LDAP", back.getSelectedUserDirectory().get(0).getServerType());
	}
}

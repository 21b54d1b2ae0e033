/*
 * Tests appliance registration handling: one test registers over HTTPS against the loopback server
 * and checks the token sent and the chassis and blade read from an X-series reply; the others feed
 * V-series and refusal XML straight to convertXMLToDTO.
 */
package eip.common.appliance.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pa.crypto.crypto.CryptorUtils;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.java.eip.common.LoopbackHttpsServer;
import com.welrizo.java.eip.common.appliance.Appliance;
import com.welrizo.java.eip.common.appliance.ApplianceBlade;
import com.welrizo.java.eip.common.appliance.ApplianceChassisInfo;

import java.lang.reflect.Field;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

public class ApplianceConnectionUtilTest {

	/**
	 * One chassis holding one blade; the chassis's control blade guid matches the blade's guid,
	 * and provisioning enables only wcg and filteringonly.
	 */
	private static final String X_SERIES_REGISTRATION = "<appliance><status>0</status><version>2</version><registration>"
			+ "<ip>127.0.0.1</ip><guid>CH-1</guid><hostname>chassis-a</hostname><url>https://127.0.0.1/sso</url><version>8.5.0</version>"
			+ "<chassis-list><chassis><control-blade-guid>BL-1</control-blade-guid><name>chassis-a</name><hostingCam>true</hostingCam>"
			+ "<description>lab</description><sw-version>8.5.0</sw-version><hw-platform>X10G</hw-platform><blade-list><blade>"
			+ "<slot-id>3</slot-id><hostname>blade-3</hostname><guid>BL-1</guid><ip>127.0.0.3</ip><c-interface-used>false</c-interface-used>"
			+ "<description>web</description><sw-version>8.5.0</sw-version><hw-platform>X10G-blade</hw-platform><deployed>true</deployed>"
			+ "<provisioning><email>disabled</email><wcg>enabled</wcg><wsga>disabled</wsga>"
			+ "<web><naonly>disabled</naonly><limitedpolicy>disabled</limitedpolicy><filteringonly>enabled</filteringonly></web>"
			+ "</provisioning></blade></blade-list></chassis></chassis-list></registration></appliance>";

	@BeforeClass
	public static void pointAtTheApplianceStandIn() throws Exception {
		// The port is a private static field, so reflection points the util at the loopback
		// server; this must run before any test connects.
		Field port = ApplianceConnectionUtil.class.getDeclaredField("EIP_CONNECTION_PORT");
		port.setAccessible(true);
		port.set(null, String.valueOf(LoopbackHttpsServer.port()));
	}

	@Test
	public void registersAnXSeriesApplianceOverHttps() throws Exception {
		LoopbackHttpsServer.answerWith((path, params) -> X_SERIES_REGISTRATION);

		Appliance appliance = ApplianceConnectionUtil.connectToApplianceMgr("127.0.0.1", "cluster-1", "token-1", "secret",
				new UserContextImpl(), ApplianceConnectionUtil.Operation.Register, null);

		assertNotNull("the appliance stand-in was not reached", appliance);
		// The token parameter is Base64 of text split on its first two colons into two numbers and
		// a cipher; the limit of 3 keeps any colons inside the cipher.
		String[] token = new String(Base64.getDecoder().decode(LoopbackHttpsServer.requests.get(0).get("token")), "US-ASCII").split(":", 3);
		// The two leading numbers are the decrypt parameters for the cipher part.
		String plainToken = CryptorUtils.decrypt(token[2], Integer.parseInt(token[0]), Integer.parseInt(token[1]));
		// Only the tail is checked: cluster id, token, operation and encoded secret joined by '#';
		// whatever comes before them is not pinned.
		assertTrue(plainToken, plainToken.endsWith("#cluster-1#token-1#Register#" + ApplianceConnectionUtil.encodeValue("secret")));
		assertEquals("/appmng/servlet/RegistrationDataServlet", LoopbackHttpsServer.requests.get(0).get("_path"));
		assertFalse(appliance.isvSeries());
		assertEquals("CH-1", appliance.getGuid());
		assertEquals("chassis-a", appliance.getHostname());
		assertEquals("8.5.0", appliance.getApplianceVersion());
		assertEquals("https://127.0.0.1/sso", appliance.getSsoUrl());
		ApplianceChassisInfo chassis = appliance.getChassisList().iterator().next();
		// The chassis takes its guid from control-blade-guid, BL-1, not from the registration's
		// CH-1.
		assertEquals("BL-1", chassis.getGuid());
		assertTrue(chassis.isHostingCam());
		// The chassis address is the blade's, not the registration's.
		assertEquals("127.0.0.3", chassis.getIp());
		ApplianceBlade blade = chassis.getBlades().iterator().next();
		assertEquals("3", blade.getSlotIdValue());
		assertTrue(blade.isDeployed());
		assertFalse(blade.isC_interface());
		// With wcg enabled and wsga disabled the blade still reports wsg, and filteringonly
		// enabled gives filtering mode; these lines pin that mapping.
		assertTrue(blade.isWsg());
		assertFalse(blade.isWcgOnly());
		assertTrue(blade.isFilteringMode());
	}

	@Test
	public void readsAVSeriesRegistrationAndItsSecurityMode() {
		// An empty hostname and a blank description exercise the fallbacks, and Email plus Web
		// provisioning the dual security mode.
		String xml = "<appliance><status>0</status><registration><ip>127.0.0.1</ip><guid>V-1</guid><hostname></hostname>"
				+ "<description> </description><sw-version>8.5.0</sw-version><hw-platform>V10000</hw-platform><url>https://127.0.0.1/sso</url>"
				+ "<provisioning><Email>enabled</Email><Web><FullPolicySource>enabled</FullPolicySource><LimitedPolicy>disabled</LimitedPolicy>"
				+ "<FilteringOnly>disabled</FilteringOnly><RiskVision>disabled</RiskVision></Web></provisioning></registration></appliance>";

		Appliance appliance = ApplianceConnectionUtil.convertXMLToDTO(xml, "127.0.0.1", new UserContextImpl());

		assertTrue(appliance.isvSeries());
		assertEquals("V-1", appliance.getGuid());
		assertEquals("Unknown", appliance.getHostname());
		assertEquals("V10000", appliance.getHardware());
		assertEquals(Localizer.getMessage("appliance_security_mode_dual"), appliance.getSecurityMode());
		assertEquals(Localizer.getMessage("appliance_policy_source_full_policy"), appliance.getPolicySource());
		// A description of a single space counts as none, so the localized placeholder text is
		// used.
		assertEquals(Localizer.getMessage("appliance_list_no_description_provided_vseries"), appliance.getDescription());
	}

	@Test
	public void reportsARefusedTokenToTheUser() {
		UserContext uc = new UserContextImpl();

		// Status -1 yields no appliance and marks the context failed.
		assertNull(ApplianceConnectionUtil.convertXMLToDTO("<appliance><status>-1</status></appliance>", "127.0.0.1", uc));

		assertTrue(uc.isFailed());
	}
}

package com.welrizo.esg.client.login.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.base.bb.BBSessionContextEsg;
import com.welrizo.esg.client.setting.deviceList.bb.BBDeviceList;
import com.welrizo.esg.constants.Constants;
import com.welrizo.java.eip.common.admins.EipAdmin;
import com.welrizo.java.eip.common.admins.EipAdminUtils;

import java.io.StringReader;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/**
 * Logging on to the console (on-box, single sign-on), switching the managed appliance and logging
 * off, through the beans as the console joins them.
 */
public class BBLoginTest {

	/** The appliance of the database's first content (initdatabase.sql): the appliance stand-in. */
	private static final String DEVICE = "6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b";

	@Before
	public void newSession() throws Exception {
		ConsoleTestSupport.newSession();
	}

	/**
	 * The appliance checks the on-box administrator's password: a wrong one is refused with the
	 * log on message, the right one gives the session its login user.
	 */
	@Test
	public void onBoxLoginChecksThePassword() throws Exception {
		BBLogin login = ConsoleTestSupport.bean("BBLogin");
		login.setUserName(Constants.ON_BOX_LOGIN_USER);
		login.setPassword("not-the-password");
		assertEquals("", ConsoleTestSupport.request(login::login));
		assertEquals(Collections.singletonList(Localizer.getMessage("error_username_password")),
				ConsoleTestSupport.messages());
		assertNull(ConsoleTestSupport.session().getAttribute(Constants.LOGIN_USER));

		assertEquals("success", ConsoleTestSupport.loginOnBox());
		assertEquals(Constants.ON_BOX_LOGIN_USER,
				((Admin) ConsoleTestSupport.session().getAttribute(Constants.LOGIN_USER)).getName());
		assertEquals(Constants.ON_BOX_LOGIN, ConsoleTestSupport.session().getAttribute("CURRENT_DEVICE"));
	}

	/**
	 * Single sign-on: the administrator the paired management server hands over lands on the
	 * appliance of the database, with a menu and a landing page.
	 */
	@Test
	public void ssoLoginLandsWithAMenu() throws Exception {
		BBSessionContextEsg context = ssoLogin();
		assertFalse(context.isHaveDatabaseError());
		assertEquals(DEVICE, ConsoleTestSupport.session().getAttribute("CURRENT_DEVICE"));
		assertEquals("admin", ((Admin) ConsoleTestSupport.session().getAttribute(Constants.LOGIN_USER)).getName());
		assertFalse(context.getUserMenusConfig().getMenues().isEmpty());
		assertEquals(Constants.PAGE_ID_reportingPage, context.getLoginUser().getLandingPage());
		BBLogin login = ConsoleTestSupport.bean("BBLogin");
		assertEquals("success", ConsoleTestSupport.request(login::eipLogin));
	}

	/**
	 * Single sign-on of a directory user none of whose groups has an administrator in the console:
	 * the log on lets nobody in, without failing.
	 */
	@Test
	public void ssoLoginOfAnUnknownDirectoryUserLetsNobodyIn() throws Exception {
		final BBSessionContextEsg context = ConsoleTestSupport.bean("BBSessionContext");
		final EipAdmin admin = EipAdminUtils.fromXml(new StringReader("<admin><eipVersion>1</eipVersion><eipId>eip-carol</eipId>"
				+ "<name>carol</name><displayName>carol</displayName><type>NETWORK</type><email>carol@example.com</email>"
				+ "<dn>cn=carol,ou=people,o=example</dn><accessAllowedTo><esg/></accessAllowedTo>"
				+ "<ldapGroupDns><group>cn=sales,ou=groups,o=example</group></ldapGroupDns></admin>"));
		admin.setPasswordFromEipManager("");
		ConsoleTestSupport.request(() -> {
			context.ssoLogin(admin, null);
			return null;
		});
		assertNull(ConsoleTestSupport.session().getAttribute(Constants.LOGIN_USER));
	}

	@Test
	public void switchesTheAppliance() throws Exception {
		ssoLogin();
		BBDeviceList devices = ConsoleTestSupport.bean("BBDeviceList");
		devices.setSelectedDeviceId(DEVICE);
		assertEquals("dashboard", ConsoleTestSupport.request(devices::switchDevice));
		BBLogin login = ConsoleTestSupport.bean("BBLogin");
		assertFalse(ConsoleTestSupport.messages().toString(), login.isSwitchFail());
		assertEquals(DEVICE, ConsoleTestSupport.session().getAttribute("CURRENT_DEVICE"));
	}

	/** A switch while no appliance is selected logs the super administrator on again. */
	@Test
	public void switchesWithNoApplianceSelected() throws Exception {
		ssoLogin();
		ConsoleTestSupport.session().removeAttribute("CURRENT_DEVICE");
		BBDeviceList devices = ConsoleTestSupport.bean("BBDeviceList");
		devices.setSelectedDeviceId(null);
		assertEquals("dashboard", ConsoleTestSupport.request(devices::switchDevice));
		assertEquals("admin", ((Admin) ConsoleTestSupport.session().getAttribute(Constants.LOGIN_USER)).getName());
	}

	@Test
	public void logOff() throws Exception {
		ConsoleTestSupport.loginOnBox();
		BBLogin login = ConsoleTestSupport.bean("BBLogin");
		assertEquals("success", ConsoleTestSupport.request(login::ssoLogoff));
		assertTrue(ConsoleTestSupport.session().isInvalid());
	}

	/**
	 * Logs on as the administrator whom the pairing registers for the single sign-on filter (as the
	 * management server describes it), as the filter's authenticator does.
	 */
	private static BBSessionContextEsg ssoLogin() throws Exception {
		final BBSessionContextEsg context = ConsoleTestSupport.bean("BBSessionContext");
		final EipAdmin admin = EipAdminUtils.fromXml(new StringReader("<admin><eipVersion>1</eipVersion><eipId>admin</eipId>"
				+ "<name>admin</name><displayName>admin</displayName><type>LOCAL</type><email>admin@example.com</email>"
				+ "<superAdminAt><esg/></superAdminAt><accessAllowedTo><esg/></accessAllowedTo></admin>"));
		admin.setPasswordFromEipManager("");
		ConsoleTestSupport.request(() -> {
			context.ssoLogin(admin, null);
			return null;
		});
		return context;
	}
}

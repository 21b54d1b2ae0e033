package com.pa.fw.client.bb;

import com.pa.fw.client.admin.presentation.AdminPL;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.client.profiles.ProfileManager;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.authenticate.FwAdminCredentialsProvider;
import com.pa.fw.common.authenticate.LoginContext;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.common.users.dm.UserChangePasswordType;
import com.pa.fw.web.authenticate.AuthenticationPL;
import com.pa.fw.web.data.WebSession;
import com.pa.fw.web.utils.WebUtils;
import com.pa.fw.web.utils.page.DisplayableElement;
import com.pa.fw.web.utils.page.MenusConfig;
import com.pa.fw.web.utils.page.MenusManager;
import com.pa.fw.web.utils.page.Page;
import com.pa.util.values.StringUtils;

import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.servlet.http.HttpSession;

/**
 We may use this BB (BackingBean) for common\fw backing beans which has relation to Session.
 Currently this BB holds Admin object and Profile.
 */
public class BBSessionContext<T extends Admin> {

	private LandingPageCalculator landingPageCalculator;

	private static final String BEAN_NAME = "BBSessionContext";

	private MenusConfig userMenusConfig = null;
	private AdminPL adminPL = null;
	private AuthenticationPL<T> authenticationPL;
	private ProfileManager profileManager;

	/**
	 * Replaces the logged in user kept in the web session with the given one,
	 * keeping the session password of the currently logged in user.
	 */
	protected void switchLoginUser(Admin newLoginUser) {
		Admin currentLoggedInAdmin = WebSession.getCurrentAdmin();
		// in case it will be the login of the user when it is logged-out.
		// so we preserve the previous user password feature.
		// the handle will be done in the same way in case it is login of the same already-logged-in-user or some other new user.
		if (currentLoggedInAdmin != null) {
			newLoginUser.copyCurrentSessionPasswordFromExistingAdmin(currentLoggedInAdmin);
		}
		WebSession.setCurrentAdmin(newLoginUser);
	}

	public ProfileManager getProfileManager() {
		return profileManager;
	}

	public void setProfileManager(ProfileManager profileManager) {
		this.profileManager = profileManager;
	}

	public void setAdminPL(AdminPL adminPL) {
		this.adminPL = adminPL;
	}
	public void setAuthenticationPL(AuthenticationPL<T> authenticationPL) {
		this.authenticationPL = authenticationPL;
	}
	public LandingPageCalculator getLandingPageCalculator() {
		return landingPageCalculator;
	}
	public void setLandingPageCalculator(LandingPageCalculator landingPageCalculator) {
		this.landingPageCalculator = landingPageCalculator;
	}

	/**
	 Do Single-Sign-On login.
	 When a password is given the user is authenticated with it, otherwise the
	 administrator is looked up by name and logged in without a password.
	 The resolved administrator then becomes the logged in user and the JSF
	 session structures are initialized.
	 */
	public void ssoLogin(Admin adminDetails, byte[] password) {
		Admin admin = resolveSsoAdministrator(adminDetails, password);
		if (null != admin) {
			// In case of SSO client, we may want to do something with this user.
			// Maybe add something, maybe pull something
			admin = processAdminAfterSSOLogin(adminDetails, admin);
			switchLoginUser(admin);
			initJSFSessionStructures(admin);
		}
	}

	/**
	 *
	 * @param adminDetails The admin data(retrieved from eip)
	 * @param password The password passed to us through the eip url.
	 */
	protected Admin resolveSsoAdministrator(Admin adminDetails, byte[] password) {
		Admin admin;
		if (null != password) {
			FwAdminCredentialsProvider credentialsProvider = createCredintialsProvider(adminDetails.getName(), new String(password).toCharArray());
			admin = authenticationPL.login(credentialsProvider).getAdmin();
		} else {
			// TODO: should we check that the EIP admin find by name is equal to the eip admin found by id?
			admin = adminPL.findAdminByName(adminDetails.getName());
		}
		return admin;
	}

	public Admin processAdminAfterSSOLogin(Admin EIPAdmin, Admin productSpecific) {
		return productSpecific;
	}

	public LoginContext<T> login(String username, String password){
		FwAdminCredentialsProvider credentialsProvider = createCredintialsProvider(username, password == null ? new char[0] : password.toCharArray());
		return login(username, password, credentialsProvider);
	}

	private FwAdminCredentialsProvider createCredintialsProvider(String userName, char[] password) {
		String loginLocation = WebUtils.getClientIpAddress(); // check if there's valid IP address in the request
		if (StringUtils.hasValue(loginLocation)) {
			return new FwAdminCredentialsProvider(userName, password, loginLocation);
		}

		loginLocation = WebUtils.getClientHostname(); // check if there's valid HOSTNAME in the request
		if (StringUtils.hasValue(loginLocation)) {
			return new FwAdminCredentialsProvider(userName, password, loginLocation);
		}

		return new FwAdminCredentialsProvider(userName, password);
	}

	public LoginContext<T> login(String username, String password, FwAdminCredentialsProvider credentialsProvider){
		LoginContext<T> loginContext = authenticationPL.login(credentialsProvider);
		Admin admin = loginContext.getAdmin();

		if (admin == null){
			return loginContext;
		}
		// The Admin object keeps the password only at runtime, for the
		// current session.
		admin.setCurrentSessionPassword(password);

		switchLoginUser(admin);

		if (admin.getPasswordChangeFlag() != UserChangePasswordType.PASSWORD_CHANGE_REQUIRED) {
			initJSFSessionStructures(admin);
		} else {
			userMenusConfig = new MenusConfig();
		}

		return loginContext;
	}
    

	/*
	 * Initialize the JSF session structures (includes the profile manager and
	 * the user menu configuration).
	 */
	public Admin initJSFSessionStructures(Admin admin) {
		// get profles to load
        initProfileManagerSession(admin);
        // Retrieve the users custom admin menu configuration
        MenusManager menuManager = BeanFactoryExporter.getBean(MenusManager.getBeanName(), MenusManager.class);
        userMenusConfig = menuManager.getMenu(WebSession.getCurrentAdmin()) ;

        // Resolve the user's landing page
        calculateLandingPage();
		return admin;
	}

	public boolean reloadAdmin(Admin currentAdmin){
		Admin newAdmin = adminPL.findAdminById(currentAdmin.getId());
		if (newAdmin == null) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "login_error_message_user_not_active_error", null, null);
			return false;
		}
		switchLoginUser(newAdmin);
		if(profileManager != null) {
			profileManager.setAdmin(newAdmin);
		}
		return true;
	}

	/**
	 * @return false when no user is logged in or the user must change the
	 *         password first, otherwise true
	 */
	public boolean getIsUserLoginValid() {
		Admin admin = getLoginUser();
		if (admin == null) {
			return false;
		}
		if (Integer.valueOf(1).equals(admin.getUserType()) && admin.getPasswordChangeFlag().equals(UserChangePasswordType.PASSWORD_CHANGE_REQUIRED)){
			return false;
		}

		if (admin.getProfile() == null) {
			initProfileManagerSession(admin);
		}

		return true;
	}

	public Admin initProfileManagerSession(Admin admin){
		if (profileManager != null) {
        	admin = profileManager.initSession(admin);
			switchLoginUser(admin);
        }
		return admin;
	}

	/**
	 * The method logins a user. specifically used to login to the user by a new browser tab,
	 * which includes pivot and pp options were user might choose to login on a new browser tab.
	 * @param userName - the user name of the user to new login to
	 * @param pageId - the page id to display, used to evaluate its URI against the user menu
	 * @return a the page uri to display or null if was failure to login
	 */
	public String loginAndGetPageURI(String userName, String pageId){
		if (userName == null || pageId == null){
			return null;
		}

		Admin loginUser = WebSession.getCurrentAdmin();
		if (loginUser != null && loginUser.getName().equals(userName)){
			// already has a user with that name
			return getPageURIFromMenu(pageId);
		}

		Admin admin = adminPL.findAdminByName(userName);
		if (admin == null){
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "login_error_message_user_not_found_error", null, null);
			return null;
		}

		switchLoginUser(admin);

		// Retrieve the users custom admin menu configuration
		MenusManager menuManager = BeanFactoryExporter.getBean(MenusManager.getBeanName(), MenusManager.class);
		this.userMenusConfig = menuManager.getMenu(admin);

		return getPageURIFromMenu(pageId);
	}

	private String getPageURIFromMenu(String pageId){
		if (userMenusConfig == null){
			return null;
		}

		String pageURI = null;
		DisplayableElement element = userMenusConfig.getElementById(pageId);
		if (element != null && element instanceof Page){
			Page page = (Page)element;
			pageURI = page.getURI();
		}

		return pageURI;
	}

	public Map<String, String> calculateLandingPage() {
        Map<String, String> result = landingPageCalculator.calculateLandingPage(WebSession.getCurrentAdmin(), userMenusConfig);
        for (Map.Entry<String, String> e : result.entrySet()) {
        	 WebUtils.getCurrentSession(true).setAttribute(e.getKey(), e.getValue());
        }
        return result;
	}

	/**
	 * Calculates the landing page and returns its page id.
	 */
	public String getLandingPageForDoubleSession() {
		Map<String, String> landingPageMap = calculateLandingPage();
		return landingPageMap.get("landingPageId");
	}


	public static String getBeanName() {
		return BEAN_NAME;
	}

	/**
	 * Delegator method
	 * @return the current loged on admin
	 */
	public Admin getLoginUser() {
		return WebSession.getCurrentAdmin();
	}

	public MenusConfig getUserMenusConfig() {
		return userMenusConfig;
	}

	public String getLandingPageId() {
		String landingPageId = "mainOverviewPage";
		Admin loginUser = WebSession.getCurrentAdmin();
		if (loginUser != null && loginUser.getLandingPage() != null && !"".equals(loginUser.getLandingPage().trim())) {
			landingPageId = loginUser.getLandingPage();
		}
		return landingPageId;
	}

    public String getLandingPageURI() {
        String landingPageURI = "overviewPages/generalOverview.jsf";
        String landingPageId = getLandingPageId();
        Page page = (Page) userMenusConfig.getElementReference().get(landingPageId);
        if (page != null) {
            landingPageURI = page.getURI();
            landingPageURI =  landingPageURI.replace(".jsp", ".jsf");
        }
        return landingPageURI;
    }

	public Profile getLoggedOnUserProfile() {
		Admin admin = getLoginUser();
		if (admin == null) {
			return null;
		}
		return admin.getProfile();
	}

	public String logoff() {
		// Administrator invalidation logic
        authenticationPL.logoff();

        WebSession.destroy();
        userMenusConfig = null;

        // clear session cache
        HttpSession session = WebUtils.getCurrentSession(false);
        if (session != null) {
        	session.invalidate();
        }

		return "success";
	}

	/**
	 * Tells whether the current session was originated from an SSO request.
	 */
	public Boolean isCurrentSessionWasOriginatedFromSSORequest() {
		return WebUtils.isCurrentSessionWasOriginatedFromSSORequest();
    }

	public void setUserMenusConfig(MenusConfig userMenusConfig) {
		this.userMenusConfig = userMenusConfig;
	}

    public static <K extends Admin> BBSessionContext<K> getBBSessionContextInstance() {
        @SuppressWarnings("unchecked")
        BBSessionContext<K> bb = ((BBSessionContext<K>) BeanFactoryExporter.getBean(BBSessionContext.getBeanName(), BBSessionContext.class));
        return bb;
    }

}

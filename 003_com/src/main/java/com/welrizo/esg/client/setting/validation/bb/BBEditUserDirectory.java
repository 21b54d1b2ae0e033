/*
 * Backs the page that edits one user directory, which can be an LDAP server (ibm, microsoft or
 * generic), a recipient file of email and password pairs, or an ESMTP server. getUserDirectoryDTO
 * loads the DTO lazily, by a remembered uid or by a request parameter, and for recipient files it
 * also attaches the addresses. changeType swaps the server sub-object and parks the one being left
 * in backupServers, so switching back restores it. recipientList is the displayed view of the file
 * server's address list: search narrows it, upload replaces it, and enterAddress and removeAddress
 * rebuild it. updateOrCreate creates or updates through UserDirectoryPL, shows the messages from
 * its user context, and then picks a navigation outcome from fromPage or sendPage.
 */
package com.welrizo.esg.client.setting.validation.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.components.breadcrumbs.BreadCrumbsUtils;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.login.bb.BBCheckRolePermission;
import com.welrizo.esg.client.setting.pem.bb.BBPemManagementAdmin;
import com.welrizo.esg.client.setting.system.bb.BBDomainBasedDelivery;
import com.welrizo.esg.client.setting.trafficShaping.bb.BBTrafficShaping;
import com.welrizo.esg.client.setting.validation.presentation.UserDirectoryPL;
import com.welrizo.esg.client.validation.bb.BBUpdateRcptValidationConfig;
import com.welrizo.esg.common.factory.ConfigSecurityUtil;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.validation.dto.Address;
import com.welrizo.esg.common.setting.validation.dto.EsmtpServer;
import com.welrizo.esg.common.setting.validation.dto.FlatFileServer;
import com.welrizo.esg.common.setting.validation.dto.LDAPServer;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.esg.server.util.ExportUtils;
import com.welrizo.esg.utils.AddressUtils;
import com.welrizo.esg.utils.BasicContentFormatValidator;
import com.welrizo.esg.utils.ContentFormatValidator;
import com.welrizo.esg.utils.SecurityUtils;
import com.welrizo.esg.utils.UploadFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;
import org.richfaces.model.selection.SimpleSelection;

/**
 * Every listed view is mapped under CLEANABLE_VIEW_SELF, the view name for which clean(Set,
 * String) queues this bean instead of resetting it at once.
 */
@ViewMappings( { @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/setting/validation/editUserDirectory.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/setting/pem/pemadmin.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBEditUserDirectory extends BaseBB implements Cleanable {

	private static Logger logger = Logger.getLogger(BBEditUserDirectory.class);

	// Presentation layer that performs create, update, load and export. After each call, its user
	// context carries the failure flag and the messages that readMessage shows.
	private UserDirectoryPL userDirectoryPL;

	// Server type in effect before the latest changeType. That method files the current server
	// object under this key before it switches, and getUserDirectoryDTO sets it when it loads a
	// directory.
	private String oldType;

	private UploadedFile _upFile; // when add ,upload file

	private String enterEmail; // when add, enter email

	private String enterPassword; // enter password

	// Loaded lazily by getUserDirectoryDTO. Null means the next access loads it again, which
	// synchronize and clean both rely on.
	private UserDirectoryDTO userDirectoryDTO;

	// Selection keys are read as Integer row indexes by removeAddress and checkAddressSelect.
	private SimpleSelection selection = new SimpleSelection();

	private ArrayList<Address> selectedAddresses = new ArrayList<Address>();

	// Only checkAddressSelect turns this false, when at least one selected key resolves to an
	// address. Removal and clean set it back to true.
	private boolean removeButtenDisable = true;

	// Upper bound on address lines. It is shared by the upload parser and by the manual add in
	// enterAddress.
	private static final int MAX_LINE = 70000;

	// True while recipientList holds search results instead of the full list. viewAllPermitEmail
	// and clean reset it.
	private boolean permitEmailIsSearch = false;

	private String enterSearchPermitEmail;

	// Rows shown in the recipient table. Null means getRecipientList rebuilds it from the file
	// server's addresses on the next access.
	private List<Address> recipientList;

    // Uid remembered by synchronize. While it is non-null it overrides the userDirectoryUid
    // request parameter in getUserDirectoryDTO, and only clean or setCurrentUdId clear it.
    private String currentUdId;

	// -1 means no import result to show. upload sets it to 0 or 1 from the parser's return value,
	// and every edit action resets it to -1.
	public int importResult = -1;

	public String importSummary = "";

	// Base log name. getImportLogFile prefixes it with the logged-in admin's name, so each admin
	// gets a separate import log.
	private final String importLogFile = "userDirectory_import.log";

	// Matches one or more spaces or tabs, the separator between the email and the password on an
	// uploaded line.
	private static final String regex = "( |\\t)+";

	// Replaces the DTO's connection test message with a fixed HTML string. testUDAddressListener
	// does the same for the address test message.
	public void testUDConnectionListener(ActionEvent event) {
		this.userDirectoryDTO.setTestConnectionMesssage("");
		this.userDirectoryDTO.setTestConnectionMesssage("<font color=red>This is a test UDConnection message</font>");
	}
	
	public void testUDAddressListener(ActionEvent event) {
		this.userDirectoryDTO.setTestAddressMesssage("");
		this.userDirectoryDTO.setTestAddressMesssage("<font color=red>This is a test UDAddress message</font>");
	}
	
	// Builds the list once and caches it, and returns an empty list when there is no file server
	// or no address list. The Address objects are the file server's own, not copies, so the
	// password changes made here also change the DTO's entries. Read-only users see blank
	// passwords. For other users, a dirty password is first taken from the disguise field, and a
	// still-encrypted one is decrypted once and gets a fresh disguise.
	public List<Address> getRecipientList() {
		if(this.recipientList == null)
		{
			this.recipientList = new ArrayList<Address>();
			if( userDirectoryDTO.getFileServer() != null && 
					userDirectoryDTO.getFileServer().getAddresses() != null) {
				List<Address> list = userDirectoryDTO.getFileServer().getAddresses();
	
				try {
					BBCheckRolePermission bb = ((BBCheckRolePermission) FacesUtils.getManagedBean("BBCheckRolePermission"));
					// Read-only status is read once from the role bean and applies to every
					// address in this pass.
					boolean readOnly = bb.getIsReadOnly();
					for(Address a:list) {
						if (readOnly) {   // hide password for perm
						    a.setPassword("");
						}
						else {
						    // A dirty password is replaced by the disguise field's value before
						    // the decrypt check runs.
						    if (a.isPasswordDirty()) {	    
							a.setPassword(a.getDisguisePassword());
						    }
						    // The decrypted flag stops a plain password from being decrypted again
						    // when the list is rebuilt after viewAllPermitEmail nulls it.
						    if (!a.isPasswordDecrypted()) {
						    	String decryptContent = ConfigSecurityUtil.decryptContentWithKey(a.getPassword());
						    	a.setPassword(decryptContent);
							String disguisePassword = "";
							try {
								disguisePassword = SecurityUtils.createDisguisePassword(decryptContent);
							} catch (Exception e) {
								logger.error("Creating RecipientList disguisePassword failed!",e);
								disguisePassword = "";
							}
						    	a.setDisguisePassword(disguisePassword);
						    	a.setPasswordDirty(false);
						    	a.setPasswordDecrypted(true);
						    }
						}
						this.recipientList.add(a);
					}
				}
				catch (Throwable e) {
					
					// Any failure ends the loop. The cached list still holds every address.
					logger.error(e, e);
					this.recipientList = new ArrayList<Address>(list);
				}
			}
		}
		return recipientList;
	}

	public void setRecipientList(List<Address> recipientList) {
		this.recipientList = recipientList;
	}

	public String getEnterSearchPermitEmail() {
		return enterSearchPermitEmail;
	}

	public void setEnterSearchPermitEmail(String enterSearchPermitEmail) {
		this.enterSearchPermitEmail = enterSearchPermitEmail;
	}

	public boolean isPermitEmailIsSearch() {
		return permitEmailIsSearch;
	}

	public void setPermitEmailIsSearch(boolean permitEmailIsSearch) {
		this.permitEmailIsSearch = permitEmailIsSearch;
	}

	public UploadedFile get_upFile() {
		return _upFile;
	}

	public void set_upFile(UploadedFile file) {
		_upFile = file;
	}

	private HashMap<String, Object> backupServers = new HashMap<String, Object>();

	private String fromPage;
	
	private String sendPage;

	public String getEnterEmail() {
		return enterEmail;
	}

	public void setEnterEmail(String enterEmail) {
		this.enterEmail = enterEmail;
	}

	public String getEnterPassword() {
		return enterPassword;
	}

	public void setEnterPassword(String enterPassword) {
		this.enterPassword = enterPassword;
	}

	public String getOldType() {
		return oldType;
	}

	public void setOldType(String oldType) {
		this.oldType = oldType;
	}

	public UploadedFile getUpFile() {
		return this._upFile;
	}

	public void setUpFile(UploadedFile file) {
		this._upFile = file;
	}

	// For a null view name, CLEANABLE_VIEW_SELF or CLEANABLE_VIEW_SAME_MODULE, the bean is only
	// added to the queue. Any other view name resets it at once.
	public void clean(Set<Cleanable> queue, String view) {
		if (view == null || view.equals("CLEANABLE_VIEW_SELF")
				|| (view != null && view
						.equals("CLEANABLE_VIEW_SAME_MODULE")))
			queue.add(this);
		else
			clean();

	}

	// clearFile must run before userDirectoryDTO is nulled, because it finds the address file
	// through the current DTO. Called afterwards, getUserDirectoryDTO would load a fresh DTO
	// instead. fromPage, sendPage, selection and the import fields are not reset here.
	public void clean() {
		clearFile();
		backupServers.clear();
		userDirectoryDTO = null;
		oldType = null;
		_upFile = null;
		enterEmail = null;
		enterPassword = null;
		removeButtenDisable = true;
		permitEmailIsSearch = false;
		enterSearchPermitEmail = null;
		recipientList = null;
		currentUdId = null;
		selectedAddresses.clear();
	}

	// Deletes the stored contents of the uploaded file and the file server's address file on disk.
	// When userDirectoryDTO is null, the getter call can load a DTO first.
	public void clearFile() {
		if (_upFile != null) {
			_upFile.getStorageStrategy().deleteFileContents();
		}
		UserDirectoryDTO dto = getUserDirectoryDTO();
		if (dto != null && dto.getFileServer() != null) {
			File addressesFile = dto.getFileServer().getAddressFile();
			if (addressesFile != null) {
				addressesFile.delete();
			}
		}
	}

	// Accepts only text/plain uploads. The parser receives the stream, the MAX_LINE limit, the
	// per-admin log path and a UserDirectoryValidator, and a negative return means the file is
	// rejected. On success the uploaded addresses replace the file server's list entirely and also
	// become the displayed list. Any exception, including a missing content type, ends with the
	// generic invalid-file message and importResult -1.
	public String upload() {
		importResult = -1;
		if (_upFile != null) {
			try {
				String type = this._upFile.getContentType();
				if (type.equals("text/plain")) {
					List<String> parsedData = new ArrayList<String>();

					int ret = UploadFileUtils.parseUploadFile(_upFile
							.getName(), _upFile.getInputStream(), parsedData,
							MAX_LINE, getImportLogFile(),
							getContentFormatValidator());

					// Only return values 0 and 1 are copied to importResult. Any other
					// non-negative value still imports the addresses, but leaves importResult at
					// -1.
					if (ret >= 0) {
						if (ret == 0) {
							importResult = 0;
						} else if (ret == 1) {
							importResult = 1;
						}
						// The first parsed entry is the summary and the rest are address lines.
						// For example, 3 entries give a summary and 2 lines, and an empty result
						// gives no lines.
						int len = parsedData.size();
						String[] addresses_upload = new String[len];
						if (len > 0) {
							importSummary = parsedData.remove(0);
							addresses_upload = new String[len - 1];
							parsedData.toArray(addresses_upload);
						}

						List<Address> temp = new ArrayList<Address>();
						List<Address> addresses = new ArrayList<Address>();

						for (String value : addresses_upload) {
							String[] addressAndPasswords  = value.split(regex);
							String password = "";
							String email = "";
							if(addressAndPasswords != null && addressAndPasswords.length > 0){
								email = addressAndPasswords[0];
								if(addressAndPasswords.length > 1){
									password = addressAndPasswords[1].trim();
								}
								addresses.add( new Address(email, password));
								// Separate Address objects go to the DTO list and to the display
								// list, so the two lists do not share entries.
								temp.add(new Address(email, password));//do not encrypt the password
							}
						}
						UserDirectoryDTO dto = getUserDirectoryDTO();
						if (dto != null && dto.getFileServer() != null) {
							dto.getFileServer().setAddresses(addresses);
						}
						this.recipientList.clear();
						this.recipientList = temp;
						return "success";
					} else {
						FacesMessageUtil.addMessageToContext(
								FacesMessage.SEVERITY_ERROR,
								"error_validationserver_file_invalid", null,
								null);
						return "fail";
					}
				} else {
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"error_validationserver_file_invalid", null, null);
					return "fail";
				}

			} catch (Exception e) {
				FacesMessageUtil
				.addMessageToContext(
						FacesMessage.SEVERITY_ERROR,
						"error_validationserver_file_invalid", null,
						null);

				importResult = -1;
				return "fail";
			}
		} else {
			FacesMessageUtil
					.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"error_policy_rule_exception_import_empty", null,
							null);
			return "fail";
		}
	}

	// Exact, case-sensitive comparison of emails that stops at the first match. email must not be
	// null, because equals is called on it.
	public boolean duplicateAddressCheck(String email, List<Address> addresses) {
		boolean result = false;
		for (Address address : addresses) {
			if (email.equals(address.getEmail())) {
				result = true;
				break;
			}
		}
		return result;
	}

	// Checks run in order: duplicate email, MAX_LINE limit, then password strength when strong
	// passwords are enforced. On any rejection the entered email and password are kept for
	// correction. The limit is checked against the full address list.
	public String enterAddress() {
		setImportResult(-1);
		if (enterEmail != null) {
			UserDirectoryDTO dto = getUserDirectoryDTO();
			List<Address> addresses = null;
			if (dto != null && dto.getFileServer() != null) {
				addresses = dto.getFileServer().getAddresses();
				if (addresses == null) {
					addresses = new ArrayList<Address>();
				}
				if (duplicateAddressCheck(enterEmail, addresses)) {
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_WARN,
							"error_validationserver_label_email_exists", null,
							null);
					return "";
				}
				// The Address is built before the limit and strength checks, but it is added only
				// after every check passes.
				Address a = new Address(enterEmail, enterPassword);
				// With >=, a list that already holds 70000 entries rejects the next one.
				if (addresses.size() >= MAX_LINE) {
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"error_validationserver_recipient_add_fail_byond_max_line",
							null, null);
					return "";
				}

				if (this.getUserDirectoryDTO().isEnforceStrong()
						&& !SecurityUtils
								.verfityPasswordStrong(this.enterPassword)) {
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"error_enforce_password_weak_password", null, null);
					return "";
				}

				addresses.add(a);
				// The display is rebuilt as a copy of the full list, so an active search filter
				// disappears from the table even though permitEmailIsSearch stays set.
				recipientList = new ArrayList<Address>(addresses);
			}
			if (dto != null) {
				dto.getFileServer().setAddresses(addresses);
			}
			// The input fields are cleared only after a successful add, so the form is empty for
			// the next entry.
			enterEmail = null;
			enterPassword = null;
		}

		return "success";
	}

	// Selected keys are indexes into the displayed recipientList, which may be filtered by a
	// search. They are turned into emails, and every entry in the file server's list with one of
	// those emails is dropped. For example, with full list [a, b, c] and filtered view [b, c], key
	// 1 removes c. Afterwards the display shows the whole remaining list.
	public String removeAddress() {
		Iterator<Object> iterator = getSelection().getKeys();
		List<Integer> keys = new ArrayList<Integer>();
		while (iterator.hasNext()) {
			Integer key = (Integer) iterator.next();
			keys.add(key);
		}
		UserDirectoryDTO dto = getUserDirectoryDTO();
		List<Address> addresses = null;
		// Used as a set of the emails to delete; the values are unused placeholders.
		Map<String,String> removeTemp = new HashMap();
		// temp selected element must be deleted
		if(recipientList != null && recipientList.size() > 0)
		{
			for(int i =0 ; i <recipientList.size();i++){
				if(keys.contains(i)){
					logger.info("this address will be deleted" + recipientList.get(i).getEmail());
					removeTemp.put(recipientList.get(i).getEmail(),"");
				}
			}
			// keep only the unselected addresses and rebuild recipientList from them
			if (dto != null && dto.getFileServer() != null) {
				addresses = dto.getFileServer().getAddresses();
				
				if (addresses != null && addresses.size() > 0) {
					ArrayList<Address> temp = new ArrayList<Address>();
					for (int i =0 ; i < addresses.size(); i++) {
						if(!removeTemp.containsKey(addresses.get(i).getEmail())){
							temp.add(addresses.get(i));
							logger.info("this address is not deleted" + addresses.get(i).getEmail());
						}else{
							logger.info("this address is deleted" + addresses.get(i).getEmail());
						}
					}
					addresses = temp;
				}
				dto.getFileServer().setAddresses(addresses);
				// The existing list object is emptied and refilled instead of replaced.
				recipientList.clear();
				// The selection is cleared because the old row indexes no longer match the rebuilt
				// rows.
				selection.clear();
				if(addresses != null){
					for(Address a :addresses){
						this.recipientList.add(a);
					}
				}
				removeButtenDisable = true;
				
			}
		}
		else
		{
			logger.warn("this recipient list should not be null");
		}
		return "success";
	}

	// Prefers the addresses already held by the file server and loads them through the PL by uid
	// only when there are none. Returns null when neither source yields a list.
	public List<Address> getFileUserDirectoryAddresses() {
		FlatFileServer server = userDirectoryDTO.getFileServer();
		List<Address> addresses = null;
		if (server != null) {
			addresses = server.getAddresses();
		}
		if (addresses == null && userDirectoryDTO.getUid() != null) {
			// get addresses of flatfileserver information but except the
			// password
			addresses = this.getUserDirectoryPL().getAddressesInFileUByUid(
					userDirectoryDTO.getUid());
		}
		return addresses;
	}

	// The form has already written the new type into the DTO, while oldType still holds the
	// previous one. The previous server object is filed under its type, and the new type's object
	// is restored from that backup or created with defaults. Example: recipientfile to microsoft
	// to recipientfile saves the file server, builds a new LDAP server with the Microsoft filter,
	// then restores the saved file server with its addresses. Each LDAP type has its own backup
	// key.
	public String changeType() {
		if (oldType != null && !oldType.equals("")) {
			if (judgeLdap(oldType))
				backupServers.put(oldType, getUserDirectoryDTO()
						.getLdapServer());
			else if (oldType.equals("recipientfile"))
				backupServers.put(oldType, getUserDirectoryDTO()
						.getFileServer());
			else if (oldType.equals("esmtp"))
				backupServers.put(oldType,getUserDirectoryDTO()
					.getEsmtpServer());
		}

		if (judgeLdap(getUserDirectoryDTO().getServerType())) {
			if (backupServers.get(getUserDirectoryDTO().getServerType()) != null) {
				getUserDirectoryDTO().setLdapServer(
						(LDAPServer) backupServers.get(getUserDirectoryDTO()
								.getServerType()));
			} else {
				// A new LDAP server gets the default cache and mirror timeouts, the maximum cache
				// entry value from PropertiesFactory and the default port. Only microsoft and
				// generic also get a validation filter; ibm gets none here.
				LDAPServer ldapServer = new LDAPServer();
				ldapServer.setCacheTimeout(LDAPServer.CACHETIMEOUT_DEFAULT);
				ldapServer.setMirrorTimeout(LDAPServer.CACHETIMEOUT_DEFAULT);
				ldapServer.setMaxCacheEntry(PropertiesFactory
						.getMaxInfo("000002MaxCacheEntry"));
				ldapServer.setPort(LDAPServer.PORT_DEFAULT);
				if (getUserDirectoryDTO().getServerType().equals("microsoft")) {
					ldapServer
							.setValidationFilter(LDAPServer.FILTER_MCRISOFT);
				} else if (getUserDirectoryDTO().getServerType().equals(
						"generic")) {
					ldapServer
							.setValidationFilter(LDAPServer.FILTER_GNERIC);
					ldapServer.setMailField(LDAPServer.FILTER_GNERIC_MAIL_FIELD);
				}
				getUserDirectoryDTO().setLdapServer(ldapServer);
			}

		} else if (getUserDirectoryDTO().getServerType().equals("recipientfile")) {

			if (backupServers.get(getUserDirectoryDTO().getServerType()) != null) {
				getUserDirectoryDTO().setFileServer(
						(FlatFileServer) backupServers.get(getUserDirectoryDTO()
								.getServerType()));
			} else {
				getUserDirectoryDTO().setFileServer(new FlatFileServer());
			}
		}else if(getUserDirectoryDTO().getServerType().equals("esmtp"))
		{
			if (backupServers.get(getUserDirectoryDTO().getServerType()) != null) {
				getUserDirectoryDTO().setEsmtpServer(
						(EsmtpServer) backupServers.get(getUserDirectoryDTO()
								.getServerType()));
			} else {
				EsmtpServer esmtpServer = new EsmtpServer();
				// The ESMTP default cache timeout reuses the LDAP constant.
				esmtpServer.setCacheTimeout(LDAPServer.CACHETIMEOUT_DEFAULT);
				esmtpServer.setMaxCacheEntry(PropertiesFactory
						.getMaxInfo("000002MaxCacheEntry"));
				getUserDirectoryDTO().setEsmtpServer(esmtpServer);
			}
		}
		// Records the new type so that the next change backs up this type's server.
		oldType = getUserDirectoryDTO().getServerType();
		return "success";
	}
	
	/**
	 * Remembers the uid of the current user directory and drops the loaded DTO,
	 * so that it is loaded again on the next access.
	 * 
	 * @param event
	 */
	public void synchronize(ActionEvent event) {
		if(this.userDirectoryDTO != null) {
		    this.currentUdId = this.userDirectoryDTO.getUid();
		    this.userDirectoryDTO = null;
		}
	}

	public void setUserDirectoryPL(UserDirectoryPL userDirectoryPL) {
		this.userDirectoryPL = userDirectoryPL;
	}

	public UserDirectoryPL getUserDirectoryPL() {
		return this.userDirectoryPL;

	}

	// Case-insensitive match against the three LDAP flavours. type must not be null.
	private boolean judgeLdap(String type) {
		boolean result = false;
		if (type.equalsIgnoreCase("ibm")
				|| type.equalsIgnoreCase("microsoft")
				|| type.equalsIgnoreCase("generic")) {
			result = true;
		}
		return result;

	}

	public void setUserDirectoryDTO(UserDirectoryDTO userDirectoryDTO) {
		this.userDirectoryDTO = userDirectoryDTO;
	}

	// On every call it first records the previous view in fromPage when that view is the end-user
	// authentication page or the recipient validation page; nothing here clears fromPage. When no
	// DTO is held, it uses currentUdId, or failing that the userDirectoryUid request parameter.
	// With neither, an empty DTO starts create mode. A loaded recipient-file directory gets its
	// addresses attached, unless they are null or the PL context failed, in which case the PL
	// messages are shown.
	public UserDirectoryDTO getUserDirectoryDTO() {
		if (JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance()
				.getExternalContext()) != null) {
			String oldViewId = JavascriptUtils.getOldViewId(FacesContext
					.getCurrentInstance().getExternalContext());
			if (oldViewId
					.equals("/pages/setting/pem/updateenduserauthconfig.jsp")
					|| oldViewId
							.equals("/pages/validation/updatercptvalidationconfig.jsp"))
				this.fromPage = JavascriptUtils.getOldViewId(FacesContext
						.getCurrentInstance().getExternalContext());
		}
		if (this.userDirectoryDTO == null) {
			String uid = FacesUtils.getParameter("userDirectoryUid");
			if(this.currentUdId != null) {
			    uid = this.currentUdId;
			}
			if (uid == null) {
				this.userDirectoryDTO = new UserDirectoryDTO();
			} else {
				BBUserDirectories userDirectory = (BBUserDirectories) FacesUtils
						.getManagedBean("BBUserDirectories");
				// If the directories bean returns null, the field stays null and the next call
				// tries to load again.
				this.userDirectoryDTO = userDirectory.getUserDirectoryDTO(uid);

				if (this.userDirectoryDTO != null) {
					this.setOldType(this.userDirectoryDTO.getServerType());
					if (this.userDirectoryDTO.getServerType().equals(
							"recipientfile")) {
						List<Address> addresses = getFileUserDirectoryAddresses();
						if (addresses != null
								&& !getUserDirectoryPL().getUserContext()
										.isFailed()) {
							this.userDirectoryDTO.getFileServer().setAddresses(
									addresses);
						} else {
							readMessage();
						}
					}
				}
			}
		}
		return this.userDirectoryDTO;
	}

	public void setRowsChecked(int rows) {

	}

	/**
	 * this method used create or update depend on its UID is null or not
	 * @return
	 */
	public String updateOrCreate() {
		importResult = -1;
		BBPemManagementAdmin bbPemManagementAdmin = (BBPemManagementAdmin) FacesUtils
				.getManagedBean("BBPemManagementAdmin");
		// Marks the PEM admin list for refresh before the save is attempted, so the mark is set
		// even when the save fails.
		bbPemManagementAdmin.setUpdateUserDirectoryList(true);
		String result = null;
		String uid = getUserDirectoryDTO().getUid();
		// A null uid means create and any other uid means update. A server type matching none of
		// the three branches leaves result null, and null is returned as is.
		if (uid == null) {
			if (this.getUserDirectoryDTO().isLdap())
				result = createLdap();
			else if (this.getUserDirectoryDTO().getServerType().equals(
					"recipientfile")) {
				result = createFileServer();
			} else if (this.getUserDirectoryDTO().getServerType().equals(
			"esmtp")) {
				result = createEsmtpServer();
			}
		} else {
			if (this.getUserDirectoryDTO().isLdap())
				result = updateLdap();
			else if (this.getUserDirectoryDTO().getServerType().equals(
					"recipientfile")) {
				result = updateFileServer();
			} else if (this.getUserDirectoryDTO().getServerType().equals(
			"esmtp")) {
				result = updateEsmtpServer();
			}
		}
		// On success, navigation is chosen in this order: the breadcrumb back page ("*1*"), then
		// the recorded fromPage, then the recorded sendPage, and otherwise the plain "success"
		// outcome.
		if ("success".equals(result)) {
			if (BreadCrumbsUtils.doesBackPageExist())
				return "*1*";
			else if (this.fromPage != null && !this.fromPage.trim().equals("")) {
				if (this.fromPage.equals("/pages/setting/pem/updateenduserauthconfig.jsp")) {
					if (FacesUtils.getSession().getAttribute("EndUserAuthenticationDTO_uid") == null) {
						return "PageAddPEMAuthentication";
					} else {
						return "PageAddPEMAuthenticationToEdit";
					}
				} else if (this.fromPage
						.equals("/pages/validation/updatercptvalidationconfig.jsp")) {
					BBUpdateRcptValidationConfig bb = (BBUpdateRcptValidationConfig) FacesUtils
							.getManagedBean("BBUpdateRcptValidationConfig");
					if (bb != null
							&& bb.getRcptValidationConfigDTO() != null
							&& bb.getRcptValidationConfigDTO().getUid() == null) {
						return "fromRecipientValidationAddPage";
					} else {
						return "fromRecipientValidationPage";
					}
				}
			}
			
			if (sendPage != null && !sendPage.trim().equals("")) {
				if (this.sendPage != null && this.sendPage.equals("/pages/setting/system/editUDBasedDelivery.jsp")) {
					BBDomainBasedDelivery bb = (BBDomainBasedDelivery) FacesUtils.getManagedBean("BBDomainBasedDelivery");
					if (bb != null && bb.getUdDTO() != null && bb.getUdDTO().getUid() == null) {
						return "fromUDDeliveryAddPage";
					} else {
						return "fromUDDeliveryPage"; 
					} 
				} else if (this.sendPage.equals("/pages/setting/trafficShaping/trafficShapingGroupForm.jsp")) {
					BBTrafficShaping bb = (BBTrafficShaping) FacesUtils.getManagedBean("BBTrafficShaping");
					// Clearing that bean's user directory list lets the traffic shaping form pick
					// up the saved directory.
					bb.setUserDirectoryList(null);
					return "fromTrafficShapingEditPage";
				}
			}
			
			return result;
		} else {
			return result;
		}
	}

	// A dirty password is first replaced by the disguise field's value, and then the DTO is sent
	// to the PL. The context's failure flag decides between "failure", with messages shown, and
	// "success".
	private String updateLdap() {
		if(this.userDirectoryDTO.getLdapServer().isPasswordDirty()) {
			this.userDirectoryDTO.getLdapServer().
			setPassword(this.userDirectoryDTO.getLdapServer().getDisguisePassword());
		}
		this.getUserDirectoryPL().updateLdapUserDirectory(getUserDirectoryDTO());
		if (this.getUserDirectoryPL().getUserContext().isFailed()) {
			readMessage();
			return "failure";
		} else {
			return "success";
		}
	}

	// Same password handling and result mapping as updateLdap, but it creates the directory
	// instead of updating it.
	private String createLdap() {
		if(this.userDirectoryDTO.getLdapServer().isPasswordDirty()) {
			this.userDirectoryDTO.getLdapServer().
			setPassword(this.userDirectoryDTO.getLdapServer().getDisguisePassword());
		}
		this.getUserDirectoryPL().createLdapUserDirectory(getUserDirectoryDTO());
		if (this.getUserDirectoryPL().getUserContext().isFailed()) {
			readMessage();
			return "failure";
		} else {
			return "success";
		}
	}


	// Sends the DTO for update and maps the context's failure flag to "failure", with messages
	// shown, or "success".
	private String updateEsmtpServer() {
		this.getUserDirectoryPL().updateEsmtpUserDirectory(getUserDirectoryDTO());
		if (this.getUserDirectoryPL().getUserContext().isFailed()) {
			readMessage();
			return "failure";
		} else {
			return "success";
		}
	}
	// Same as updateEsmtpServer, but it creates the directory.
	private String createEsmtpServer() {
		this.getUserDirectoryPL().createEsmtpUserDirectory(getUserDirectoryDTO());
		if (this.getUserDirectoryPL().getUserContext().isFailed()) {
			readMessage();
			return "failure";
		} else {
			return "success";
		}
	}
	// Requires at least one address, with "Recipient List" filled into the required-field message.
	// When strong passwords are enforced, every password must pass, and the first weak one stops
	// the check with an error.
	private boolean validateFileUserDirectory(){
		List<Address> addresses = getUserDirectoryDTO().getFileServer().getAddresses();
		String[] params =  {"Recipient List"};
		if(addresses == null || addresses.size() == 0){
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_rcptvalidation_export_required", params, null, null);
			return false;
		}
		if(this.getUserDirectoryDTO().isEnforceStrong()){
			for(Address address : addresses){
				if(!SecurityUtils.verfityPasswordStrong(address.getPassword())){
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
							"error_save_recipient_list_weak_password", null, null);
					return false;
				}
			}
		}
		return true;

	}

	// Validation runs first; on failure the PL is not called and only the validation message is
	// shown.
	private String createFileServer() {
		if (!this.validateFileUserDirectory()) {
			return "failure";
		}
		this.getUserDirectoryPL().createFileUserDirectory(getUserDirectoryDTO());
		if (this.getUserDirectoryPL().getUserContext().isFailed()) {
			readMessage();
			return "failure";
		} else {
			return "success";
		}
	}

	// Same validation gate as createFileServer, then an update through the PL.
	private String updateFileServer() {
		if (!this.validateFileUserDirectory()) {
			return "failure";
		}
		this.getUserDirectoryPL().updateFileUserDirectory(getUserDirectoryDTO());
		if (this.getUserDirectoryPL().getUserContext().isFailed()) {
			readMessage();
			return "failure";
		} else {
			return "success";
		}
	}

	// Copies the messages from the PL's user context onto the page.
	private void readMessage() {
		UserContext userContext = this.userDirectoryPL.getUserContext();
		UIMessageUtils.readMessagesFromUserContext(userContext);
	}

	// The PL writes the addresses to a file by uid. On success the file is streamed as address.txt
	// and then deleted in finally, even when writing fails. responseComplete stops JSF from
	// rendering a page over the download. Both paths return "" so navigation stays on this page.
	public String exportAddressesFile() {
		File file = getUserDirectoryPL().exportAddressesFileByUid(
				getUserDirectoryDTO().getUid());
		if (file == null || getUserDirectoryPL().getUserContext().isFailed()) {
			readMessage();
			return "";
		} else {
			FacesContext context = FacesContext.getCurrentInstance();
			HttpServletResponse httpResponse = (HttpServletResponse) FacesContext
					.getCurrentInstance().getExternalContext().getResponse();
			try {
				ExportUtils.exportUDFile("address.txt", file, httpResponse);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				file.delete();
			}
			context.responseComplete();
			return "";
		}
	}

	// Marks the PEM admin list for refresh, then leaves by the breadcrumb back page when one
	// exists. Otherwise it refreshes the view and follows the same fromPage and sendPage order as
	// updateOrCreate, except that the traffic shaping bean is not reset. The default outcome is
	// "cancel".
	public String cancel() {
		// distinguish the create step , whether it is listener for create in UEA
		// list page
		BBPemManagementAdmin bbPemManagementAdmin = (BBPemManagementAdmin) FacesUtils
				.getManagedBean("BBPemManagementAdmin");
		bbPemManagementAdmin.setUpdateUserDirectoryList(true);
		if (BreadCrumbsUtils.doesBackPageExist()) {
			return "*1*";
		} else {
			FacesContext facesContext = FacesContext.getCurrentInstance();  
			Map attributes = facesContext.getViewRoot().getAttributes();  
			FacesUtils.refreshView();
			Map newAttributes = facesContext.getViewRoot().getAttributes();  
			// Only keys missing from the refreshed view root are copied over, so values already
			// present in the new root win.
			for (Object key : attributes.keySet()) {  
			 if (!newAttributes.containsKey(key)) {  
			  newAttributes.put(key, attributes.get(key));  
			 }  
			} 
			if (this.fromPage != null && !this.fromPage.trim().equals("")) {
				if (this.fromPage
						.equals("/pages/setting/pem/updateenduserauthconfig.jsp")) {
					if (FacesUtils.getSession().getAttribute("EndUserAuthenticationDTO_uid") == null) {
						return "PageAddPEMAuthentication";
					} else {
						return "PageAddPEMAuthenticationToEdit";
					}
				} else if (this.fromPage
						.equals("/pages/validation/updatercptvalidationconfig.jsp")) {
					BBUpdateRcptValidationConfig bb = (BBUpdateRcptValidationConfig) FacesUtils
							.getManagedBean("BBUpdateRcptValidationConfig");
					if (bb != null
							&& bb.getRcptValidationConfigDTO() != null
							&& bb.getRcptValidationConfigDTO().getUid() == null) {
						return "fromRecipientValidationAddPage";
					} else {
						return "fromRecipientValidationPage";
					}
				}
			}
			
			if (this.sendPage != null && !this.sendPage.trim().equals("")) {
				if (this.sendPage != null && this.sendPage.equals("/pages/setting/system/editUDBasedDelivery.jsp")) {
					BBDomainBasedDelivery bb = (BBDomainBasedDelivery) FacesUtils.getManagedBean("BBDomainBasedDelivery");
					if (bb != null && bb.getUdDTO() != null && bb.getUdDTO().getUid() == null) {
						return "fromUDDeliveryAddPage";
					} else {
						return "fromUDDeliveryPage";
					} 
				} else if (this.sendPage.equals("/pages/setting/trafficShaping/trafficShapingGroupForm.jsp")) {
					return "fromTrafficShapingEditPage";
				}
			}
			
			return "cancel";
		}
	}

	public String addServer() {
		return "success";

	}

	public String getFromPage() {
		return fromPage;
	}

	public void setFromPage(String fromPage) {
		this.fromPage = fromPage;
	}

	public void setSelection(SimpleSelection selection) {
		this.selection = selection;
	}

	public SimpleSelection getSelection() {
		return this.selection;
	}

	public void setSelectedAddresses(ArrayList<Address> selectedAddresses) {
		this.selectedAddresses = selectedAddresses;
	}

	public ArrayList<Address> getSelectedAddresses() {
		return selectedAddresses;
	}

	public void setRemoveButtenDisable(boolean removeButtenDisable) {
		this.removeButtenDisable = removeButtenDisable;
	}

	public boolean isRemoveButtenDisable() {
		return removeButtenDisable;
	}

	// Selected keys are looked up as indexes in the file server's full address list. The remove
	// button is enabled when at least one key resolves to an address.
	public String checkAddressSelect() {
		int i = 0;
		if(selection != null) {
			for (Iterator<Object> iterator = getSelection().getKeys(); iterator.hasNext();) {
				Integer key = (Integer) iterator.next();
				Address address = getUserDirectoryDTO().getFileServer().getAddresses().get(key);

				if (address != null) {
					i++;
				}
			}
		}
		
		if (i > 0) {
			removeButtenDisable = false;
		} else {			
			removeButtenDisable = true;
		}
		return "";
	}

	public String searchPermitEmail(){
		if((this.enterSearchPermitEmail != null)){
			List<Address> list = this.userDirectoryDTO
			.getFileServer().getAddresses();
			if(list == null){
				return "";
			}
			this.recipientList = new ArrayList<Address>();

			for(Address address : list){
				String email =address.getEmail().toString().toLowerCase();
				if((email.indexOf(this.enterSearchPermitEmail.toLowerCase())!=-1)){
					this.recipientList.add(address);
				}
			}
			this.enterSearchPermitEmail = null;
			this.selection.clear();
			this.permitEmailIsSearch = true;
		}
		return "";
	}

	// Nulling recipientList makes getRecipientList rebuild it from the full address list.
	public String viewAllPermitEmail(){
		this.recipientList = null;
		this.permitEmailIsSearch = false;
		return "";
	}

	public String getSendPage() {
		return sendPage;
	}

	public void setSendPage(String sendPage) {
		this.sendPage = sendPage;
	}
	
	/**
	 * Navigation back to the UD based delivery page, if that page opened this one.
	 * 
	 * @return
	 */
	public String listPage(){
		if (this.sendPage != null && this.sendPage.equals("/pages/setting/system/editUDBasedDelivery.jsp")) {
			BBDomainBasedDelivery bb = (BBDomainBasedDelivery) FacesUtils.getManagedBean("BBDomainBasedDelivery");
			// A delivery DTO without a uid means it is still being created, so navigation returns
			// to the add page instead of the edit page.
			if (bb != null && bb.getUdDTO() != null && bb.getUdDTO().getUid() == null) {
				return "fromUDDeliveryAddPage";
			} else {
				return "fromUDDeliveryPage";
			} 
		} else {
			return "success";
		}
	}
	
	// Clears sendPage, then records the previous view when it is the UD based delivery page or the
	// traffic shaping group form. Both of those lead to the same creation outcome; any other
	// origin returns "success".
	public String fromPage() {
		this.sendPage = null;
		if (JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext()) != null) {
			String oldViewId = JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext());
			if (oldViewId.equals("/pages/setting/system/editUDBasedDelivery.jsp")) {
				this.sendPage = JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext());
				return "udBasedBeliveryCreateUserDirectoryPage";
			} else if(oldViewId
					.equals("/pages/setting/trafficShaping/trafficShapingGroupForm.jsp")) {
				this.sendPage = JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext());
				return "udBasedBeliveryCreateUserDirectoryPage";
			} 
		}
		
		return "success";
	}
	
	public void setCurrentUdId(String currentUdId) {
	    this.currentUdId = currentUdId;
	}
	
	public String getCurrentUdId() {
	    return this.currentUdId;
	}
	
	// Calling getRecipientList here triggers the lazy build when the list is null.
	public int getRecipientListSize(){
		return getRecipientList().size();
	}
	
	// The log file name is the admin name, an underscore and importLogFile. For admin "admin" that
	// is "admin_userDirectory_import.log", which UploadFileUtils turns into a full path.
	private String getImportLogFile() {
		Admin adminAccount = CurrentEsgFactory.getLoginUser();
		String adminName = adminAccount.getName();

		return UploadFileUtils.getImportLogFilePath(adminName + "_" + this.importLogFile);
	}

	// A new validator with an empty scanned-lines list is made for each upload.
	private ContentFormatValidator getContentFormatValidator() {
		return new UserDirectoryValidator(new ArrayList<String>());
	}

	// Failures while downloading the log are only logged; no message reaches the page.
	public void downloadImportLogFile(ActionEvent e) {
		try {
			String fullpath = getImportLogFile();
			UploadFileUtils.downloadImportLogFile(fullpath, this.importLogFile);
		} catch (Exception exception) {
			logger.error(exception, exception);
		}
	}

	public int getImportResult() {
		return importResult;
	}

	public void setImportResult(int result) {
		this.importResult = result;
	}

	public String getImportSummary() {
		return importSummary;
	}

	// An inner class, so that it can read the enclosing bean's DTO for the enforce-strong setting.
	// A line passes only when the base check, the email check, a password length of at most 320
	// characters and, if enforced, the strength check all succeed. Otherwise a localized message
	// is returned. Example: with enforcement on, a line without a password throws at index 1 and
	// yields the unknown-parse-issue message.
	public class UserDirectoryValidator extends BasicContentFormatValidator {
		private static final String regex = "( |\\t)+";

		public UserDirectoryValidator(ArrayList<String> scannedLines) {
			super(scannedLines);
		}

		@Override
		public String validationCheck(String line) {
			// The base validator's result is taken first, and any result other than "success"
			// (case-insensitive) is returned unchanged.
			String result = super.validationCheck(line);
			try {

				if (!"success".equalsIgnoreCase(result)) {
					return result;
				}
				String[] addressAndPasswords  = line.split(regex);
				if (!AddressUtils.isValidEmail(addressAndPasswords[0])) {
					result = Localizer.getMessage("invalid_email_address");
					return result;
				}
				if(addressAndPasswords.length > 1 && addressAndPasswords[1] != null &&
						addressAndPasswords[1].length() > 320){
					result =  Localizer.getMessage("invalid_email_password");
					return result;
				}
				if(BBEditUserDirectory.this.getUserDirectoryDTO().isEnforceStrong()){
					if(!SecurityUtils.verfityPasswordStrong(addressAndPasswords[1])){
						result =  Localizer.getMessage("invalid_enforce_password");
						return result;
					}
				}
			} catch (Exception e) {
				logger.error(e, e);
				result = Localizer.getMessage("unknown_issue_while_parsing_lines");
			}
			return result;
		}
	}

	// Drops any search, rebuilds the full list and colours each address red when its password
	// fails the strength check under enforcement. Without enforcement every address is green. The
	// rebuilt list is handed back to the file server, so the display and the DTO then share one
	// list object.
	public String enforceClick() {
		setImportResult(-1);
		viewAllPermitEmail();
		List<Address> list = this.getRecipientList();
		if (this.getUserDirectoryDTO().isEnforceStrong()) {
			for (Address address : list) {
				if (!SecurityUtils.verfityPasswordStrong(address.getPassword()))
					address.setFontColor("red");
				else
					address.setFontColor("green");
			}
		} else {
			for (Address address : list) {
				address.setFontColor("green");
			}
		}
		this.getUserDirectoryDTO().getFileServer().setAddresses(list);
		return "";
	}

}

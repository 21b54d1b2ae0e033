/*
 * Backs the encryption settings page: it loads one ThirdPartyDTO through ThirdPartyPL, keeps it as
 * currentItem, and lets the page edit, preview and save it. getCurrentItem loads the item lazily
 * on first use and tops it up on every call, so most other methods reach the DTO through it or
 * through the field it fills. The SMTP server list on the DTO is edited in place by addAddress and
 * removeAddress, driven by the address, port, enableMX and selection fields. preview writes the
 * SDE header and footer straight to the HTTP response. saveItem runs a chain of checks that stops
 * at the first failure and only then hands the DTO to ThirdPartyPL.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBBreadCrumbsTrace;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.login.bb.BBCheckRolePermission;
import com.welrizo.esg.client.policy.queue.bb.BBQueue;
import com.welrizo.esg.client.setting.pem.bb.BBPemManagementAdmin;
import com.welrizo.esg.client.setting.system.presentation.ThirdPartyPL;
import com.welrizo.esg.common.setting.system.dto.ThirdPartyDTO;
import com.welrizo.esg.common.setting.validation.dto.Address;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.utils.ValidateUtils;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletResponse;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;
import org.richfaces.model.selection.SimpleSelection;

/**
 * Registers this bean under the CLEANABLE_VIEW_SELF name for the two right-hand menus, the toolbox
 * popup and the encryption page.
 */
@ViewMappings( { 
	@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"), 
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/setting/encryption/encryption.jsp", name = "CLEANABLE_VIEW_SELF")  })
@SuppressWarnings("unchecked")
public class BBThirdPartyEncryption  extends BaseItemCrudBB<ThirdPartyDTO> {
	
	// Starts non-empty so the getter never returns null; removeAddress reads its keys as Integer
	// row positions in the SMTP server table.
	private SimpleSelection selection = new SimpleSelection();
	private List<Address> recipientList;
	// Input fields for the next server entry; addAddress reads them and then sets them back to
	// null.
	private String address;
	private String port;
	// Only matters for non-IP hosts: true gives the entry sign "MX", false gives "A"; reset to
	// false after every add.
	private boolean enableMX=false;
	// Starts true; checkAddressSelect sets it false once at least one row is selected, and
	// removeAddress sets it back to true.
	private boolean removeButtenDisable=true;
	private String encryptMode;
	private String failMethod;
	private final String method1="drop";
	private final String method2="deliver";
	// Built by initInfo from the DTO's names, with the same string as value and label.
	private SelectItem ipGroup;
	private SelectItem encryptQueue;
	private SelectItem decryptQueue;
	
	public boolean isRemoveButtenDisable() {
		return removeButtenDisable;
	}
	
	public void setRemoveButtenDisable(boolean removeButtenDisable) {
		this.removeButtenDisable = removeButtenDisable;
	}

	// return diaplay smtp server
	public List<SelectItem> getDisplaySmtpServerList(){
		List<SelectItem> thirdPartyList=new ArrayList<SelectItem>(); 
		// getUserContext returns null in this class, so ThirdPartyPL receives a null context here.
		ThirdPartyDTO thirdPartyDTO=thirdPartyPL.getThirdPartyDTO(getUserContext());
		List<String> displaySmtpServer=thirdPartyDTO!=null?thirdPartyDTO.getDisplaySmtpServer():null;
		
		if(displaySmtpServer!=null&&!displaySmtpServer.isEmpty())
		{
			for(String server:displaySmtpServer)
			{
				thirdPartyList.add(new SelectItem(server,server));
			}
		}
		return thirdPartyList;
	}
	
	// Renders the SDE header plus footer as the whole HTTP response; any error, including a null
	// header or footer, is only logged.
	public void preview()
	{
		PrintWriter pw = null;
		try{
		HttpServletResponse resp = WebMailUtil.getHttpServletResponse();
		resp.setContentType("text/html; charset=utf-8");
		resp.setCharacterEncoding("utf-8");
		pw = resp.getWriter();
		// A new footer is built when the stored one is blank or lacks either the begin or the end
		// marker comment.
		if(currentItem.getSdeFooter().trim().equals("")||!currentItem.getSdeFooter().contains("<!--FooterBegin-->")||!currentItem.getSdeFooter().contains("<!--FooterEnd-->")){
			String ipPort = currentItem.getSdeIPAddrORHostName()+":"+currentItem.getSdePort();
			String footer = "<!--FooterBegin-->"+
			"<div>"+
			"<div " +
			"align=center style='text-align:center;line-height:18pt'><hr size=2 width='100%' align=center></div><table border=0 cellpadding=0 width='100%' >"+
			"<tr >"+
			"<td width='2%' style='width:5.0%;padding:.75pt .75pt .75pt .75pt'>"+
			"<p style='line-height:18pt'><span style='font-size:9.0pt;"+
			" font-family:Arial;color:#336699'><img width=102 height=34 id='_x0000_i1028' src='http://www.vendor.example/assets/images/email-security-logo-84.png' "+
			"alt='Example Mail Security Logo'>"+
			"</span></p>"+
			"</td>"+
			"<td width='100%' style='width:83.0%;padding:.75pt .75pt .75pt .75pt'>"+
			"<div>"+
			"<p style='line-height:12pt'><span style='font-size:9.0pt; font-family:Arial;color:#333333'>Email protected by Example Mail Security via Example Vendor Ltd.</span><br/>"+
			"<span style='font-size:9.0pt; font-family:Arial;color:#333333'>Copyright 1996 - 2017 Example Vendor Ltd. All rights reserved.</span></p>"+
			"</div>"+
			"</td>"+
			"</tr>"+
			"</table>"+
			"</div>"+
			"<!--FooterEnd-->";
			footer = footer.replace("[ip]:[port]", ipPort);
			// Writing the built footer back into currentItem means a later save stores it with the
			// rest of the item.
			currentItem.setSdeFooter(footer);
		}
		// When the header already contains the footer text, only the header is written, so the
		// footer does not appear twice.
		if(!currentItem.getSdeHeader().contains(currentItem.getSdeFooter()))
			pw.write(currentItem.getSdeHeader()+currentItem.getSdeFooter());
		else
			pw.write(currentItem.getSdeHeader());
		pw.flush();
		}
		catch (Throwable e){
			logger.error(e, e);
		} finally {
			if (pw != null)
				pw.close();
		}
		// Runs after the writer is closed and tells JSF to skip rendering a view, so the HTML
		// written above is the entire response.
		FacesContext.getCurrentInstance().responseComplete();
	}

	/**
	* @return the recipientList
	*/
	public List<Address> getRecipientList(){
		return recipientList;
	}
	
	/**
	* @param recipientList the recipientList to set
	*/
	public void setRecipientList(List<Address> recipientList){
	this.recipientList = recipientList;
	}
	
	// Counts the selected keys only to decide whether the remove button is enabled; returns an
	// empty outcome.
	public String checkAddressSelect(){
		int i=0;
		if(selection!=null)
		{
			Iterator<Object> iterator=this.getSelection().getKeys();
			while(iterator.hasNext()){
				iterator.next();
				i++;
			}
		}
		if(i>0)
			this.removeButtenDisable=false;
		else
			this.removeButtenDisable=true;
		return "";
	}
	// Removes the servers whose row positions are selected. Example: list [A,B,C] with keys 0 and
	// 2 looks up temp[0]=A and temp[2]=C and removes both, leaving [B]. Reading positions from the
	// live list instead would shift after the first removal.
	public String removeAddress()
	{
		ArrayList<Address> temp=new ArrayList<Address>();
		Iterator<Object> iterator=this.getSelection().getKeys();
		List<Address> addresses=this.getCurrentItem().getSmtpServer();
		if(addresses!=null)
			ConfigUtil.copyList(addresses, temp);
		while(iterator.hasNext())
		{
			// Keys must be Integers, or the cast throws.
			Integer key=(Integer)iterator.next();
			if(addresses!=null)
			{
				// Matches the key against each index, so a key outside 0..size-1 removes nothing.
				for(int i=0;i<temp.size();i++)
				{
					if(key.intValue()==i)
					{
						Address addrss=temp.get(i);
						// Removes the first element that equals the looked-up entry under
						// Address.equals.
						addresses.remove(addrss);
						break;
					}
				}
			}
		}
		temp=null;
		addresses=null;
		this.removeButtenDisable =true;
		return "success";
	}
	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPort() {
		return this.port;
	}

	public void setPort(String port) {
		this.port = port;
	}
	
	public SimpleSelection getSelection() {
		return selection;
	}

	public void setSelection(SimpleSelection selection) {
		this.selection = selection;
	}

	public boolean getEnableMX() {
		return enableMX;
	}

	public void setEnableMX(boolean enableMX) {
		this.enableMX = enableMX;
	}
	
	public ThirdPartyPL getThirdPartyPL() {
		return thirdPartyPL;
	}

	public void setThirdPartyPL(ThirdPartyPL thirdPartyPL) {
		this.thirdPartyPL = thirdPartyPL;
	}
	
	private ThirdPartyPL thirdPartyPL;
	
	// Static, so the value is shared by every instance of this bean rather than kept per page.
	private static String backUid;
	
	public static String getBackUid() {
		return backUid;
	}

	public static void setBackUid(String backUid) {
		BBThirdPartyEncryption.backUid = backUid;
	}
	
	 
	/**
	 * add address to server list
	 * @return
	 */
	public String addAddress()
	{
		String addressStr=this.address;
		String portStr=this.port;
		Address addr=new Address();
		addr.setHostNameIp(addressStr);
		addr.setPort(portStr);
		if(ValidateUtils.isIp(addressStr))
		{
			addr.setMXSign("IP");
		}else if(enableMX)
		{
			addr.setMXSign("MX");
		}else
		{	
			addr.setMXSign("A");
		}	
		
		List<Address> addresses=this.getCurrentItem().getSmtpServer();
		List<Address> temp=new ArrayList<Address>();
		// With an existing list, the scan stops at the first equal entry and appends only when it
		// reaches the last index without a match. Example: [A,B] plus B stops at index 1 and adds
		// nothing; [A,B] plus C reaches index 1 and appends C.
		if(addresses!=null&&addresses.size()>0)
		{
			//if existed the same address,not add
			for(int i=0;i<addresses.size();i++)
			{
				Address h=addresses.get(i);
				if(h.equals(addr))
					break;
				if(i==addresses.size()-1)
				{
					addresses.add(addr);
					break;
				}
			}
			
		}	
		else
		{
			temp.add(addr);
			this.getCurrentItem().setSmtpServer(temp);
			
		}
		
		//clear input 
		this.enableMX=false;
		this.address=null;
		this.port=null;
		return "";	
	}  
	
	
	@Override
	public ThirdPartyDTO getCurrentItem() {
		if (null == currentItem) {
			
			if ("mailEncryptionPage".equalsIgnoreCase(FacesUtils
					.getParameter("pageId")))
				currentItem = getNewItem();
			else if (currentItem == null) {
				currentItem = getNewItem();
				if (currentItem == null)
					currentItem = new ThirdPartyDTO();
			}
			try {
				BBCheckRolePermission bb = (BBCheckRolePermission) FacesUtils
				.getManagedBean("BBCheckRolePermission");
				// For a read-only user the password is blanked on the loaded item.
				boolean readOnly = bb.getIsReadOnly();
				if(readOnly){
					currentItem.setPassword("");
				}
			}
			catch(Throwable e){
				logger.error(e, e);
			}
			// copy information to ipgroup and queue
			initInfo(currentItem);
		}
		
		// Applies only when JSF reports the previous view, and only when that view was the queue
		// form.
		if (JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance()
				.getExternalContext()) != null) {
			String oldViewId = JavascriptUtils
					.getOldViewId(FacesContext.getCurrentInstance()
							.getExternalContext());
			if (oldViewId.equals("/pages/policy/queueForm.jsp")) {
				// A queue field still holding the literal add-queue value is replaced by the name
				// of the last entry in BBQueue's list. The same is done for the decrypt queue
				// below.
				if (currentItem.getIsolateQueue().equals(
						"!@#$%^&*()_+Add Queue")) {
					BBQueue bb = (BBQueue) FacesUtils
							.getManagedBean("BBQueue");
					if (bb != null) {
						String name = (bb.getList()
								.get(bb.getList().size() - 1)).getName();
						currentItem.setIsolateQueue(name);
					}
				}
				if (currentItem.getDecryptIsolateQueue().equals(
						"!@#$%^&*()_+Add Queue")) {
					BBQueue bb = (BBQueue) FacesUtils
							.getManagedBean("BBQueue");
					if (bb != null) {
						String name = (bb.getList()
								.get(bb.getList().size() - 1)).getName();
						currentItem.setDecryptIsolateQueue(name);
					}
				}
			}
		}
		
		// A blank SDE port is filled from the PEM access port of BBPemManagementAdmin's current
		// item; a null port would throw on trim.
		if(currentItem!=null&&"".equals(currentItem.getSdePort().trim())){
			BBPemManagementAdmin bbPemManagementAdmin = (BBPemManagementAdmin)FacesUtils.getManagedBean("BBPemManagementAdmin");
			currentItem.setSdePort(bbPemManagementAdmin.getCurrentItem().getPemAccessPort());
		}
			
		return currentItem;
	}
	
	
	// Each name becomes a SelectItem with equal value and label; a null name gives an item with a
	// null value.
	public void initInfo(ThirdPartyDTO dto) {
		
		String ipgrpName = dto.getIpGroup();
		ipGroup = new SelectItem(ipgrpName, ipgrpName);
		
		String enqueueName = dto.getIsolateQueue();
		encryptQueue = new SelectItem(enqueueName, enqueueName);

		String dequeueName = dto.getDecryptIsolateQueue();
		decryptQueue = new SelectItem(dequeueName, dequeueName);
	}
	
	
	public void clean(Set<Cleanable> queue, String transitionName) {
	}

	@Override
	public void deleteItem(ThirdPartyDTO item) {
	}

	@Override
	public boolean validateItem(ThirdPartyDTO currentItem) {
		return true;
	}

	@Override
	public UserContext getUserContext() {
		return null;
	}

	@Override
	public ThirdPartyDTO findItemById(Long id) {
		return null;
	}
	
	public void refreshList() {
	}
	@Override
	public ThirdPartyDTO getNewItem() {
		
		ThirdPartyDTO thirdPartyDTO=thirdPartyPL.getThirdPartyDTO(getUserContext());
		ThirdPartyDTO dto=null;
		
		if(thirdPartyDTO!=null)
		{
			dto=thirdPartyDTO;
			this.currentItem=dto;
		}
		else
		{	
			dto=new ThirdPartyDTO();
		}
		return dto;
	}
	
	// Saves the lazily loaded current item; convertInfo hands back the same instance, so saveItem
	// validates and stores currentItem itself.
	public void saveThirdParty(){
		
		ThirdPartyDTO thirdPartyDTO= getCurrentItem();
		thirdPartyDTO=convertInfo(thirdPartyDTO);
		
		saveItem(thirdPartyDTO);
	}
	
	// Returns dto itself; the newly created DTO is replaced before it is used.
	public ThirdPartyDTO convertInfo(ThirdPartyDTO dto) {
		
		ThirdPartyDTO ret = new ThirdPartyDTO();
		
		ret=dto;
		return ret;
	}
	
	@Override
	public ThirdPartyDTO saveItem(ThirdPartyDTO thirdPartyDTO)
	{
		// The SDE checks apply for method "SDE", or for "TLS" with TLS mode "TLSplusSDE".
		if(currentItem.getEncryptionMethod().trim().equalsIgnoreCase("SDE") || (currentItem.getEncryptionMethod().trim().equalsIgnoreCase("TLS") && currentItem.getTlsMode().equals("TLSplusSDE")))
		{
			String ipHost = currentItem.getSdeIPAddrORHostName();
			if(ipHost == null || "".equals(ipHost.trim()))
			{
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_encryption_sde_iphost_can_not_be_empty", null, null);
				return thirdPartyDTO;
			}
			
			if(!WebMailUtil.isValidIp(ipHost)&&!WebMailUtil.isValidHostName(ipHost))
			{
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_encryption_sde_iphost_can_not_be_invalid", null, null);
				return thirdPartyDTO;
			}
			
			// A host name is resolved through DNS, so an unresolvable name fails the save with the
			// unknown-host message.
			String pemIp = null; 
			try{
				if(!ValidateUtils.isIp(ipHost))
				{
					InetAddress inetAdd = InetAddress.getByName(ipHost);
					pemIp = inetAdd.getHostAddress();
				}else
				{
					pemIp = ipHost;
				}
			}catch (UnknownHostException e) {
				logger.error(e, e);
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_encryption_sde_unknown_host_name", null,null);
				return thirdPartyDTO;
			}catch (Exception e) {
				logger.error(e, e);
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_encryption_sde_unknown_host", null, null);
				return thirdPartyDTO;
			}
			// check Max message size
			String maxMsgSize = currentItem.getSdeMaxMessageSize();
			// The size must parse as an integer from 1 to 100. Example: "150" fails, the field is
			// reset to "100" and the save stops, so the user sees the corrected value.
			if(!WebMailUtil.isInteger(maxMsgSize)||Integer.parseInt(maxMsgSize)<=0||Integer.parseInt(maxMsgSize)>100)
			{
				currentItem.setSdeMaxMessageSize("100");
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_encryption_sde_max_message_size", null,null);
				return thirdPartyDTO;
			}
			// check sender
			String sender = currentItem.getSdeSenderAddr();
			// The sender must be non-blank, have no space once trimmed, and be either a valid
			// email address or the literal $From$ in any case.
			if(sender == null|| "".equals(sender.trim()) ||
			    ((!WebMailUtil.isValidEmail(sender.trim())) && (!sender.trim().equalsIgnoreCase("$From$")))
			    || sender.trim().indexOf(" ") > -1)
			{
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_encryption_sde_sender", null, null);
				return thirdPartyDTO;
			}
			currentItem.setSdeSenderAddr(sender.trim());
			String subject = currentItem.getSdeSubject();
			// A null subject fails, as does one longer than 127 characters after trimming.
			if(subject == null || subject.trim().length()>127)
			{
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_encryption_sde_subject_max_length", null, null);
				return thirdPartyDTO;
			}
			String header = currentItem.getSdeHeader();
			
			if(header == null)
			{
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_encryption_sde_header_max_length", null, null);
				return thirdPartyDTO;
			}
			
			// The header must contain all four tokens $URL$, $From$, $Title$ and $Attachments$.
			if(header!=null&&(!header.contains("$URL$")||!header.contains("$From$")||!header.contains("$Title$")||!header.contains("$Attachments$")))
			{
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_encryption_sde_header_replacer", null, null);
				return thirdPartyDTO;
			}
		}
		
		
		// The isolation settings are cleared unless the method is exactly "ThirdParty" or
		// third-party encryption is on with mode "TLSplusThirdParty". Unlike the checks around it,
		// this comparison is case-sensitive.
		if(!currentItem.isOtherEncryption() || !currentItem.getTlsMode().equals("TLSplusThirdParty")){
		   if(!currentItem.getEncryptionMethod().equals("ThirdParty")){
				
				thirdPartyDTO.setEnableIsolate(false);
				thirdPartyDTO.setIsolateQueue("");
				thirdPartyDTO.setDecryptEnableIsolate(false);
				thirdPartyDTO.setDecryptIsolateQueue("");
		   }
		}
		
		//check third party 
		if(currentItem.getEncryptionMethod().equalsIgnoreCase("TLS") && currentItem.getTlsMode().equals("TLSplusThirdParty") || currentItem.getEncryptionMethod().equalsIgnoreCase("ThirdParty")){
			
			List<Address>smtpServer = thirdPartyDTO.getSmtpServer();
			
			if(smtpServer== null || smtpServer.size() == 0){
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_edit_client_servers_blank", null, null);
				return thirdPartyDTO;
			}
			
			// With authentication required, the user name and password must each be 1 to 127
			// characters.
			if(thirdPartyDTO.isEnableRequire()){
				String uname = thirdPartyDTO.getUserName();
				String upasswd = thirdPartyDTO.getPassword();
				
				if (uname.length() == 0 || uname.length() > 127 || upasswd.length() == 0 || upasswd.length() > 127){
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_encrypt_username_password", null, null);
					return thirdPartyDTO;
				}
			}
			
			String x_header = thirdPartyDTO.getEncryptXHeader();
			String x_succ_header = thirdPartyDTO.getxHeaderEncryptSucc();
			String x_fail_header = thirdPartyDTO.getxHeaderEncryptFail();
			
			if(x_header.length() > 127 || x_succ_header.length() > 127 || x_fail_header.length() > 127){
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_encrypt_header", null, null);
				return thirdPartyDTO;
			}
			
			// An enabled isolate queue must be at most 49 characters and not the add-queue value.
			// With isolation off, the queue name is cleared.
			if(thirdPartyDTO.isEnableIsolate()){
				String encrypt_isolate_queue = thirdPartyDTO.getIsolateQueue();
				if (encrypt_isolate_queue != null && encrypt_isolate_queue.length() > 49){
					FacesMessageUtil
							.addMessageToContext(FacesMessage.SEVERITY_ERROR,
									"error_encrypt_isolated", null, null);
					return thirdPartyDTO;
				}
				if (encrypt_isolate_queue != null && encrypt_isolate_queue.equals("!@#$%^&*()_+Add Queue")){
					FacesMessageUtil
							.addMessageToContext(FacesMessage.SEVERITY_ERROR,
									"error_decrypt_select_queue", null, null);
					return thirdPartyDTO;
				}
			}else{
				 thirdPartyDTO.setIsolateQueue("");
			}
			
			// The subject must be 1 to 1023 characters and the body 1 to 8192 characters.
			if(thirdPartyDTO.isEnableFailedNotify()){
				String subject = thirdPartyDTO.getNotifySubject();
				String content  = thirdPartyDTO.getNotifyBody();
				if(subject.length() == 0 || subject.length() > 1023 || content.length() == 0|| content.length() > 8192){
					FacesMessageUtil
							.addMessageToContext(FacesMessage.SEVERITY_ERROR,
									"error_encrypt_fail_notify", null, null);
					return thirdPartyDTO;
				}
				// The two percent checks return null rather than the DTO; saveThirdParty ignores
				// the return value either way.
				if (thirdPartyDTO.getNotifyBody() != null && !thirdPartyDTO
						.getNotifyBody().trim().equals("")
						&& containPercent(thirdPartyDTO.getNotifyBody())) {
					FacesMessageUtil
							.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"error_action_notify_content_cannot_include_percent",
									null, null);
					return null;
				}
				if (thirdPartyDTO.getNotifySubject() != null && !thirdPartyDTO
						.getNotifySubject().trim().equals("")
						&& containPercent(thirdPartyDTO.getNotifySubject())) {
					FacesMessageUtil
							.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"error_action_notify_content_cannot_include_percent",
									null, null);
					return null;
				}
			}
			
			// With decryption on, all four decrypt header names are limited to 49 characters.
			if(thirdPartyDTO.isEnableDecryption()){
				String x_dheader = thirdPartyDTO.getDecryptXHeader();
				String x_deheader = thirdPartyDTO.getDecryptEncryptXHeader();
				String x_succ_dheader = thirdPartyDTO.getDecryptXHeaderSucc();
				String x_fail_dheader = thirdPartyDTO.getDecryptXHeaderFail();
				
				if(x_dheader.length() > 49 || x_deheader.length() > 49 || x_succ_dheader.length() > 49 || x_fail_dheader.length() > 49){
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_dncrypt_header", null, null);
					return thirdPartyDTO;
				}
				
				if(thirdPartyDTO.isDecryptEnableIsolate()){
					String decrypt_isolate_queue = thirdPartyDTO.getDecryptIsolateQueue();
					if (decrypt_isolate_queue != null&&decrypt_isolate_queue.length() > 49){
						FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_decrypt_isolated", null, null);
						return thirdPartyDTO;
					}
					if (decrypt_isolate_queue != null && decrypt_isolate_queue.equals("!@#$%^&*()_+Add Queue")){
						FacesMessageUtil
							.addMessageToContext(FacesMessage.SEVERITY_ERROR,
									"error_decrypt_select_queue", null, null);
						return thirdPartyDTO;
				    }
				}else{
					thirdPartyDTO.setDecryptIsolateQueue("");
				}
			}	
		}
	
		// Reached only when every applicable check passed. The success message depends on the
		// context held by ThirdPartyPL, not on getUserContext.
		thirdPartyPL.setThirdPartyDTO(thirdPartyDTO, getUserContext());
		
		if (thirdPartyPL.getUserContext().isSuccess()) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,"lable_response_200", null,null);
		}
		
		return thirdPartyDTO;
	}
	
	
	// Returns true when a % remains after the known notification tokens are removed. Example:
	// "Sent by %SENDER% at 50%" becomes "Sent by  at 50%", so true; "%SENDER% %SUBJECT%" gives
	// false. Null or blank text gives false.
	public boolean containPercent(String content) {
		if (content != null && !content.trim().equals("")) {
			String temp = content.replaceAll("%RCPTS%", "");
			temp = temp.replaceAll("%DATETIME%", "");
			temp = temp.replaceAll("%SENDER%", "");
			temp = temp.replaceAll("%SUBJECT%", "");
			temp = temp.replaceAll("%POLICYNAME%", "");
			temp = temp.replaceAll("%RULENAME%", "");
			temp = temp.replaceAll("%FILTERACTION%", "");
			temp = temp.replaceAll("%FILENAME%", "");
			temp = temp.replaceAll("%VIRUSNAME%", "");
			temp = temp.replaceAll("%VIRUSACTION%", "");
			temp = temp.replaceAll("%DATE&TIME%", "");
			temp = temp.replaceAll("%FILTERNAME%", "");
			temp = temp.replaceAll("%REASON%", "");
			temp = temp.replaceAll("%AMD_REPORT_LINK%", "");
			if (temp.contains("%"))
				return true;
			else
				return false;
		}
		return false;
	}
	
	public String getEncryptMode() {
		return encryptMode;
	}

	public void setEncryptMode(String encryptMode) {
		this.encryptMode = encryptMode;
	}

	public String getFailMethod() {
		return failMethod;
	}

	public void setFailMethod(String failMethod) {
		this.failMethod = failMethod;
	}
	
	public SelectItem getIpGroup() {
		return ipGroup;
	}

	public void setIpGroup(SelectItem ipGroup) {
		this.ipGroup = ipGroup;
	}

	public SelectItem getEncryptQueue() {
		return encryptQueue;
	}

	public void setEncryptQueue(SelectItem encryptQueue) {
		this.encryptQueue = encryptQueue;
	}

	public SelectItem getDecryptQueue() {
		return decryptQueue;
	}

	public void setDecryptQueue(SelectItem decryptQueue) {
		this.decryptQueue = decryptQueue;
	}
	
	// Resets BBQueue's current item, then picks the outcome from the current breadcrumb page:
	// "fromRule" when it names the edit or add action-object policy page, otherwise "success".
	public String gotoAddQueue() {
		BBQueue bb = (BBQueue) FacesUtils
				.getManagedBean("BBQueue");
		if(bb!=null)
		   bb.setCurrentItem(null);
		BBBreadCrumbsTrace bbBreadCrumbsTrace = 
			(BBBreadCrumbsTrace)FacesUtils.getManagedBean("BBBreadCrumbsTrace");
		BreadCrumbsPage bPage = bbBreadCrumbsTrace.getCurrentBreadCrumbsPage();
		if (bPage.toString().contains("editActionObjectFromPolicyPage")
				|| bPage.toString().contains("addActionObjectFromPolicyPage"))
			return "fromRule";
		else
			return "success";
	}
	
}

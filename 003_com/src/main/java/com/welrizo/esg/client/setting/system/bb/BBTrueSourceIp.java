/*
 * Backs a JSF page that lists true-source relay records and edits one of them. Each record is a
 * direct relay plus an ordered list of hop rows, and each row is an IP or an IP group with a hop
 * number and an optional check header. The list getter reloads the records from the presentation
 * layer on every call and renumbers the ids and first/last flags that the move actions match
 * against. Adding or editing sets currentItem and action, row edits change currentItem in place,
 * and saving runs a chain of checks before adding (blank uid) or updating. The hybrid-mail setting
 * is loaded lazily and written through on every set.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseCleanBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.components.breadcrumbs.BreadCrumbsUtils;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.welrizo.esg.client.setting.system.presentation.TrueSourceIpPL;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;
import com.welrizo.esg.common.setting.system.dto.TrueSourceDirectRelayDTO;
import com.welrizo.esg.common.setting.system.dto.TrueSourceIpDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

@ViewMappings({
	@ViewMapping(view = "/pages/setting/system/trueSourceIpobjForm.jsp", name = "CLEANABLE_VIEW_SELF")	
		})
public class BBTrueSourceIp extends BaseCleanBB{
	// Presentation-layer object injected through the setter; every load, move, add, update and
	// delete of relay records goes through it, and its methods return "" on success.
	private TrueSourceIpPL trueSourceIpPL;
	// Cached relay list; the getter replaces it on every call, and it is set to null after deletes
	// and saves so that methods reading the field directly skip work until the page reloads it.
	private List<TrueSourceDirectRelayDTO> trueSourceDirectRelayList = null;
	// Relay being added or edited; hop rows are changed in place on this object, and validation
	// flags its rows with hasErr.
	private TrueSourceDirectRelayDTO currentItem = null;
	private List<SelectItem> ipGroupSelectItemList = null;
	// Holds Constants.ACTION_ADD, Constants.ACTION_EDIT or ""; saveTrueSourceIpDTO uses it to pick
	// the "addFail" or "editFail" outcome.
	private String action = "";
	// Relay row targeted by the move actions; compared with ids that
	// reCalculateFirstAndLastElement sets equal to list positions.
	private int selectedId = -1;
	// Null until first read; getHybridMails then loads it once from the presentation layer.
	private String hybridMails = null; //value = enable | disable
	
	// Space-separated header names that a row may not use as its custom check header;
	// invalidHeaderText splits this on spaces and compares case-insensitively.
	private static final String invalidHeaderTxt = "Sender CC BCC Return-Path X-Original-To Received Message-ID Date "
		+ "From User-Agent MIME-Version To Subject Content-Type Content-Transfer-Encoding X-Mailcontrol-Inbound "
		+ "X-RepScore X-URL-Categories X-ThreatReport X-SpamInfo X-MailControl-DKIM-Signature X-Scanned-By X-EsetId";

	
	/**
	 * @return the selectedId
	 */
	public int getSelectedId() {
		return selectedId;
	}
	
	/**
	 * @param selectedId the selectedId to set
	 */
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}
	
	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}
	
	/**
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * @return the trueSourceDirectRelayList
	 */
	public List<TrueSourceDirectRelayDTO> getTrueSourceDirectRelayList() {
		// A new list on each call means the page always sees current stored data; addAll copies
		// references, so flags set on tempList entries below also show in this list.
		trueSourceDirectRelayList = new ArrayList<TrueSourceDirectRelayDTO>();
		trueSourceDirectRelayList.clear();
		List<TrueSourceDirectRelayDTO> tempList = getTrueSourceIpPL().getTrueSourceDirectRelayList();
		trueSourceDirectRelayList.addAll(tempList);
		// Renumbering runs before the hybrid check so the check's flag on entry 1 is not
		// overwritten; for [hybrid, A, B], both the hybrid entry and A end up with firstElement
		// true.
		reCalculateFirstAndLastElement();
		// when the hybrid service relay heads the list, the entry after it is treated as first
		if(tempList.size() > 1){
			TrueSourceDirectRelayDTO firstRelayDTO = tempList.get(0);
			if(firstRelayDTO.getTrueSourceIpDtoList().size() == 1){
				TrueSourceIpDTO trueSourceIpDTO = firstRelayDTO.getTrueSourceIpDtoList().get(0);
				// Matches the exact shape addHybridTrueSourceIP stores: one hop row of group type,
				// named "Email Hybrid Service IP Group", with header "X-RepScore".
				if(trueSourceIpDTO.getRelayType().equals(Constants.RELAY_TYPE_GROUP)
						&& trueSourceIpDTO.getRelayGroupName().equals("Email Hybrid Service IP Group")
						&& trueSourceIpDTO.getCustomizedHeaderText().equals("X-RepScore")) {
					
					TrueSourceDirectRelayDTO secondRelayDTO = tempList.get(1);
					secondRelayDTO.setFirstElement(true);
				}
			}
		}
		
		return trueSourceDirectRelayList;
	}
	/**
	 * @return the ipGroupSelectItemList
	 */
	public List<SelectItem> getIpGroupSelectItemList() {
		// Built from the current page of the BBIpObject bean. "Please Select" is added only when
		// there are two or more objects. Example: objects [A, Trusted IP Addresses] give Please
		// Select, A, Add IP Group.
		ipGroupSelectItemList = new ArrayList<SelectItem>();
		BBIpObject ipObjBB = (BBIpObject) FacesUtils.getManagedBean("BBIpObject");
		List<IpObjectDTO> ipObjList = ipObjBB.getPage();
		if(ipObjList != null){
			int size = ipObjList.size();
			if(size > 1){
				ipGroupSelectItemList.add(new SelectItem("", "Please Select"));
			}
			for(int i = 0;i<size;i++){
				IpObjectDTO dto = ipObjList.get(i);
				String key = dto.getName().trim();
				String label = key;
				// These two groups are never offered as ordinary choices; the hybrid group is
				// added back below only when currentItem's single row already names it, so an
				// existing hybrid entry still shows its value.
				if("Trusted IP Addresses".equals(key) || "Email Hybrid Service IP Group".equals(key)){
					continue;
				}
				ipGroupSelectItemList.add(new SelectItem(key, label));
			}
			if(currentItem.getTrueSourceIpDtoList().size() == 1
					&& "Email Hybrid Service IP Group".equals(currentItem.getTrueSourceIpDtoList().get(0).getRelayGroupName())) {
				ipGroupSelectItemList.add(new SelectItem("Email Hybrid Service IP Group", "Email Hybrid Service IP Group"));
			}
		}
		// Always appended last, even when ipObjList is null, so the "Add IP Group" choice is
		// present in every result.
		ipGroupSelectItemList.add(new SelectItem("!@#$%^&*()addIpGroup", "Add IP Group"));
		return ipGroupSelectItemList;
	}
	
	public String listPage(){
		// Drops the cache, then returns "*1*" when the breadcrumbs have a back page and "success"
		// otherwise.
		trueSourceDirectRelayList = null;
		if(BreadCrumbsUtils.doesBackPageExist()){
			return "*1*";
		}
		return "success";
	}

	/**
	 * @return the currentItem
	 */
	public TrueSourceDirectRelayDTO getCurrentItem() {
		// Lazy creation means getCurrentItem never returns null, which the validation helpers that
		// call it rely on.
		if(currentItem == null){
			currentItem = new TrueSourceDirectRelayDTO();
		}
		return currentItem;
	}
	/**
	 * @param currentItem the currentItem to set
	 */
	public void setCurrentItem(TrueSourceDirectRelayDTO currentItem) {
		this.currentItem = currentItem;
	}
	/**
	 * @param trueSourceDirectRelayList the trueSourceDirectRelayList to set
	 */
	public void setTrueSourceDirectRelayList(
			List<TrueSourceDirectRelayDTO> trueSourceDirectRelayList) {
		this.trueSourceDirectRelayList = trueSourceDirectRelayList;
	}

	// Validation runs first, so a blank row is added only when every existing row passes all
	// checks; the new row gets an empty hop number and is sorted in.
	public void addNetworkEdge(ActionEvent event){
		if(!validateSubmitParams()){
			return;
		}
		// Uses >= so a list already holding 64 rows gets no 65th row, while validateSubmitParams
		// (> 64) still accepts exactly 64.
		if(currentItem.getTrueSourceIpDtoList().size() >= 64){
			String msg[] = new String[1];
			msg[0] =  WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_relay_count_exit");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
			return;
		}
		// Refuses a new row while any IP or group row still has blank content or a blank hop
		// number, so at most one incomplete row is added at a time.
		if(!ifHasOneNewAdd()){
			TrueSourceIpDTO dto = new TrueSourceIpDTO();
			dto.setHopNumber("");
			currentItem.getTrueSourceIpDtoList().add(dto);
			// Sorting reassigns row ids by position, which deleteNetworkEdge and the header
			// toggles match against currentItem's selectedId.
			this.sortTrueSourceIpList(currentItem.getTrueSourceIpDtoList());
		}
		else{
			String msg[] = new String[1];
			msg[0] =  WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_empty_network_edge");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
		}		
	}
	 
	// Clears hasErr on every row before a validation run, so only rows flagged in this run show as
	// errors.
	private void initErrorFlag(){
		List<TrueSourceIpDTO> list = this.getCurrentItem().getTrueSourceIpDtoList();
		if(list != null){
			int size = list.size();
			for(int i = 0;i<size;i++){
				TrueSourceIpDTO dto = list.get(i);
				dto.setHasErr(false);
			}
		}
	}
 
	// Checks run in a fixed order, and the first failure queues one message and returns false, so
	// later checks do not run. isValidIpAddress also trims IP rows and appends "/32" to bare
	// addresses, so the duplicate checks after it compare the normalized contents.
	private boolean validateSubmitParams(){
		boolean ret = true;
		
		this.initErrorFlag();
		
		// A direct relay of group type whose group name is empty is rejected before any row is
		// looked at.
		if(Constants.RELAY_TYPE_GROUP.equalsIgnoreCase(this.getCurrentItem().getDirectRelayDto().getRelayType()) 
			&& "".equals(this.getCurrentItem().getDirectRelayDto().getRelayGroupName())){
			String msg[] = new String[1];			
			msg[0] =  WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_relay_ip_group_empty");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
			return false;
		}
		
		if(this.ifHasMoreNumber1Hop()){
			String msg[] = new String[1];			
			msg[0] =  WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_more_number_1_hop");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
			return false;
		} 
		
		// A list with more than 64 entries is rejected on both add and save.
		if(currentItem.getTrueSourceIpDtoList().size() > 64){
			String msg[] = new String[1];			
			msg[0] =  WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_relay_count_exit");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
			return false;
		}
		
		if(!isValidIpAddress()){
			String msg[] = new String[1];			
			msg[0] =  WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_relay_ip_invalid");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
			return false;
		}
		
		if(this.duplicateIpWithDirectRelay()){
			String msg[] = new String[1];			
			msg[0] =  WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_direct_relay_ip_duplicate");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
			return false;
		}
		
		if(this.duplicateIpAndPortWithOther()){
			String msg[] = new String[1];			
			msg[0] =  WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_direct_relay_ip_duplicate_with_other");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
			return false;
		}
		
		if(this.duplicateDirectRelayWithOther()){
			String msg[] = new String[1];			
			msg[0] =  WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_direct_relay_duplicate_with_other");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
			return false;
		}
		
		if(this.hasInValidHopNumber()){
			String msg[] = new String[1];			
			msg[0] =  WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_hop_number_invalid");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
			return false;
		}
		
		// hasInValidCheckHeader returns "" when every header passes and the message text
		// otherwise; it also trims and stores the header text of every row.
		String invalidHeader = hasInValidCheckHeader();
		if(!"".equals(invalidHeader)){
			String msg[] = new String[1];			
			msg[0] = invalidHeader;
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
			return false;
		}
		
		return ret;
	}
	
	private boolean duplicateIpWithDirectRelay(){
		boolean ret = false;
		TrueSourceIpDTO dRelayDto = this.getCurrentItem().getDirectRelayDto();
		if(Constants.RELAY_TYPE_GROUP.equals(dRelayDto.getRelayType())){
			return ret;
		}
		String dRelayAddress = this.getAddressPart(dRelayDto.getRelayContent());
		List<TrueSourceIpDTO> list = currentItem.getTrueSourceIpDtoList();
		int size = list.size();
		for(int i = size-1;i>=0;i--){
			TrueSourceIpDTO dto = list.get(i);
			if("1".equals(dto.getHopNumber())){
				continue;
			}
			String oRelayAddress = this.getAddressPart(dto.getRelayContent());
			if(dRelayAddress.equals(oRelayAddress)){
				dto.setHasErr(true);
				return (ret = true);
			}
		}		
		return ret;
	}
	
	// Compares the current direct relay with each stored record of the same relay type, skipping
	// the record with the same uid (the one being edited). "ip" types compare content and other
	// types compare group name, both ignoring case. Calling the list getter here reloads and
	// renumbers the cached list.
	private boolean duplicateDirectRelayWithOther(){
		boolean ret = false;
		TrueSourceIpDTO currDRelayDto = currentItem.getDirectRelayDto();
		List<TrueSourceDirectRelayDTO> list = getTrueSourceDirectRelayList();
		int size = list.size();
		for(int i = 0;i<size;i++){
			TrueSourceDirectRelayDTO dto = list.get(i);
			if(currDRelayDto.getRelayType().equalsIgnoreCase(dto.getDirectRelayDto().getRelayType())){
				if("ip".equals(currDRelayDto.getRelayType())){
					if(!this.getCurrentItem().getUid().equals(dto.getUid()) && currDRelayDto.getRelayContent().equalsIgnoreCase(dto.getDirectRelayDto().getRelayContent())){
						currDRelayDto.setHasErr(true);
						return (ret = true);
					}
				}else{
					if(!this.getCurrentItem().getUid().equals(dto.getUid()) && currDRelayDto.getRelayGroupName().equalsIgnoreCase(dto.getDirectRelayDto().getRelayGroupName())){
						currDRelayDto.setHasErr(true);
						return (ret = true);
					}
				}
			}
		}
 
		return ret;
	}
	
	private boolean duplicateIpAndPortWithOther(){
		boolean ret = false;
		List<TrueSourceIpDTO> list = currentItem.getTrueSourceIpDtoList();
		int size = list.size();
		for(int i = size-1;i>=0;i--){
			TrueSourceIpDTO dto = list.get(i);
			for(int j = 0;j<i;j++){
				TrueSourceIpDTO nextDto = list.get(j);
				String ipaddress = getAddressPart(dto.getRelayContent());
				String ipaddressNext = getAddressPart(nextDto.getRelayContent());
				if(ipaddress.equalsIgnoreCase(ipaddressNext) && dto.getHopNumber().equalsIgnoreCase(nextDto.getHopNumber())){
					dto.setHasErr(true);
					ret = true;
					break;
				}
			}		
		}
		return ret;
	}
	
	private String getAddressPart(String address){
		String ret = address;
		int slashIdx = ret.indexOf("/");
		if(slashIdx != -1){
			ret = ret.substring(0,slashIdx);
		}
		return ret;
	}
	
	// Visits every row without stopping. A null header becomes "" and others are trimmed, so only
	// inner spaces, colons or CRLF count; "X A" fails. A reserved name such as "Received" gives
	// the message plus " and Received". When several rows fail, the message comes from the last
	// one.
	private String hasInValidCheckHeader(){
		String ret = "";
		List<TrueSourceIpDTO> list = currentItem.getTrueSourceIpDtoList();
		int size = list.size();
		for(int i = 0;i<size;i++){
			TrueSourceIpDTO dto = list.get(i);
			if (dto.getCustomizedHeaderText() == null){
				dto.setCustomizedHeaderText("");
			}
			else{
				dto.setCustomizedHeaderText(dto.getCustomizedHeaderText().trim());
				if(dto.getCustomizedHeaderText().indexOf(" ") != -1 || dto.getCustomizedHeaderText().indexOf(":") != -1 || dto.getCustomizedHeaderText().indexOf("\r\n") != -1) {
					dto.setHasErr(true);
					ret = WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_custom_header_invalid");
				} else if(invalidHeaderText(dto.getCustomizedHeaderText())) {
					dto.setHasErr(true);
					ret = WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_custom_header_invalid");
					ret += " and " + dto.getCustomizedHeaderText();
				}
			}
		}
		return ret;
	}
	
	// A null or empty header is not reserved, so a row may leave the check header blank.
	private boolean invalidHeaderText(String header) {
		boolean ret = false;
		
		if(header == null || "".equals(header)) {
			return ret;
		}
		
		String headers[] = invalidHeaderTxt.split(" ");
		int size = headers.length;
		for(int i = 0;i < size; i++) {
			String h = headers[i];
			if(h.equalsIgnoreCase(header)) {
				ret = true;
				return ret;
			}
		}
		return ret;
	}

	
	public boolean isValidIpAddress(){
		boolean ret = true;
		List<TrueSourceIpDTO> list = currentItem.getTrueSourceIpDtoList();
		int size = list.size();
		for(int i = 0;i<size;i++){
			TrueSourceIpDTO dto = list.get(i);
			if(Constants.RELAY_TYPE_IP.equalsIgnoreCase(dto.getRelayType())){
				String ipAdd = dto.getRelayContent().trim();
				dto.setRelayContent(ipAdd);
				int sepIdx = ipAdd.indexOf("/");
				if(sepIdx != -1){
					String ipPart = ipAdd.substring(0,sepIdx);
					String maskPart = ipAdd.substring(sepIdx+1);
					if(!WebMailUtil.isValidIp(ipPart)){
						dto.setHasErr(true);
						ret = false;
						return ret;
					}
					if(!WebMailUtil.isInteger(maskPart)){
						dto.setHasErr(true);
						ret = false;
						return ret;
					}
					if(Integer.parseInt(maskPart)<0 || Integer.parseInt(maskPart)>32){
						dto.setHasErr(true);
						ret = false;
						return ret;
					}
				}else{
					if(!WebMailUtil.isValidIp(ipAdd)){
						dto.setHasErr(true);
						ret = false;
						return ret;
					}
					dto.setRelayContent(ipAdd+"/32");
				}
			}
		}
		return ret;
	}
 
	// True when an IP row has blank content or a blank hop number, or a group row has a blank
	// group name or a blank hop number; rows of any other type are ignored.
	public boolean ifHasOneNewAdd(){
		boolean ret = false;
		List<TrueSourceIpDTO> list = currentItem.getTrueSourceIpDtoList();
		int size = list.size();
		for(int i = 0;i<size;i++){
			TrueSourceIpDTO dto = list.get(i);
			if(Constants.RELAY_TYPE_IP.equalsIgnoreCase(dto.getRelayType())){
				if("".equals(dto.getRelayContent().trim()) || "".equals(dto.getHopNumber().trim())){
					ret = true;
					return ret;
				}
			}else if(Constants.RELAY_TYPE_GROUP.equalsIgnoreCase(dto.getRelayType())){
				if("".equals(dto.getRelayGroupName().trim()) || "".equals(dto.getHopNumber().trim())){
					ret = true;
					return ret;
				}
			}
		}
		return ret;
	}
	
	// Counts hop "1" rows from the end and flags the row where the count reaches two. Example:
	// hops [1, 2, 1] count at index 2, then at index 0, so index 0 is flagged.
	public boolean ifHasMoreNumber1Hop(){
		boolean ret = false;
	    List<TrueSourceIpDTO> list = currentItem.getTrueSourceIpDtoList();
		int number1HopCount = 0;
		int size = list.size();
		for(int i = size-1;i>-1 ;i--){
			TrueSourceIpDTO dto = list.get(i);
			if("1".equals(dto.getHopNumber().trim())){
				number1HopCount++;
			}
			if(number1HopCount > 1){
				dto.setHasErr(true);
				return (ret = true);
			}
		}
		return ret;
	}
	
	// A "*" hop number is skipped; any other must be an integer from 1 to 32, so "0", "33" or "x"
	// flags that row and stops the scan.
	public boolean hasInValidHopNumber(){
		boolean ret = false;
	    List<TrueSourceIpDTO> list = currentItem.getTrueSourceIpDtoList();
		int size = list.size();
		for(int i = 0;i<size;i++){
			TrueSourceIpDTO dto = list.get(i);
			if("*".equals(dto.getHopNumber().trim())){
				continue;
			}
			if(!WebMailUtil.isInteger(dto.getHopNumber())){
				dto.setHasErr(true);
				return (ret = true);
			}else if((Integer.parseInt(dto.getHopNumber()) < 1 || Integer.parseInt(dto.getHopNumber()) > 32)){
				dto.setHasErr(true);
				return (ret = true);
			}
		}
		return ret;
	}
	
	// Removes at most one row, the one whose id equals currentItem's selectedId (not the bean's
	// selectedId), then re-sorts so the ids match positions again.
	public void deleteNetworkEdge(){
		List<TrueSourceIpDTO> list = this.getCurrentItem().getTrueSourceIpDtoList();
		int size = list.size();
		for(int i = 0;i<size;i++){
			TrueSourceIpDTO dto = list.get(i);
			if(dto.getId() == this.getCurrentItem().getSelectedId()){
				list.remove(i);
				break;
			}
		}
		this.sortTrueSourceIpList(currentItem.getTrueSourceIpDtoList());
	}
	
	// The list getter reloads first, so ids equal positions. The move is sent to the presentation
	// layer by uid, and the local list is swapped with the previous entry only when that call
	// returns "".
	public void moveUpDirectRelay(){
		List<TrueSourceDirectRelayDTO> list = getTrueSourceDirectRelayList();
		int size = list.size();
		for(int i = 0;i<size;i++){
			TrueSourceDirectRelayDTO dto = list.get(i);
			if(dto.getId() == this.getSelectedId()){
				List<String> uids =  new ArrayList<String>();
				uids.add(dto.getUid());
				String errMsg = getTrueSourceIpPL().moveDirectRelay(uids,"up");
				if(!"".equals(errMsg)){
					String msg[] = new String[1];			
					msg[0] =  WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_move_fail");
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
				}else{
					list.remove(i);
					list.add(i-1,dto);
				}
				break;
			}
		}
		this.reCalculateFirstAndLastElement();
	}
	
	// Mirrors moveUpDirectRelay, but the entry is reinserted one position later after the
	// presentation layer accepts the "down" move.
	public void moveDownDirectRelay(){
		List<TrueSourceDirectRelayDTO> list = getTrueSourceDirectRelayList();
		int size = list.size();
		for(int i = 0;i<size;i++){
			TrueSourceDirectRelayDTO dto = list.get(i);
			if(dto.getId() == this.getSelectedId()){
				List<String> uids =  new ArrayList<String>();
				uids.add(dto.getUid());
				String errMsg = getTrueSourceIpPL().moveDirectRelay(uids,"down");
				if(!"".equals(errMsg)){
					String msg[] = new String[1];			
					msg[0] =  WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_move_fail");
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
				}else{
					list.remove(i);
					list.add(i+1,dto);
				}
				break;
			}
		}
		this.reCalculateFirstAndLastElement();
	}
	
	// Sets each record's id and its direct relay's id to the list position, then sets first/last
	// flags. Size 3 gives (first, last) = (T,F), (F,F), (F,T), a single entry gets both true, and
	// null or empty lists are left alone.
	private void reCalculateFirstAndLastElement(){
		if(trueSourceDirectRelayList != null){
			List<TrueSourceDirectRelayDTO> list = trueSourceDirectRelayList;
			int size = list.size();
			for(int i = 0;i<size;i++){
				TrueSourceDirectRelayDTO dto = list.get(i);
				dto.setId(i);
				dto.getDirectRelayDto().setId(i);
				if(size>1){
					if(i==0){
						dto.setFirstElement(true);
						dto.setLastElement(false);
					}else if(i==size-1){
						dto.setFirstElement(false);
						dto.setLastElement(true);
					}else{	
						dto.setFirstElement(false);
						dto.setLastElement(false);
					}
				}else{
					dto.setFirstElement(true);
					dto.setLastElement(true);
				}
			}
		}
	}
	
	public String addTrueSourceIPObject(){
		// Refuses a new record once the stored count reaches the configured maximum; the maximum
		// is passed as the message argument.
		if(this.getTrueSourceDirectRelayList().size() >= getMaxInfo()){
			String msg[] = new String[1];			
			msg[0] = String.valueOf(this.getMaxInfo());
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label_true_source_ip_direct_relay_count_exit", msg, null);
			return "fail";
		}
		// A fresh currentItem drops any rows left from an earlier edit, and ACTION_ADD routes a
		// save failure to "addFail".
		currentItem = new TrueSourceDirectRelayDTO();
		this.setAction(Constants.ACTION_ADD);
		return "success";
	}
	
	// Reads the configured limit; a null, empty or non-integer value falls back to 64.
	private int getMaxInfo(){
		String maxValue = PropertiesFactory.getMaxInfo("000054DirectRelay");
		if(maxValue == null || maxValue.equals("")){
			return 64;
		}
		if(WebMailUtil.isInteger(maxValue)){
			return Integer.parseInt(maxValue);
		}else{
			return 64;
		}
			
	}
	
	// Reads selection flags from the cached field, so a null cache deletes nothing. Selected
	// records are deleted one at a time, and the first failure stops the loop; records deleted
	// before it stay deleted.
	public void deleteTrueSourceIPObject(ActionEvent event){
		setAction("");
		
		if(trueSourceDirectRelayList != null){
			int size = trueSourceDirectRelayList.size();
			for(int i = 0;i<size;i++){
				TrueSourceDirectRelayDTO dto = trueSourceDirectRelayList.get(i);
				if(dto.isSelected()){
					String errMsg = getTrueSourceIpPL().delTrueSourceDirectRelay(dto);
					if(!"".equals(errMsg)){
						String msg[] = new String[1];			
						msg[0] =  WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_delete_fail");
						FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
						break;
					}
				}
			}
		}
		trueSourceDirectRelayList = null;
	}
	
	// Navigation is left to BBIpObject.addIPObject, whose outcome is returned unchanged.
	public String goToAddIpGroupPage(){
		BBIpObject ipObjBB = (BBIpObject) FacesUtils.getManagedBean("BBIpObject");
		return ipObjBB.addIPObject();
	}
	
	// The uid comes from a request parameter. currentItem becomes the matching object from the
	// cached list itself, so row edits change that entry; rows are sorted on entry. When nothing
	// matches, currentItem is kept but action is still ACTION_EDIT.
	public String editTrueSourceIPObject(){
		final String uid = FacesUtils.getParameter("trueSourceIpForm:editTrueSourceIpUid");	
		setAction(Constants.ACTION_EDIT);
		if(trueSourceDirectRelayList != null){
			int size = trueSourceDirectRelayList.size();
			for(int i = 0;i<size;i++){
				TrueSourceDirectRelayDTO tmpDto = trueSourceDirectRelayList.get(i);
				if(tmpDto.getUid().equals(uid)){
					this.currentItem = tmpDto;
					sortTrueSourceIpList(this.currentItem.getTrueSourceIpDtoList());
					break;
				}
			}
		}
		return "success";
	}
	
	// After validation passes, a blank trimmed uid means a new record (add) and any other uid
	// means an update. Any non-empty error gives "addFail" or "editFail" by action, or "success"
	// when action is neither. The cache is dropped after every persist attempt.
	public String saveTrueSourceIpDTO(){
		String ret = "success";
		if(validateSubmitParams()){
			String errMsg = "";
			if("".equals(currentItem.getUid().trim())){
				errMsg = getTrueSourceIpPL().addTrueSourceDirectRelay(currentItem);
			}else{
				errMsg = getTrueSourceIpPL().updateTrueSourceDirectRelay(currentItem);
			}
			if(!"".equals(errMsg)){
				String msg[] = new String[1];			
				msg[0] =  WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_save_fail");
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
				if(Constants.ACTION_ADD.equals(getAction())){
					ret = "addFail";
				}else if(Constants.ACTION_EDIT.equals(getAction())){
					ret = "editFail";
				}
			}
			trueSourceDirectRelayList = null;
		}else{
			if(Constants.ACTION_ADD.equals(getAction())){
				ret = "addFail";
			}else if(Constants.ACTION_EDIT.equals(getAction())){
				ret = "editFail";
			}
		}
 
		
		return ret;
	}

	public TrueSourceIpPL getTrueSourceIpPL() {
		return trueSourceIpPL;
	}

	public void setTrueSourceIpPL(TrueSourceIpPL trueSourceIpPL) {
		this.trueSourceIpPL = trueSourceIpPL;
	}

	@Override
	public void clean() {
	}

	@Override
	public void cleanDataModel() {
	}

	// Arrays.sort on Object[] uses the rows' natural ordering. The list is refilled in place, so
	// holders of the same list see the new order. Ids are reassigned by position, and lastElement
	// is set true only for index 0.
	@SuppressWarnings("unchecked")
	private void sortTrueSourceIpList(List<TrueSourceIpDTO> trueSourceIpDtoList){
		if(trueSourceIpDtoList != null){
			Object[] objArr = trueSourceIpDtoList.toArray();
			Arrays.sort(objArr);
			trueSourceIpDtoList.clear();
			int size = objArr.length;
			for(int i = 0;i<size;i++){
				TrueSourceIpDTO dto = (TrueSourceIpDTO)objArr[i];
				dto.setId(i);
				if(i==0){
					dto.setLastElement(true);
				}else{
					dto.setLastElement(false);
				}
				trueSourceIpDtoList.add(dto);
			}
		}
		
	}
	
	// Turns on the check header for the row matching currentItem's selectedId and marks that row
	// as manually set.
	public void setCheckHeaderShow(){
		List<TrueSourceIpDTO> list = this.getCurrentItem().getTrueSourceIpDtoList();
		int size = list.size();
		for(int i = 0;i<size;i++){
			TrueSourceIpDTO dto = list.get(i);
			if(dto.getId() == this.getCurrentItem().getSelectedId()){
				dto.setCheckHeader(true);
				dto.setManual(true);
				break;
			}
		}
	}

	// Turns off the check header for the row matching currentItem's selectedId and likewise marks
	// it as manually set.
	public void setCheckHeaderHidden(){
		List<TrueSourceIpDTO> list = this.getCurrentItem().getTrueSourceIpDtoList();
		int size = list.size();
		for(int i = 0;i<size;i++){
			TrueSourceIpDTO dto = list.get(i);
			if(dto.getId() == this.getCurrentItem().getSelectedId()){
				dto.setCheckHeader(false);
				dto.setManual(true);
				break;
			}
		}
	}
	
	// Deletes a stored hybrid record first, then stores a new record with one group row named
	// "Email Hybrid Service IP Group" and header "X-RepScore". That is the shape the list getter
	// detects. Returns true only when the presentation layer returns "".
	public boolean addHybridTrueSourceIP() {
		this.deleteHybridTrueSourceIP();
		TrueSourceDirectRelayDTO trueSourceDirectRelayDTO = new TrueSourceDirectRelayDTO();
		TrueSourceIpDTO trueSourceIpDTO = new TrueSourceIpDTO();
		trueSourceIpDTO.setRelayType(Constants.RELAY_TYPE_GROUP);
		trueSourceIpDTO.setRelayGroupName("Email Hybrid Service IP Group");
		trueSourceIpDTO.setCustomizedHeaderText("X-RepScore");
		trueSourceDirectRelayDTO.getTrueSourceIpDtoList().clear();
		trueSourceDirectRelayDTO.getTrueSourceIpDtoList().add(trueSourceIpDTO);
		String errMsg = getTrueSourceIpPL().addTrueSourceDirectRelay(trueSourceDirectRelayDTO);
		if(!"".equals(errMsg)){
			return false;
		}
		
		return true;
	}
	
	// Returns "" as the outcome and queues the save-failure message when addHybridTrueSourceIP
	// returns false.
	public String addHybridTrueSourceIPAction() {
		if(!this.addHybridTrueSourceIP()){
			String msg[] = new String[1];
			msg[0] =  WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_true_source_ip_save_fail");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
		}
		return "";
	}
	
	public String deleteHybridTrueSourceIPAction() {
		this.deleteHybridTrueSourceIP();
		return "";
	}
	
	// Scans freshly loaded records for a direct relay of type "ip group" with the hybrid group
	// name. A failed delete is logged and the scan moves on; the first successful delete returns
	// true. The cache is dropped on both paths.
	public boolean deleteHybridTrueSourceIP() {
		List<TrueSourceDirectRelayDTO> trueSourceIPList = getTrueSourceDirectRelayList();
		if (trueSourceIPList != null){
			for (TrueSourceDirectRelayDTO dto : trueSourceIPList){
				if (dto.getDirectRelayDto().getRelayType().equals("ip group")
						&& dto.getDirectRelayDto().getRelayGroupName().equals("Email Hybrid Service IP Group")){
					String errMsg = getTrueSourceIpPL().delTrueSourceDirectRelay(dto);	
					if(!"".equals(errMsg)){
						logger.error("Delete TrueSourceIP Email Hybrid Service IP Group failed.errMsg="+errMsg);
						continue;
					}
					this.setTrueSourceDirectRelayList(null);
					return true;
				}
			}
		}
		this.setTrueSourceDirectRelayList(null);
		return false;
	}
	
	// Maps the stored "enable"/"disable" value to checkbox state; any other value, including one
	// not yet loaded, reads as unchecked.
	public boolean isHybridMailChecked() {
		return "enable".equals(this.getHybridMails());
	}
	
	public void setHybridMailChecked(boolean val) {
		 this.setHybridMails(val?"enable":"disable");
	}

	// Loaded once from the presentation layer; later calls return the held value without
	// reloading.
	public String getHybridMails() {
		if (this.hybridMails == null){
			this.hybridMails = this.getTrueSourceIpPL().getHybridMails();
		}
		return this.hybridMails;
	}

	// Write-through: each set, including each checkbox toggle, is passed straight to the
	// presentation layer.
	public void setHybridMails(String hybridMails) {
		this.hybridMails = hybridMails;
		this.getTrueSourceIpPL().setHybridMails(hybridMails);
	}	
}

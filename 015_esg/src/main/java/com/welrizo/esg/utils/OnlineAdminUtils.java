/*
 * Tracks online admin accounts in a caller-owned table keyed by account, each value mapping a
 * client IP to its last access time. Requests refresh a stamp, a sweep drops stamps older than one
 * minute, and logoff drops a single IP. Group accounts are keyed by group name and standard
 * accounts by admin name; renewOnlineTime and cleanLogoffRecord must apply the same rule or logoff
 * misses the entry.
 */
package com.welrizo.esg.utils;

import com.pa.fw.common.admin.dm.Admin;
import com.welrizo.esg.common.admin.dto.AdminDTO;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class OnlineAdminUtils {
	
	private static Logger logger = Logger.getLogger(OnlineAdminUtils.class);
	/**
	 * renew the admin online time in the onlineAdmin Hashtable.<br>
	 * @param requestAdmin  
	 * @param requestIp
	 * @param onlineAdmins
	 */
	@SuppressWarnings("unchecked")
	public static void renewOnlineTime(AdminDTO requestAdmin ,String requestIp,
			Hashtable<String, Hashtable<String, Date>> onlineAdmins) {
		if (requestAdmin==null || requestIp==null|| onlineAdmins==null) {
			logger.warn("all input should not be null");
			return;
		}
		String groupName =requestAdmin.getGroupName(); 
		String key = requestAdmin.getName();
		// A null or empty group name marks a standard account keyed by its own name; otherwise all
		// members of a group share one entry, so their IPs mix in one inner table.
		if (groupName==null ||groupName.equals("")) {//standard admin account
				logger.debug("online map use  name as key,  name is "+ requestAdmin.getName());
		}else{//admin group account
			key = groupName;
			logger.debug("online map use group name as key, group name is "+groupName);
		}
		
		Hashtable<String, Date> ipTimeMap = onlineAdmins.get(key);
		if (ipTimeMap== null){
			ipTimeMap =new Hashtable<String, Date>();
		}
		ipTimeMap.put(requestIp, new Date());
		// The put matters for a newly created inner table; for an existing one it stores the same
		// object again.
		onlineAdmins.put(key,ipTimeMap);
		
	}

	@SuppressWarnings("unchecked")
	public static void cleanDeadRecord(Hashtable<String, Hashtable<String, Date>> onlineAdmins){
		if (onlineAdmins==null) {
			logger.warn("onlineAdmins input should not be null");
			return;
		}
		logger.debug("begin clean dead record");
		for (Iterator iterator = onlineAdmins.values().iterator(); iterator
				.hasNext();) {
			Hashtable<String, Date> ipsRe = (Hashtable<String, Date>) iterator.next();
			for (Iterator iterator1 = ipsRe.keySet().iterator(); iterator1
					.hasNext();) {
				String ip = (String) iterator1.next();
				Date lastAccessTime = ipsRe.get(ip);
				logger.debug("the last access time of this IP:"+ip+
						" is "+ lastAccessTime.toString());
				// The cutoff is recomputed for each IP as now minus one minute, so a stamp 90
				// seconds old is removed and one 30 seconds old stays. Removing through the
				// key-set iterator avoids a ConcurrentModificationException; inner tables left
				// empty remain in the outer table.
				Calendar now = Calendar.getInstance();
				now.add(Calendar.MINUTE,-1);
				if (lastAccessTime.before(now.getTime())){
					logger.debug("the admin access from Ip :"+ip+" is dead and be deleted");
					iterator1.remove();
					
				}
			}
		}
		
	}
	
	@SuppressWarnings("unchecked")
	public static void cleanLogoffRecord(Admin requestAdmin, String requestIp,
			Hashtable<String,Hashtable<String,Date>> onlineAdmins){
		if (requestAdmin==null || requestIp==null|| onlineAdmins==null) {
			logger.warn("all input should not be null");
			return;
		}
		
		// The cast throws ClassCastException if the Admin is not an AdminDTO.
		AdminDTO temp = (AdminDTO)requestAdmin;
		String groupName = temp.getGroupName();
		Hashtable<String, Date> ipsRe =null;
		if (groupName ==null ||groupName.equals("")) {//standard admin account
			ipsRe = onlineAdmins.get(requestAdmin.getName());
			logger.debug("remove map use  name as key,  name is "+ requestAdmin.getName());
		}else{
			ipsRe= onlineAdmins.get(groupName);
			logger.debug("remove map use group name as key, group name is "+groupName);
		}
		if(ipsRe!=null){
			
			ipsRe.remove(requestIp);
			logger.debug(requestIp+" record is removed from "+ requestAdmin.getName());
		}else{
			logger.debug("there is no record about acount :"+ requestAdmin.getName());
		}
	}

}

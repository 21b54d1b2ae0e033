/*
 * Holds one queue's storage settings and status, together with a list of slave queues of the same
 * type. The used-size, used-file, device-status, move-status and storage-low getters combine this
 * queue's own value with every slave's by calling the same getter on each slave, so the walk
 * recurses into slaves of slaves. The status getters also rebuild the error-IP string fields as a
 * side effect. Those fields are therefore only current after getDeviceLow, getQueueDeviceStatus or
 * getMoveStatus has run.
 */
package com.welrizo.esg.common.policy.queue.dto;

import com.welrizo.esg.common.base.dto.BaseReferDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

public class QueueDTO extends BaseReferDTO implements Serializable
{
	private String id;
	
	private String name;
	
	private boolean used = false;
	
	private boolean defaulted = false;
		
	private String description;
	
	private boolean endUserMgt = false;
			
	private boolean enableRemotePath = false;
	
	private String remotePath;
	
	private int maxKeepDays = 30;
	
	/**
	 * Per-queue storage allowance; getDeviceLow divides by 1024 times this value, so 0 there
	 * throws ArithmeticException.
	 */
	private int maxKeepStorageSize = 1024;
	
	/**
	 * Kept only by its setter; getTotalMaxKeepStorageSize computes its result and does not read
	 * this field.
	 */
	private int totalMaxKeepStorageSize = 1024;
		
	private int storageMode = 0;
	
	private String nfsRemoteIP;
	
	private String nfsSharedPath;
	
	private String sambaRemoteIP;
	
	private String sambaSharedPath;
	
	private String username;
	
	private String password;
	
	private String keepOriginalFile = "yes";
	
	/**
	 * usedFile and usedSize hold this queue's own counts as strings; their getters add the slaves'
	 * counts on top.
	 */
	private String usedFile;
	
	private String usedSize;
	
	private String queueDeviceStatus;
	
	private String moveStatus;
	
	private boolean inClusterMode = false;
	
	/**
	 * Must not be null: the aggregate getters call size() on it. An empty list means no slaves.
	 */
	private List<QueueDTO> slaveQueueList = new ArrayList<>();
	
	/**
	 * These error-IP strings are cleared and rebuilt by the status getters, so values set through
	 * their setters are lost on the next such call.
	 */
	private String queueDeviceStatusErrorDeviceIp = "";
	
	private String deviceLowErrorDeviceIp = "";

	private String deviceExceedDeviceIp = "";

	private String moveStatusErrorDeviceIp = "";	

	private boolean errorOccured = false;

	private boolean deviceExceed = false;

	public String getDeviceExceedDeviceIp() {
		return deviceExceedDeviceIp;
	}

	public void setDeviceExceedDeviceIp(String deviceExceedDeviceIp) {
		this.deviceExceedDeviceIp = deviceExceedDeviceIp;
	}

	public boolean isDeviceExceed() {
		return deviceExceed;
	}

	public void setDeviceExceed(boolean deviceExceed) {
		this.deviceExceed = deviceExceed;
	}

	public boolean isErrorOccured() {
		return errorOccured;
	}

	public void setErrorOccured(boolean errorOccured) {
		this.errorOccured = errorOccured;
	}

	/**
	 * One allowance per queue, counting this one plus each slave, e.g. 2 slaves and 1024 give 3 *
	 * 1024 = 3072.
	 */
	public int getTotalMaxKeepStorageSize() 
	{
		int slaveQSize = slaveQueueList.size();
		int totalQSize = slaveQSize + 1;
		return totalQSize * maxKeepStorageSize;
	}

	public void setTotalMaxKeepStorageSize(int totalMaxKeepStorageSize) 
	{
		this.totalMaxKeepStorageSize = totalMaxKeepStorageSize;
	}

	public boolean isInClusterMode() {
		return inClusterMode;
	}

	public void setInClusterMode(boolean inClusterMode) {
		this.inClusterMode = inClusterMode;
	}

	public String getQueueDeviceStatusErrorDeviceIp() {
		return queueDeviceStatusErrorDeviceIp;
	}

	public void setQueueDeviceStatusErrorDeviceIp(
			String queueDeviceStatusErrorDeviceIp) {
		this.queueDeviceStatusErrorDeviceIp = queueDeviceStatusErrorDeviceIp;
	}

	public String getDeviceLowErrorDeviceIp() {
		return deviceLowErrorDeviceIp;
	}

	public void setDeviceLowErrorDeviceIp(String deviceLowErrorDeviceIp) {
		this.deviceLowErrorDeviceIp = deviceLowErrorDeviceIp;
	}

	public String getMoveStatusErrorDeviceIp() {
		return moveStatusErrorDeviceIp;
	}

	public void setMoveStatusErrorDeviceIp(String moveStatusErrorDeviceIp) {
		this.moveStatusErrorDeviceIp = moveStatusErrorDeviceIp;
	}

	/**
	 * This queue's own entry in the error-IP strings built by the status getters.
	 */
	private String ip="";

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public List<QueueDTO> getSlaveQueueList() {
		return slaveQueueList;
	}

	public void setSlaveQueueList(List<QueueDTO> slaveQueueList) {
		this.slaveQueueList = slaveQueueList;
	}

	/**
	 * Uses the summed getUsedSize, divides by 1024 and rounds to two decimals, e.g. 1536 gives
	 * round(153600 / 1024) = 150, then 1.5, returned as "1.5" rather than "1.50". The getter
	 * returns "0" when nothing is numeric, so that case gives "0.00".
	 */
	public String getUsedSizeMB() 
	{
		if(getUsedSize() == null || getUsedSize().equals("0"))
		{
			return "0.00";
		}
		float kb = Long.valueOf(getUsedSize());
		float mb = Math.round(kb * 100f / 1024f);
		mb = mb / 100f;
		return String.valueOf(mb);
	}

	/**
	 * Transient, so Java serialization skips this selection flag.
	 */
	private transient boolean selected = false;

	/**
	 * BeanUtils reads through the getters, so the copy's usedSize and usedFile are then reset to
	 * this queue's own values and the copy gets its own slave list. Reading the status getters
	 * also rebuilds this object's error IP fields. A copy
	 * failure is printed and the partly filled copy is still returned; CloneNotSupportedException
	 * is never thrown.
	 */
	@Override
	public Object clone()throws CloneNotSupportedException
	{
		QueueDTO queueDTO = new QueueDTO();
		try 
		{
			BeanUtils.copyProperties(queueDTO, this);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		queueDTO.setUsedSize(usedSize);
		queueDTO.setUsedFile(usedFile);
		queueDTO.setSlaveQueueList(new ArrayList<>(slaveQueueList));
		return queueDTO;		
	}
	
	public String getId() 
	{
		return id;
	}

	public void setId(String id) 
	{
		this.id = id;	
	}
	
	/**
	 * An id that is null or only blank counts as not yet stored; isNewAdded applies the same test.
	 */
	public boolean isNew() 
	{
		return getId() == null || getId().trim().equals("");
	}
	
	public boolean isNewAdded() 
	{
		return getId() == null || getId().trim().equals("");
	}	
	
	public String getName() 
	{
		return name;
	}

	public void setName(String name) 
	{
		this.name = name;
	}
	
	public boolean isUsed() 
	{
		return used;
	}

	public void setUsed(boolean used) 
	{
		this.used = used;
	}

	public boolean isDefaulted() 
	{
		return defaulted;
	}

	public void setDefaulted(boolean defaulted) 
	{
		this.defaulted = defaulted;
	}

	public String getDescription() 
	{
		return description;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}

	public boolean isEnableRemotePath() 
	{
		return enableRemotePath;
	}

	public void setEnableRemotePath(boolean enableRemotePath) 
	{
		this.enableRemotePath = enableRemotePath;
	}

	public String getRemotePath() 
	{
		return remotePath;
	}

	public void setRemotePath(String remotePath) 
	{
		this.remotePath = remotePath;
	}
	
	public boolean isEndUserMgt() 
	{
		return endUserMgt;
	}

	public void setEndUserMgt(boolean endUserMgt) 
	{
		this.endUserMgt = endUserMgt;
	}
	
	public int getMaxKeepDays() 
	{
		return maxKeepDays;
	}

	public void setMaxKeepDays(int maxKeepDays) 
	{
		this.maxKeepDays = maxKeepDays;	
	}
	
	public int getMaxKeepStorageSize() 
	{
		return maxKeepStorageSize;
	}

	public void setMaxKeepStorageSize(int maxKeepStorageSize) 
	{
		this.maxKeepStorageSize = maxKeepStorageSize;	
	}
	
	/**
	 * Returns true when this queue or any slave is above 80 percent of its own allowance. It also
	 * refills deviceExceedDeviceIp and deviceLowErrorDeviceIp with the IPs that are over and near
	 * the limit.
	 */
	public boolean getDeviceLow()
	{
		deviceExceedDeviceIp = "";
		deviceLowErrorDeviceIp = "";
		deviceLowErrorDeviceIp = "";
		
		boolean ret = false;
		
		int size = getSlaveQueueList().size();
		
		long iUsedSize = 0L;
		
		// Reads the usedSize field, not getUsedSize, so only this queue's own usage is tested
		// here; blank or non-numeric input counts as 0.
		if(usedSize != null && usedSize.trim().length() > 0 && WebMailUtil.isNumberic(usedSize))
		{
			iUsedSize =Long.valueOf(usedSize);
		}
		
		// percentage of the storage allowed for this queue
		long usedSizePercent = iUsedSize*100 / (1024 * maxKeepStorageSize);
		
		// The division is integer, e.g. with maxKeepStorageSize 1024 and usedSize 900000: 90000000
		// / 1048576 = 85 percent, which counts as low but not exceeded.
		if(size == 0)
		{	
		
			if(usedSizePercent > 80)
			{
				ret = true;
				
				// At 100 percent or more the IP goes to the exceed list; between 81 and 99 it goes
				// to the low list. At 80 or below, deviceExceed keeps its previous value.
				if(usedSizePercent >=  100)
				{
					setDeviceExceed(true);
					deviceExceedDeviceIp = deviceExceedDeviceIp + getIp();
				}else
				{
					setDeviceExceed(false);	
					deviceLowErrorDeviceIp = deviceLowErrorDeviceIp + getIp();
				}
			}
		}else
		{
			// Same test on this queue's own usage as the no-slave branch, so this queue's
			// deviceExceed reflects only its own usage, not its slaves'.
			if(usedSizePercent > 80)
			{
				ret = true;
				
				if(usedSizePercent >=  100)
				{
					setDeviceExceed(true);
					deviceExceedDeviceIp = deviceExceedDeviceIp + getIp();
				}else
				{
					setDeviceExceed(false);	
					deviceLowErrorDeviceIp = deviceLowErrorDeviceIp + getIp();
				}
			}
			
			for(int i=0;i<size;i++)
			{
				QueueDTO qDto = getSlaveQueueList().get(i);
				
				// Each slave runs its own check against its own allowance. Its IP goes to the
				// exceed list when that slave exceeds, and to the low list otherwise.
				if(qDto.getDeviceLow() == true)
				{
					// Reading isDeviceExceed is only valid because the slave's getDeviceLow call
					// just above set that flag.
					if(qDto.isDeviceExceed())
					{
						// The own IP is appended without a separator, so " , " is added only when
						// the list already holds an entry.
						if(deviceExceedDeviceIp.length() > 0)
						{
							deviceExceedDeviceIp = deviceExceedDeviceIp + " , ";
						}
					
						deviceExceedDeviceIp = deviceExceedDeviceIp + qDto.getIp();
						
					}else
					{
						if(deviceLowErrorDeviceIp.length() > 0)
						{
							deviceLowErrorDeviceIp = deviceLowErrorDeviceIp + " , ";
						}
						
						deviceLowErrorDeviceIp = deviceLowErrorDeviceIp + qDto.getIp();
			
					}
					
					ret = true;
				}				
			}
		}
	
		
		return ret;
	}

	public boolean isSelected() 
	{
		return selected;
	}

	public void setSelected(boolean selected) 
	{
		this.selected = selected;
	}

	public int getStorageMode() 
	{
		return storageMode;
	}

	public void setStorageMode(int storageMode) 
	{
		this.storageMode = storageMode;
	}

	public String getNfsRemoteIP() 
	{
		return nfsRemoteIP;
	}

	public void setNfsRemoteIP(String nfsRemoteIP) 
	{
		this.nfsRemoteIP = nfsRemoteIP;
	}

	public String getNfsSharedPath() 
	{
		return nfsSharedPath;
	}

	public void setNfsSharedPath(String nfsSharedPath) 
	{
		this.nfsSharedPath = nfsSharedPath;
	}

	public String getSambaRemoteIP() 
	{
		return sambaRemoteIP;
	}

	public void setSambaRemoteIP(String sambaRemoteIP) 
	{
		this.sambaRemoteIP = sambaRemoteIP;
	}

	public String getSambaSharedPath() 
	{
		return sambaSharedPath;
	}

	public void setSambaSharedPath(String sambaSharedPath) 
	{
		this.sambaSharedPath = sambaSharedPath;
	}

	public String getUsername() 
	{
		return username;
	}

	public void setUsername(String username) 
	{
		this.username = username;
	}

	public String getPassword() 
	{
		return password;
	}

	public void setPassword(String password) 
	{
		this.password = password;
	}

	public String getKeepOriginalFile() 
	{
		return keepOriginalFile;
	}

	public void setKeepOriginalFile(String keepOriginalFile) 
	{
		this.keepOriginalFile = keepOriginalFile;
	}

	/**
	 * Sums this queue's and every slave's file counts, skipping values WebMailUtil.isNumberic
	 * rejects, e.g. "10" with slaves "5" and "x" gives "15".
	 */
	public String getUsedFile() 
	{
		long retUsedFileLong = 0;
		
		if(WebMailUtil.isNumberic(usedFile))
		{
			retUsedFileLong = retUsedFileLong + Long.parseLong(usedFile);
		}
		
		int slaveQListSize = slaveQueueList.size();
		
		for(int i=0;i<slaveQListSize;i++)
		{
			QueueDTO slaveQ = slaveQueueList.get(i);
			if(WebMailUtil.isNumberic(slaveQ.getUsedFile()))
			{
				retUsedFileLong = retUsedFileLong + Long.parseLong(slaveQ.getUsedFile());
			}
		}
		
		return String.valueOf(retUsedFileLong);
	}
	
	public void setUsedFile(String usedFile) 
	{
		this.usedFile = usedFile;
	}

	/**
	 * Same summing as getUsedFile, applied to used size. This total feeds getUsedSizeMB, while
	 * getDeviceLow reads the raw field.
	 */
	public String getUsedSize() 
	{
		long retUsedSizeInt = 0;
		
		if(usedSize != null && WebMailUtil.isNumberic(usedSize))
		{
			retUsedSizeInt = retUsedSizeInt + Long.parseLong(usedSize);
		}
		
		int slaveQListSize = slaveQueueList.size();
		
		for(int i=0;i<slaveQListSize;i++)
		{
			QueueDTO slaveQ = slaveQueueList.get(i);
			if(WebMailUtil.isNumberic(slaveQ.getUsedSize()))
			{
				retUsedSizeInt = retUsedSizeInt + Long.parseLong(slaveQ.getUsedSize());
			}
		}
		
		return String.valueOf(retUsedSizeInt);
	}

	public void setUsedSize(String usedSize) 
	{
		this.usedSize = usedSize;
	}				
	
	/**
	 * Returns "disconnected" if this queue or any slave reports it; otherwise it returns this
	 * queue's own status. Along the way it rebuilds the list of disconnected IPs.
	 */
	public String getQueueDeviceStatus() 
	{
		String ret = "";
		
		queueDeviceStatusErrorDeviceIp = "";
		
		if(slaveQueueList.size() == 0)
		{
			if("disconnected".equals(queueDeviceStatus))
			{
				queueDeviceStatusErrorDeviceIp = queueDeviceStatusErrorDeviceIp + getIp();
			}else
			{
				queueDeviceStatusErrorDeviceIp = "";
			}
			
			// Without slaves the stored status is returned as is, which may be null.
			return queueDeviceStatus;
		}
		
		if("disconnected".equals(queueDeviceStatus))
		{
			queueDeviceStatusErrorDeviceIp = queueDeviceStatusErrorDeviceIp + getIp();
		}else
		{
			queueDeviceStatusErrorDeviceIp = "";
		}
		
		ret = queueDeviceStatus;
		
		int size = slaveQueueList.size();
		
		for(int i=0;i<size;i++)
		{
			QueueDTO tmpDto = slaveQueueList.get(i);
			
			if("disconnected".equals(tmpDto.getQueueDeviceStatus()))
			{
				if(queueDeviceStatusErrorDeviceIp.length() > 0)
				{
					queueDeviceStatusErrorDeviceIp = queueDeviceStatusErrorDeviceIp + " , ";
				}				
			
				queueDeviceStatusErrorDeviceIp = queueDeviceStatusErrorDeviceIp + tmpDto.getIp();
				
				// ret is set only when the slave's status is "disconnected", so the result becomes
				// that string.
				ret = tmpDto.getQueueDeviceStatus();
			}
		}
		
		return ret;
	}

	public void setQueueDeviceStatus(String queueDeviceStatus) 
	{
		this.queueDeviceStatus = queueDeviceStatus;
	}

	/**
	 * Combines move states: an ongoing slave wins over a faulted slave, and with neither the
	 * result is this queue's own state. It also rebuilds the list of IPs that are ongoing or
	 * faulted.
	 */
	public String getMoveStatus() 
	{
		String ret = "";
		
		moveStatusErrorDeviceIp = "";
		
		if(slaveQueueList.size() == 0)
		{
			if("ongoing".equals(moveStatus) || "fault".equals(moveStatus))
			{
				moveStatusErrorDeviceIp = moveStatusErrorDeviceIp + getIp();
			}else
			{
				moveStatusErrorDeviceIp = "";
			}
					
			return moveStatus;
		}
		
		if("ongoing".equals(moveStatus) || "fault".equals(moveStatus))
		{
			moveStatusErrorDeviceIp = moveStatusErrorDeviceIp + getIp();
		}else
		{
			moveStatusErrorDeviceIp = "";
		}
		
		
		
		ret = moveStatus;
		
		boolean hasOnGoing = false;
		boolean hasFault = false;
		
		int size = slaveQueueList.size();
		
		for(int i=0;i<size;i++)
		{
			QueueDTO tmpDto = slaveQueueList.get(i);
			
			if("ongoing".equals(tmpDto.getMoveStatus()))
			{
				if(moveStatusErrorDeviceIp.length() > 0)
				{
					moveStatusErrorDeviceIp = moveStatusErrorDeviceIp + " , ";
				}				
			
				moveStatusErrorDeviceIp = moveStatusErrorDeviceIp + tmpDto.getIp();
				
				hasOnGoing = true;
			}else if("fault".equals(tmpDto.getMoveStatus()))
			{
				if(moveStatusErrorDeviceIp.length() > 0)
				{
					moveStatusErrorDeviceIp = moveStatusErrorDeviceIp + " , ";
				}				
			
				moveStatusErrorDeviceIp = moveStatusErrorDeviceIp + tmpDto.getIp();
				
				hasFault = true;
				
			}
		}

		// Only slaves set the two flags, e.g. own "ongoing" with a slave "fault" returns "fault",
		// and own "fault" with a slave "ongoing" returns "ongoing".
		if(hasOnGoing)
			ret = "ongoing";
		else if(hasFault)
			ret = "fault";
		
		return ret;
	}

	public void setMoveStatus(String moveStatus) 
	{
		this.moveStatus = moveStatus;
	}
}

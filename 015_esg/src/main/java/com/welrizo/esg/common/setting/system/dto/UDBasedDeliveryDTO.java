/*
 * Carries one user-directory-based delivery setting: its name, domain object, SSL and ESMTP
 * switches, delivery method, credentials and SMTP servers. The full constructor takes the servers
 * as one semicolon-separated string and turns each piece into a SelectItem for display. The
 * Address list in smtpServer is filled only through its setter. isUseDNS reads deliveryMethod,
 * which starts as the first entry of Constants.deliveryMethods, so a DTO from the no-argument
 * constructor reports DNS until the method is changed.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseNamedOMDTO;
import com.welrizo.esg.common.setting.validation.dto.Address;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.esg.constants.Constants;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class UDBasedDeliveryDTO extends BaseNamedOMDTO implements Cloneable{
    private int index;
    private String domainObjectName;
    /**
     * True for the no-argument constructor; the full constructor overwrites it with its argument.
     */
    private boolean enableSSL=true;
    protected boolean enableESMTP;
    private boolean defaultDelivery;
    private String deliveryMethod = Constants.deliveryMethods[0];
    private String userName;
    private String password;
    private String type;
    /**
     * Starts as an empty list, so getDisplaySmtpServer returns null only after the setter is given
     * null.
     */
    private List<SelectItem> displaySmtpServer = new ArrayList<SelectItem>();
    private String copyName;
    private List<Address> smtpServer; 
    private List<UserDirectoryDTO> selectedUserDirectory;
    
	public List<UserDirectoryDTO> getSelectedUserDirectory() {
		return selectedUserDirectory;
	}

	public void setSelectedUserDirectory(List<UserDirectoryDTO> selectedUserDirectory) {
		this.selectedUserDirectory = selectedUserDirectory;
	}

	public UDBasedDeliveryDTO() {
    }
    
    public UDBasedDeliveryDTO(int index,String description, String domainObjectName,
            boolean enableSSL, boolean enableESMTP, String type,String uid,String smtpServers, boolean inUse, boolean isDefault, String deliveryMethod,
            String userName, String password) {
    	super(description, uid, inUse);
    	this.index = index;
    	this.domainObjectName = domainObjectName;
    	this.enableSSL = enableSSL;
    	this.enableESMTP = enableESMTP;
    	this.type = type;
    	// Rebuilt here so each instance gets its own list. Pieces are not trimmed, so "a; b"
    	// yields "a" and " b". String.split drops trailing empty pieces, so "a;b;" yields two
    	// items, while "a;;b" keeps an empty middle item. A null or blank string leaves the list
    	// empty.
    	displaySmtpServer = new ArrayList<SelectItem>();
    	if(smtpServers!=null&&!smtpServers.trim().equals("")){
	    	String[] strs = smtpServers.split(";");
	    	for(String str:strs){
	    		// The same text serves as the item's value and its label.
	    		displaySmtpServer.add(new SelectItem(str,str));
	    	}
    	}
    	// A null deliveryMethod argument is stored as is, and isUseDNS then returns false.
    	defaultDelivery = isDefault;
    	this.deliveryMethod = deliveryMethod;
    	this.userName = userName;
    	this.password = password;
    }
    

    /**
     * Whether the selected delivery method is the first entry of
     * Constants.deliveryMethods (DNS).
     */
    public boolean isUseDNS() {
        boolean result = false;
        if (deliveryMethod != null) {
            result = deliveryMethod.equals(Constants.deliveryMethods[0]);
        }
        return result;
    }
    
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String getName() {
		return name;
	}

    @Override
    public void setName(String name) {
		// Surrounding spaces are removed from the name; null stays null.
		this.name = name == null ? null : name.trim();
	}
    
    public String getDomainObjectName() {
        return domainObjectName;
    }

    public void setDomainObjectName(String domainObjectName) {
        this.domainObjectName = domainObjectName;
    }

    public boolean isEnableSSL() {
        return enableSSL;
    }

    public void setEnableSSL(boolean enableSSL) {
        this.enableSSL = enableSSL;
    }

    public boolean isEnableESMTP() {
        return enableESMTP;
    }

    public void setEnableESMTP(boolean enableESMTP) {
        this.enableESMTP = enableESMTP;
    }

    public boolean isDefaultDelivery() {
        return defaultDelivery;
    }

    public void setDefaultDelivery(boolean defaultDelivery) {
        this.defaultDelivery = defaultDelivery;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
    
    public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	 public List<SelectItem> getDisplaySmtpServer() {
		return displaySmtpServer;
	}

	public void setDisplaySmtpServer(List<SelectItem> displaySmtpServer) {
		this.displaySmtpServer = displaySmtpServer;
	}

	public void setSmtpServer(List<Address> smtpServer) {
		this.smtpServer = smtpServer;
	}
	public List<Address> getSmtpServer() {
    	return smtpServer;
    }

	public String getCopyName() {
		return copyName;
	}

	public void setCopyName(String copyName) {
		this.copyName = copyName;
	}	
	
}

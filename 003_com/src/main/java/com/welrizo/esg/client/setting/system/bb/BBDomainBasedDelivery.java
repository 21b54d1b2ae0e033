/*
 * Backing bean for editing two kinds of mail delivery route: a domain-based one held in
 * currentItem and a user-directory-based one held in udDTO. Each route carries a list of SMTP
 * server entries that the page adds, edits and removes through the address, port and preference
 * form fields; after every change the list is sorted and renumbered so each entry's index equals
 * its position. A domain object picker is filled from DomainObjectPL and cached by name, and a
 * user directory picker is filled from UserDirectoryPL. Both DTOs are built lazily from
 * BBDomainBasedDeliveries, using the request's "domainDeliveryId" or a uid kept in the session,
 * and every entry action clears them first. When the editor is opened from a policy action form,
 * loading and saving briefly point CurrentEsgFactory at the chosen device and restore it
 * afterwards, and save and cancel pass the route name back to BBAction.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.components.breadcrumbs.BreadCrumbsUtils;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.login.bb.BBCheckRolePermission;
import com.welrizo.esg.client.policy.action.bb.BBAction;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.client.setting.system.presentation.DomainObjectPL;
import com.welrizo.esg.client.setting.system.presentation.SendSettingPL;
import com.welrizo.esg.client.setting.validation.pdm.UserDirectoryPDM;
import com.welrizo.esg.client.setting.validation.presentation.UserDirectoryPL;
import com.welrizo.esg.client.util.InUsedReferenceUtil;
import com.welrizo.esg.common.base.InUsedReference;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.system.dto.DomainBasedDeliveryDTO;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.common.setting.system.dto.UDBasedDeliveryDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.utils.ValidateUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.model.SelectItem;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;
import org.richfaces.model.selection.SimpleSelection;

/**
 * Registers each listed page under the CLEANABLE_VIEW_SELF name. The clean method below only drops
 * the two cached domain object DTOs, so the route being edited and the selected user directories
 * stay in place across these pages.
 */
@ViewMappings( value = {
        @ViewMapping( view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF" ),
        @ViewMapping( view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF" ),
        @ViewMapping( view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF" ),
        @ViewMapping( view = "/pages/setting/system/domainObjectForm.jsp", name = "CLEANABLE_VIEW_SELF" ),
        @ViewMapping( view = "/pages/setting/validation/editUserDirectory.jsp", name = "CLEANABLE_VIEW_SELF" ),
        @ViewMapping( view = "/pages/setting/system/editDomainBasedDelivery.jsp", name = "CLEANABLE_VIEW_SELF" ),
        @ViewMapping( view = "/pages/setting/system/editUDBasedDelivery.jsp", name = "CLEANABLE_VIEW_SELF" )
})
public class BBDomainBasedDelivery extends BaseItemCrudBB< DomainBasedDeliveryDTO >
{
    String index;

    // Domain object chosen for the domain-based route; getDomainObjectDTO and
    // getDisplayDomainObjectStrByName refresh it from domainObjects, and showInUsed reads it.
    private DomainObjectDTO domainObjectDTO;
    // Same role as domainObjectDTO, for the user-directory-based route held in udDTO.
    private DomainObjectDTO udDomainObjectDTO;
    
    private DomainObjectPL< DomainObjectDTO > domainObjectPL;
    private SendSettingPL SendSettingPL;
    private UserDirectoryDTO toShowUserDirectory;

    // Last resolved id of the chosen domain object. It keeps its old value when the current name
    // has no entry in domainObjects.
    private String domainObjectUid;
    private String udDomainObjectUid;
    
    
    public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	
	

	// Domain objects keyed by name. Insertion order is kept, so the "first" domain object used as
	// a default is the first one the PL returned. When two objects share a name, the later one
	// replaces the earlier.
	private LinkedHashMap< String, DomainObjectDTO > domainObjects = new LinkedHashMap< String, DomainObjectDTO >();
    
    private String displayDomainObjectStr;
    private String udDisplayDomainObjectStr;
    private String address;
    private String port;
    private String preference;
      
    private List< SelectItem > domainObjectList;
    private List< SelectItem > displaySmtpServer;
    
    private String nameOfShowInused;
    private String nameOfShowInusedUD;
    
    private boolean enableMX = false;
    
    private boolean removeButtenDisable = true;

    private UDBasedDeliveryDTO udDTO;
    // Path of the view the editor was opened from, set only by addOrEditDomainBasedRoute when the
    // previous view was one of the two policy action forms, and "" otherwise. It decides whether
    // loading and saving switch to the action's device, and which outcome save and cancel return.
    private String fromPage = "";
    // Route name handed in by the action form; addOrEditDomainBasedRoute looks for a delivery with
    // exactly this name to choose between an edit and an add outcome.
    private String currentDomainBasedRouteName = "";
    
    private DevicePL devicePL;
    
    private SimpleSelection selection = new SimpleSelection();
    
    // Name-to-wrapper index over userDirectoryList, rebuilt with it in
    // retrieveUserDirectoryFromConfigD and read by showUserDirectory.
    private HashMap< String, UserDirectoryPDM > userDirectoryServers;
    private List< UserDirectoryPDM > userDirectoryList;
    // User directories attached to the UD-based route. Null means "not read yet":
    // getSelectedUserDirectory then builds it from udDTO, so add, addUD and a successful saveUD
    // set it to null to force a fresh read.
    private List< UserDirectoryPDM > selectedUserDirectory;
    private UserDirectoryPL userDirectoryPL;
    private List< InUsedReference > referenceNames;
    
    public String getPreference() {
		return preference;
	}
	public void setPreference(String preference) {
		this.preference = preference;
	}
	public SimpleSelection getSelection() {
		return selection;
	}
	public void setSelection(SimpleSelection selection) {
		this.selection = selection;
	}
	
	// Counts the keys of the table selection by walking its iterator. One or more selected rows
	// enables the remove button and zero disables it. A null selection counts as zero. The empty
	// outcome keeps the page where it is.
	public String checkAddressSelect() {
		int i=0;
        if(selection != null)
        {
	        for(Iterator it = getSelection().getKeys();it.hasNext();it.next(),i++);
        }
        if(i > 0)
        {
        	removeButtenDisable = false;
        }else{
        	removeButtenDisable = true;
        }
		return "";
    }
	
	public boolean isRemoveButtenDisable() {
		return removeButtenDisable;
	}
	public void setRemoveButtenDisable(boolean removeButtenDisable) {
		this.removeButtenDisable = removeButtenDisable;
	}
	public String getNameOfShowInusedUD() {
		return nameOfShowInusedUD;
	}
	public void setNameOfShowInusedUD(String nameOfShowInusedUD) {
		this.nameOfShowInusedUD = nameOfShowInusedUD;
	}
	
	// Replaces toShowUserDirectory with a copy of the directory that has the same name. The name
	// must be a key of userDirectoryServers, which retrieveUserDirectoryFromConfigD fills; a name
	// that is absent makes get return null, and calling getDm on it then throws. A null name
	// leaves the field as it is.
	public String showUserDirectory(ActionEvent event) {
    	String userDirectoryName = toShowUserDirectory.getName();
        if (userDirectoryName != null) {
        	toShowUserDirectory = cloneUserDir(userDirectoryServers.get(userDirectoryName).getDm());
        }
        
        return null;
    }
    
    // Builds a new DTO and copies six properties from the source: name, server type, uid, LDAP
    // server, in-use flag and file server. Any other property stays at the new object's default.
    public UserDirectoryDTO cloneUserDir(UserDirectoryDTO tempS) { 
    	UserDirectoryDTO server = new UserDirectoryDTO(); 
    	server.setName(tempS.getName());
    	server.setServerType(tempS.getServerType());
    	server.setUid(tempS.getUid());
    	server.setLdapServer(tempS.getLdapServer());
    	server.setInUsed(tempS.isInUsed());
    	server.setFileServer(tempS.getFileServer());
    	return server;
    }

	// Moves every checked row of userDirectoryList into selectedUserDirectory, creating that list
	// on first use. Rows are matched by name, so a directory that is already selected is skipped
	// rather than added twice. Each added row is a fresh wrapper around a clone, so later edits to
	// the chosen entry do not touch the list it came from. A null userDirectoryList adds nothing
	// but still returns "success".
	public String addConfig() {
    	if(null != userDirectoryList) {
    		if (selectedUserDirectory == null) {
    			selectedUserDirectory = new ArrayList();
    		}
			for (UserDirectoryPDM server : userDirectoryList) {
				if (server.getIsSelected()) {
					boolean isExist = false;
					for (UserDirectoryPDM selectedSer : selectedUserDirectory) {
						if (server.getDm().getName().equals(selectedSer.getDm().getName())) {
							isExist = true;
						}
					}
					if (!isExist) 
						selectedUserDirectory.add(new UserDirectoryPDM(cloneUserDir(server.getDm())));
				}
			}
    	}
    	return "success";
    }
	
	public UserDirectoryPL getUserDirectoryPL() {
		return userDirectoryPL;
	}
	public void setUserDirectoryPL(UserDirectoryPL userDirectoryPL) {
		this.userDirectoryPL = userDirectoryPL;
	}
	
	public List<InUsedReference> getReferenceNames() {
		return referenceNames;
	}
	public void setReferenceNames(List<InUsedReference> referenceNames) {
		this.referenceNames = referenceNames;
	}
	public String getNameOfShowInused() {
		return nameOfShowInused;
	}
	public void setNameOfShowInused(String nameOfShowInused) {
		this.nameOfShowInused = nameOfShowInused;
	}
	
    // Runs as a JSF action listener. It copies the component's "rcptValidationConfigUid" attribute
    // into the session's backUid entry. When the attribute is absent, backUid keeps its previous value.
    public static class FromDomainActionListener implements ActionListener {
        public void processAction(ActionEvent actionEvent) throws AbortProcessingException {
            if (actionEvent.getComponent().getAttributes().get("rcptValidationConfigUid") != null) {
            	FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put(BACK_UID_KEY,
                        actionEvent.getComponent().getAttributes().get("rcptValidationConfigUid").toString());

            }
        }
    }
    
    // Reads the uid from the current request's session map, so a FacesContext must be active. It
    // returns null when nothing has been stored.
    public String getBackUid() {
		return (String) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get(BACK_UID_KEY);
	}
	public void setBackUid(String backUid) {
		FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put(BACK_UID_KEY, backUid);
	}

	// Key of the backUid entry in the user's session, so each session keeps its own value.
	// FromDomainActionListener writes it, and getNewItem and getNewUDDTO fall back to it when the
	// request has no "domainDeliveryId". Every add and edit entry point sets it to null first, so
	// an earlier uid is not reloaded.
	private static final String BACK_UID_KEY = BBDomainBasedDelivery.class.getName() + ".backUid";

    // Entry action for the domain-based editor. Clearing backUid, udDTO and currentItem first
    // means getCurrentItem rebuilds the item from the request parameter alone. If the request
    // names a uid but the rebuilt item still has no uid, the delivery no longer exists: the page
    // shows an error and the empty outcome keeps the user on the list.
    public String addOrEditDomainBasedDelivery() {
		setBackUid(null);
		udDTO = null;
		currentItem = null; 
		DomainBasedDeliveryDTO dto = getCurrentItem();
		String requestedUid = FacesUtils.getParameter("domainDeliveryId");
	    if(dto.getUid() == null && requestedUid != null && !requestedUid.trim().equals("")) {
	        FacesMessageUtil.addMessageToContext( FacesMessage.SEVERITY_ERROR, "error_item_deleted_by_other_user",null, null );
	        return "";
	      }
		return "success";
	}
    
    // Entry action for the UD-based editor. It only clears state; udDTO is rebuilt lazily by
    // getUdDTO on the next page access.
    public String addOrEditUDBasedDelivery()
    {
    	setBackUid(null);
		udDTO = null;
		currentItem = null;
    	return "success";
    }
    
    // Entry point for adding a new route. Besides the DTOs it drops both user directory lists, so
    // the picker is read again from the server and no earlier selection carries over.
    public String add() {
		setBackUid(null);
		currentItem = null;
		udDTO = null;
		selectedUserDirectory = null;
    	userDirectoryList=null;
		return "success";
    }
    
    // Same reset as add, so a new UD-based route starts with no chosen directories and a freshly
    // read directory list.
    public String addUD()
    throws Exception {
    	setBackUid(null);
		currentItem = null;
		udDTO = null;
		selectedUserDirectory = null;
		
		userDirectoryList=null;
		
		return "success";
     }
    
    // When the current item has no domain object name yet, it takes the first name in
    // domainObjects and stores it on the item. It then always looks the DTO up by the item's name,
    // so the name set on the item wins over any earlier value of domainObjectDTO. If domainObjects
    // is null, the previous field value is returned unchanged.
    public DomainObjectDTO getDomainObjectDTO()
    {
        if(domainObjects != null) {
            if( getCurrentItem().getDomainObjectName() == null ) {
               Set nameSet = domainObjects.keySet();
               Iterator it = nameSet.iterator();
               if( it.hasNext() ) {
                  String domainObjectName = it.next().toString();
                  getCurrentItem().setDomainObjectName(domainObjectName);
                  domainObjectDTO = domainObjects.get( domainObjectName );
                  }
               }
              domainObjectDTO = domainObjects.get( getCurrentItem().getDomainObjectName() );
              }
        return domainObjectDTO;
    }
    
    public void setUdDomainObjectDTO(DomainObjectDTO domainObjectDTO)
    {
    	this.udDomainObjectDTO = domainObjectDTO;
    }
    
    // Mirror of getDomainObjectDTO for udDTO. An empty map leaves the name null, and the final
    // lookup then returns null.
    public DomainObjectDTO getUdDomainObjectDTO() {
        if(domainObjects != null) {
            if( getUdDTO().getDomainObjectName() == null ) {
               Set nameSet = domainObjects.keySet();
               Iterator it = nameSet.iterator();
               if( it.hasNext() ) {
                  String domainObjectName = it.next().toString();
                  getUdDTO().setDomainObjectName(domainObjectName);
                  udDomainObjectDTO = domainObjects.get( domainObjectName );
                  }
               }
              udDomainObjectDTO = domainObjects.get( getUdDTO().getDomainObjectName() );
              }
        return udDomainObjectDTO;
    }
        
    public void setDomainObjectDTO( DomainObjectDTO domainObjectDTO )
    {
        this.domainObjectDTO = domainObjectDTO;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress( String address )
    {
        this.address = address;
    }

    public String getPort()
    {
        return port;
    }

    public void setPort( String port )
    {
        this.port = port;
    }
    
    public SendSettingPL getSendSettingPL()
    {
    	return SendSettingPL;
    }
    	
    public void setSendSettingPL( SendSettingPL sendSettingPL )
    {
    	SendSettingPL = sendSettingPL;
    }
    
    // Makes sure domainObjects is loaded by calling getDomainObjectList while the domainObjectList
    // field is null, then returns the id of the object named on the current item. With no name, or
    // a name not in the map, the previously stored uid is returned.
    public String getDomainObjectUid()
    {
       if( this.domainObjectList == null ) {
           getDomainObjectList();
       }
       if( getCurrentItem().getDomainObjectName() != null && domainObjects.get( getCurrentItem().getDomainObjectName() ) != null ) 
         domainObjectUid = domainObjects.get( getCurrentItem().getDomainObjectName() ).getId();
       return domainObjectUid;
    }
    
    public void setDomainObjectUid( String domainObjectUid )
    {
        this.domainObjectUid = domainObjectUid;
    }
    
    // Same lookup as getDomainObjectUid, driven by the name on udDTO and stored in
    // udDomainObjectUid.
    public String getUdDomainObjectUid()
    {
       if( this.domainObjectList == null ) {
           getDomainObjectList();
       }
       if( getUdDTO().getDomainObjectName() != null && domainObjects.get( getUdDTO().getDomainObjectName() ) != null ) 
         udDomainObjectUid = domainObjects.get( getUdDTO().getDomainObjectName() ).getId();
       return udDomainObjectUid;
    }
    
    public void setUdDomainObjectUid( String domainObjectUid )
    {
        this.udDomainObjectUid = domainObjectUid;
    }

    // Builds a new option list on every call, using each server string as both value and label. A
    // null list on the item gives an empty option list.
    public List< SelectItem > getDisplaySmtpServer()
    {
    	List< SelectItem > temp = new ArrayList< SelectItem >();

        List< String > displaySmtpServer = getCurrentItem().getDisplaySmtpServer();
        
        if( displaySmtpServer != null ){
        	for(String server : displaySmtpServer){
        		temp.add(new SelectItem(server,server));
        	}
        }

        return temp;
    }

    public HashMap< String, DomainObjectDTO > getDomainObjects()
    {
        return domainObjects;
    }

    public void setDomainObjects( LinkedHashMap< String, DomainObjectDTO > domainObjects )
    {
        this.domainObjects = domainObjects;
    }
 
    public void setDisplayDomainObjectStr( String displayDomainObjectStr )
    {
        this.displayDomainObjectStr = displayDomainObjectStr;
    }
    
    // Loads domain objects from DomainObjectPL when the cache is empty, or when the previous view
    // was the domain object form, so objects added or changed there show up. The loaded objects go
    // into domainObjects by name. A load failure is logged and leaves the map empty. The options
    // follow the map's order, and an item with no domain object name gets the first option. The
    // trailing getDomainObjectDTO call keeps domainObjectDTO in step with that name.
    @SuppressWarnings("deprecation")
    public List< SelectItem > getDomainObjectList()
    {
        Collection<DomainObjectDTO> objects = null;
        List< SelectItem > domainObjectList = new ArrayList< SelectItem >();
        if( ( domainObjects == null || domainObjects.size() == 0 ) 
        		|| "/pages/setting/system/domainObjectForm.jsp".equals( JavascriptUtils.getOldViewId( FacesContext.getCurrentInstance().getExternalContext() ) ) )
        {
            domainObjects = new LinkedHashMap< String, DomainObjectDTO >();
            
            Address original = CurrentEsgFactory.getCurrentESGAddress();

			String origIP = original.getConfigDIp();
			String origPort = original.getConfigDPort();
			String origDeviceId = original.getDeviceId();
            try
            {
            	// Only when the editor was opened from the action object form and BBAction reports
            	// an active device among more than one, the PL call below is pointed at that
            	// device's manager address. With one device, or no active device, the current
            	// address is used.
            	if (this.fromPage.equals("/pages/policy/actionObjectForm.jsp")) {
            		BBAction bbAction = (BBAction)FacesUtils.getManagedBean("BBAction");
            		String deviceId = bbAction.getActiveDeviceId();
            		int deviceCount = bbAction.getAvailabeDeviceCount();
            		
            		if (deviceId != null && !"".equals(deviceId) && deviceCount > 1) {
				    	
            			DeviceDTO deviceDto = devicePL.getDeviceById(deviceId, getUserContext());
            			if (deviceDto != null) {
            				CurrentEsgFactory.setIpAndPort(deviceDto.getManagerIP(), deviceDto.getManagerPort(), deviceDto.getDeviceId());
            			}
            		}
                }
            	objects = getDomainObjectPL().getDomainObjectDTOList( getUserContext() );
            }
            catch( Exception e )
            {
                logger.error( e, e );
            }
            finally
            {
            	// Restores the address saved before the try, whether or not the load threw, so
            	// later calls in this request reach the original device.
            	if (original != null) {
	                CurrentEsgFactory.setIpAndPort(origIP, origPort, origDeviceId);
	            }
            }
            
            if( objects != null )
            {
                for( DomainObjectDTO object : objects )
                    domainObjects.put( object.getName(), object );
            }
        }
        else
        {
            objects = domainObjects.values();
        }
        if( objects != null )
        {
            for( DomainObjectDTO object : objects ) {
                domainObjectList.add( new SelectItem( object.getName(), object.getName() ) );
            }
            
        }
        String domainName = getCurrentItem().getDomainObjectName();
        if( domainName == null && domainObjectList.size() > 0 )
           getCurrentItem().setDomainObjectName( (String) domainObjectList.get( 0 ).getValue() );
        
        getDomainObjectDTO();
        return domainObjectList;
    }
    
    // Defaults the item's domain object name to the first cached entry, as getDomainObjectDTO
    // does, then builds the text of that object's addresses through
    // getDisplayDomainObjectStrByName.
    public String getDisplayDomainObjectStr()
    {
        String domainObjectName = getCurrentItem().getDomainObjectName();
        if( domainObjectName == null ) {  
            Set nameSet = domainObjects.keySet();
            Iterator it = nameSet.iterator();
            if( it.hasNext() ) {
               domainObjectName = it.next().toString();
               getCurrentItem().setDomainObjectName(domainObjectName);
               domainObjectDTO = domainObjects.get( domainObjectName );
               }
        }
        getDisplayDomainObjectStrByName( domainObjectName );
        return displayDomainObjectStr;
    }
    
    // UD-route version of getDisplayDomainObjectStr. It writes the default name onto udDTO and
    // returns udDisplayDomainObjectStr.
    public String getUdDisplayDomainObjectStr() {
        String domainObjectName = getUdDTO().getDomainObjectName();
        if( domainObjectName == null ) {  
            Set nameSet = domainObjects.keySet();
            Iterator it = nameSet.iterator();
            if( it.hasNext() ) {
            	domainObjectName = it.next().toString();
               getUdDTO().setDomainObjectName(domainObjectName);
               udDomainObjectDTO = domainObjects.get( domainObjectName );
               }
        }
        getUdDisplayDomainObjectStrByName( domainObjectName );
        return udDisplayDomainObjectStr;
    }
    
    // Selects the named domain object, writes the name onto the current item (null included),
    // refreshes domainObjectUid, and renders the object's addresses one per line. The loop
    // condition holds for every index, so println runs after each address, the last one included.
    // For example, addresses a and b give "a", a line separator, "b", and another line separator.
    // A name missing from the map gives an empty string.
    public void getDisplayDomainObjectStrByName( String domainObjectName )
    {
        domainObjectDTO = domainObjects.get( domainObjectName );
        // will set domainobject name to get model on the page.
        getCurrentItem().setDomainObjectName( domainObjectName );
        // now get selected domain object uid for save
        getDomainObjectUid();
        String[] domains = domainObjectDTO != null ? domainObjectDTO.getAddresses() : null;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter( sw );
        if( domains != null )
        {
            for( int i = 0; i < domains.length; i++ )
            {
                pw.write( domains[ i ] );
                if( i < domains.length + 1 )
                    pw.println();
            }
        }
        displayDomainObjectStr = sw.toString();
        pw.close();
        try {
          sw.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
    }

// Same rendering as getDisplayDomainObjectStrByName for udDTO. The addresses are read straight
// from domainObjects rather than through udDomainObjectDTO, and the result goes into
// udDisplayDomainObjectStr.
public void getUdDisplayDomainObjectStrByName( String domainObjectName )
    {
	udDomainObjectDTO = domainObjects.get( domainObjectName );
        // will set domainobject name to get model on the page.
	getUdDTO().setDomainObjectName( domainObjectName );
        // now get selected domain object uid for save
        getUdDomainObjectUid();
        String[] domains = domainObjects.get( domainObjectName ) != null ? domainObjects.get( domainObjectName ).getAddresses() : null;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter( sw );
        if( domains != null )
        {
            for( int i = 0; i < domains.length; i++ )
            {
                pw.write( domains[ i ] );
                if( i < domains.length + 1 )
                    pw.println();
            }
        }
        udDisplayDomainObjectStr = sw.toString();
        pw.close();
        try {
          sw.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    
    // Runs after the user picks another domain object: it re-renders the address text and uid for
    // the name now bound on the item. The empty outcome keeps the page.
    public String changeDomainObjectListener() {
    	getDisplayDomainObjectStrByName(getCurrentItem().getDomainObjectName());
    	return "";
    }
    
    public String changeUDDomainObjectListener() {
    	getUdDisplayDomainObjectStrByName(getUdDTO().getDomainObjectName());
    	return "";
    }
    
    // The hidden "domainDelivery:addSmtpEditIndex" field holds "-1" for a new entry; any other
    // value is taken as the index of an existing row and handed to editAddress. A list that
    // already has 16 entries refuses another. Host and port are compared without regard to case,
    // so "HOST:25" and "host:25" count as one server. The new entry goes after the last existing
    // one, or into a new list when there was none. Sorting then renumbers every index.
    public String addAddress() {
    	String smtpIdx = FacesUtils.getParameter("domainDelivery:addSmtpEditIndex");
    	if(!"-1".equals(smtpIdx)){
    		return editAddress(smtpIdx,false);
    	}
    	com.welrizo.esg.common.setting.validation.dto.Address addr = constructAddress("-1");
    	List<com.welrizo.esg.common.setting.validation.dto.Address> addresses = getCurrentItem().getSmtpServer();
    	List<com.welrizo.esg.common.setting.validation.dto.Address> temp = new ArrayList<com.welrizo.esg.common.setting.validation.dto.Address>();
        if(addresses != null && addresses.size() > 0){
            if( addresses.size() >= 16 ){
                FacesMessageUtil.addMessageToContext( FacesMessage.SEVERITY_ERROR, "error_max_stmp_servers", null, null );
                return "";
            }
        	for(int i = 0 ; i < addresses.size() ;i++){
        		// The append happens only once the last existing entry has been compared, so a
        		// duplicate anywhere in the list stops the method before anything is added.
        		if(addresses.get(i).getHostNameIp().equalsIgnoreCase(addr.getHostNameIp()) && addresses.get(i).getPort().equalsIgnoreCase(addr.getPort())){
        			FacesMessageUtil.addMessageToContext( FacesMessage.SEVERITY_ERROR, "error_registered_stmp_servers", null, null );
                    return "";
        		}else{
	        		if(i == (addresses.size()-1)){
	        			addresses.add(addr);
	        			break;
	        		}
        		}
        	}
        }else{
        	temp.add(addr);
        	getCurrentItem().setSmtpServer(temp);
        }
    	return sortSmtpServerList(false);
    }
    
    // Changes the entry whose index equals smtpIdx, in the item's list or in udDTO's list. It
    // relies on index matching position, which sortSmtpServerList guarantees. The limit check uses
    // "> 16" rather than ">= 16" because an edit does not grow the list; a full list of 16 can
    // still be edited. The row being edited is skipped when checking for duplicates, so saving it
    // unchanged succeeds. smtpIdx must name an existing entry.
    public String editAddress(String smtpIdx, boolean isUdSmtp) {
        com.welrizo.esg.common.setting.validation.dto.Address address = constructAddress(smtpIdx);
        List<com.welrizo.esg.common.setting.validation.dto.Address> addresses = isUdSmtp ? getUdDTO().getSmtpServer() : getCurrentItem().getSmtpServer();
        if (addresses != null && !addresses.isEmpty()) {
            // Generate a map for address, Id as key by which this mapping would
            // be easier to access when want to change some properties
            Map<String, com.welrizo.esg.common.setting.validation.dto.Address> addressMap = generateIdToAddressMap(addresses);
            if( addresses.size() > 16 ){
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                "error_max_stmp_servers", null, null);
                return "";
            }
            for (int i = 0; i < addresses.size(); i++) {
                com.welrizo.esg.common.setting.validation.dto.Address addr = addresses.get(i);
                // Skips the row being edited by its position. The index test in the next condition
                // skips it by its stored index as well.
                if (smtpIdx.equalsIgnoreCase(String.valueOf(i))) {
                    continue;
                }
                if (addr.getHostNameIp().equalsIgnoreCase(address.getHostNameIp())
                        && addr.getPort().equalsIgnoreCase(address.getPort())
                        && !(addr.getIndex().equals(smtpIdx))) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                        "error_registered_stmp_servers", null, null);
                    return "";
                }
            }

            // Changes the existing Address object in place, so the list keeps the same element and
            // only its host, port, MX sign and preference change.
            com.welrizo.esg.common.setting.validation.dto.Address modifyAddr = addressMap.get(smtpIdx);
            modifyAddr.setHostNameIp(address.getHostNameIp());
            modifyAddr.setPort(address.getPort());
            modifyAddr.setMXSign(address.getMXSign());
            modifyAddr.setPreference(address.getPreference());
        }
        return sortSmtpServerList(isUdSmtp);
    }
    
    // Keys each entry by its index string; if two entries share an index, the later one wins.
    private Map<String, com.welrizo.esg.common.setting.validation.dto.Address> generateIdToAddressMap(List<com.welrizo.esg.common.setting.validation.dto.Address> addresses) {
        Map<String, com.welrizo.esg.common.setting.validation.dto.Address> addressMap = new HashMap<String, com.welrizo.esg.common.setting.validation.dto.Address>();
        for (com.welrizo.esg.common.setting.validation.dto.Address addr : addresses) {
            addressMap.put(addr.getIndex(), addr);
        }
        return addressMap;
    }
    
    // UD-route version of addAddress. It reads the same hidden field and applies the same 16-entry
    // limit and duplicate check to udDTO's server list.
    public String addUdAddress() {
    	String smtpIdx = FacesUtils.getParameter("domainDelivery:addSmtpEditIndex");
    	if(!"-1".equals(smtpIdx)){
    		return editAddress(smtpIdx, true);
    	}
    	com.welrizo.esg.common.setting.validation.dto.Address addr = constructAddress("-1");
    	List<com.welrizo.esg.common.setting.validation.dto.Address> addresses = getUdDTO().getSmtpServer();
    	List<com.welrizo.esg.common.setting.validation.dto.Address> temp = new ArrayList<com.welrizo.esg.common.setting.validation.dto.Address>();
        if(addresses != null && addresses.size() > 0){
            if( addresses.size() >= 16 ){
                FacesMessageUtil.addMessageToContext( FacesMessage.SEVERITY_ERROR, "error_max_stmp_servers", null, null );
                return "";
            }
        	for(int i = 0 ; i < addresses.size() ;i++){
        		if(addresses.get(i).getHostNameIp().equalsIgnoreCase(addr.getHostNameIp()) && addresses.get(i).getPort().equalsIgnoreCase(addr.getPort())){
        			FacesMessageUtil.addMessageToContext( FacesMessage.SEVERITY_ERROR, "error_registered_stmp_servers", null, null );
                    return "";
        		}else{
	        		if(i == (addresses.size()-1)){
	        			addresses.add(addr);
	        			break;
	        		}
        		}
        	}
        }else{
        	temp.add(addr);
        	getUdDTO().setSmtpServer(temp);
        }
    	
    	return sortSmtpServerList(true);
    }
    
    private com.welrizo.esg.common.setting.validation.dto.Address constructAddress(String smtpIdx) {
        String addressStr = address.trim();
        String portStr = port.trim();
        String preferenceStr = preference.trim();
        com.welrizo.esg.common.setting.validation.dto.Address addr = new com.welrizo.esg.common.setting.validation.dto.Address();
        addr.setIndex(smtpIdx);
        addr.setHostNameIp(addressStr);
        addr.setPort(portStr);
        addr.setPreference(preferenceStr);
        if (ValidateUtils.isIp(addressStr)) {
            addr.setMXSign("IP");
        } else if (enableMX) {
            addr.setMXSign("MX");
        } else {
            addr.setMXSign("A");
        }
        return addr;
    }
    
    // Sorts a copy of the chosen list with Arrays.sort, which uses the Address natural ordering
    // and so needs Address to be Comparable. It then rewrites the list in that order with fresh
    // indices. It also clears the form fields and the MX flag, so the next add starts blank.
    // getCurrentItem and getUdDTO call it on load so that loaded entries get indices as well.
    @SuppressWarnings("unchecked")
	private String sortSmtpServerList(boolean udSmtp)
    {
        Object[] objArr = null;
   
        if(udSmtp){
        	if( getUdDTO().getSmtpServer() != null )
                objArr = getUdDTO().getSmtpServer().toArray();
        }else{
            if( getCurrentItem().getSmtpServer() != null )
                objArr = getCurrentItem().getSmtpServer().toArray();
        }

        if( objArr != null )
        {
            Arrays.sort( objArr );
            if(udSmtp){
            	rebuildUdSmtpServerList(objArr);
            }else{
            	rebuildDomainSmtpServerList(objArr);
            }
        }
        this.enableMX = false;
        address = null;
        port = null;
        preference = null;

        return "success";
    }
    
    // Removes element 0 until the list is empty, then appends the sorted entries with index set to
    // their position. For example, sorted entries [x, y] end up with indices "0" and "1". The list
    // object held by udDTO is emptied and refilled rather than replaced.
    @SuppressWarnings("unchecked")
	private void rebuildUdSmtpServerList(Object[] objArr) {
        int size = getUdDTO().getSmtpServer().size();
        // always remove the head element until the list is empty
        for( int i = 0; i < size; )
        {
        	getUdDTO().getSmtpServer().remove( i );
            size = getUdDTO().getSmtpServer().size(); 
        }
        size = objArr.length;
        for( int j = 0; j < size; j++ )
        {
            com.welrizo.esg.common.setting.validation.dto.Address tmpAdd = ( com.welrizo.esg.common.setting.validation.dto.Address)objArr[ j ];
            tmpAdd.setIndex( String.valueOf( j ) );
            getUdDTO().getSmtpServer().add( tmpAdd );
        }
    }
    
    // Same rebuild as rebuildUdSmtpServerList, applied to the current domain-based item's list.
    @SuppressWarnings("unchecked")
	private void rebuildDomainSmtpServerList(Object[] objArr) {
        int size = getCurrentItem().getSmtpServer().size();
        // always remove the head element until the list is empty
        for( int i = 0; i < size; )
        {
        	getCurrentItem().getSmtpServer().remove( i );
            size = getCurrentItem().getSmtpServer().size(); 
        }
        size = objArr.length;
        for( int j = 0; j < size; j++ )
        {
            com.welrizo.esg.common.setting.validation.dto.Address tmpAdd = ( com.welrizo.esg.common.setting.validation.dto.Address)objArr[ j ];
            tmpAdd.setIndex( String.valueOf( j ) );
            getCurrentItem().getSmtpServer().add( tmpAdd );
        }
    }
    
    // The hidden "domainDelivery:selectedSmtpServerId" field holds comma-separated "host||port"
    // keys, for example "hostA||25,hostB||587". For each key, the first entry whose host and port
    // match without regard to case is removed, and the inner loop stops there because removing
    // shifts the positions after it. Keys with no match do nothing. A blank field removes nothing.
    // The remove button is disabled again afterwards, since the removed rows can no longer be
    // selected.
    public String removeDomainAddress(){
    	String selectedSmtpId = FacesUtils.getParameter("domainDelivery:selectedSmtpServerId");
    	if(selectedSmtpId != null && !"".equals(selectedSmtpId.trim())){
        	String[] smtpIpPort = selectedSmtpId.split(",");
        	int delSmtpSize = smtpIpPort.length;
        	for(int i =0; i < delSmtpSize; i++){
        		String delSmtpStr = smtpIpPort[i];
        		int smtpSize = getCurrentItem().getSmtpServer().size();
        		for(int j=0; j < smtpSize; j++){
        			com.welrizo.esg.common.setting.validation.dto.Address address = getCurrentItem().getSmtpServer().get(j);
        			if(delSmtpStr.equalsIgnoreCase(address.getHostNameIp() + "||" + address.getPort())){
        				getCurrentItem().getSmtpServer().remove(j);
        				break;
        			}
        		}
            }
    	}
    	this.removeButtenDisable = true;
    	return "success";
    }
    
    // UD-route version of removeDomainAddress, reading the same hidden field and removing from
    // udDTO's server list.
    public String removeUdAddress(){
    	String selectedSmtpId = FacesUtils.getParameter("domainDelivery:selectedSmtpServerId");
    	if(selectedSmtpId != null && !"".equals(selectedSmtpId.trim())){
        	String[] smtpIpPort = selectedSmtpId.split(",");
        	int delSmtpSize = smtpIpPort.length;
        	for(int i =0; i < delSmtpSize; i++){
        		String delSmtpStr = smtpIpPort[i];
        		int smtpSize = getUdDTO().getSmtpServer().size();
        		for(int j=0; j < smtpSize; j++){
        			com.welrizo.esg.common.setting.validation.dto.Address address = getUdDTO().getSmtpServer().get(j);
        			if(delSmtpStr.equalsIgnoreCase(address.getHostNameIp() + "||" + address.getPort())){
        				getUdDTO().getSmtpServer().remove(j);
        				break;
        			}
        		}
            }
    	}
    	this.removeButtenDisable = true;
    	return "success";
    }   
    
    // Builds the item only once per clear of currentItem. getNewItem loads it by request parameter
    // or session uid, and an empty DTO is the fallback. The server list is then sorted so indices
    // match positions. For a read-only role the password is blanked, so the page never receives
    // it. A failed permission lookup is logged and the item is returned anyway.
    @Override
    public DomainBasedDeliveryDTO getCurrentItem()
    {
    	
    	if( currentItem == null )
        {
    		currentItem = getNewItem();

            if( currentItem == null )
            {
                currentItem = new DomainBasedDeliveryDTO();
            }
            if(currentItem != null){
            	sortSmtpServerList(false);
            }
            
    		try{
    			BBCheckRolePermission bb = (BBCheckRolePermission) FacesUtils.getManagedBean("BBCheckRolePermission");
        		boolean readOnly = bb.getIsReadOnly();
        		if(readOnly){
        			currentItem.setPassword("");
        		}
    		} catch (Throwable e){
    			logger.error(e, e);
    		}
        }
        return currentItem;
    }

	// Needs domainObjectDTO to be set, which getDomainObjectDTO does. It splits the object's
	// referred-config text into references and, for each reference with uids, asks userDirectoryPL
	// for the names and joins them with "<br/>" for HTML display; names [r1, r2] give "r1<br/>r2".
	// If a lookup fails, its messages are shown and the loop stops, so later references keep no
	// names. referenceNames is set either way.
	public String showInUsed() {
		
		nameOfShowInused = domainObjectDTO.getName();
		String reference = domainObjectDTO.getReferredConfig();
		List< InUsedReference > refs = InUsedReferenceUtil.getInUsedReferenceList( reference );
		if( refs != null ) {
			for( InUsedReference ref : refs ) {
				List< String > refUids = ref.getUsedItemUid();
				if( refUids != null && refUids.size() > 0 ) {
					StringBuilder builder = new StringBuilder();
					List< String > names = userDirectoryPL.getUsedItemNames( refUids );
					if( names != null && !userDirectoryPL.getUserContext().isFailed() ) {
						for( int i = 0; i < names.size(); i++ ) {
							builder.append( names.get( i ) );
							if( i < names.size() - 1 ) {
								builder.append( "<br/>" );
							}
						}
						ref.setUsedItemNames( builder.toString() );
					} else {
						UIMessageUtils.readMessagesFromUserContext( userDirectoryPL.getUserContext() );
						break;
					}
				}
			}
		}
		referenceNames = refs;

		return "";
	}

    
    // Offers positions 1..N for the UD route. N is the number of existing UD routes, plus one when
    // udDTO has no uid yet. A new route whose index is still 0 defaults to that last slot. For
    // example, with 3 existing routes a new one gets options 1 to 4 and index 4. If the fetch
    // fails, its messages are shown and N starts from 0.
    @SuppressWarnings("deprecation")
	public List<SelectItem> getDeliveryUDIndexes()
    {
    	List<SelectItem> indexes = new ArrayList<SelectItem>();
    	int indexMax = 0;
    	List<UDBasedDeliveryDTO> dtos = getSendSettingPL().getUDBasedDeliveryDTOs( getSendSettingPL().getUserContext() );
    	if (dtos != null && !getSendSettingPL().getUserContext().isFailed()) {
    		indexMax = dtos.size();
    	} else {
    		UIMessageUtils.readMessagesFromUserContext( getSendSettingPL().getUserContext() );
    	}

    	if (getUdDTO().getUid() == null || getUdDTO().getUid().trim().length() == 0) {
    		indexMax++;
    		if (getUdDTO().getIndex() == 0) {
    			getUdDTO().setIndex(indexMax);
    		}
    	}
    	for (int i = 1; i <= indexMax; i++) {
    		indexes.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
    	}

    	return indexes;
    }

    // Same as getDeliveryUDIndexes but counts the existing domain routes less one. With 3 existing
    // routes an edit gets options 1 to 2, and a new route gets 1 to 3 with default index 3. With
    // none, size is -1, so N becomes 0 and a new route gets the single option 1.
    @SuppressWarnings("deprecation")
	public List<SelectItem> getDeliveryIndexes()
    {
    	List<SelectItem> indexes = new ArrayList<SelectItem>();
    	int indexMax = 0;
    	List<DomainBasedDeliveryDTO> dtos = getSendSettingPL().getDomainBasedDeliveryDTOs( getSendSettingPL().getUserContext() );
    	if (dtos != null && !getSendSettingPL().getUserContext().isFailed()) {
    		int size = dtos.size() -1;
  			indexMax = size >= 0 ? size : dtos.size();
  		} else {
    		UIMessageUtils.readMessagesFromUserContext( getSendSettingPL().getUserContext() );
    	}

    	if (getCurrentItem().getUid() == null || getCurrentItem().getUid().trim().length() == 0) {
    		indexMax++;
    		if (getCurrentItem().getIndex() == 0) {
    			currentItem.setIndex(indexMax);
    		}
    	}
    	for (int i = 1; i <= indexMax; i++) {
    		indexes.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
    	}

    	return indexes;
    }
    
	// Same as showInUsed for udDomainObjectDTO. It writes nameOfShowInusedUD but fills the shared
	// referenceNames list.
	public String showUDInUsed() {
		
		nameOfShowInusedUD = udDomainObjectDTO.getName();
		String reference = udDomainObjectDTO.getReferredConfig();
		List< InUsedReference > refs = InUsedReferenceUtil.getInUsedReferenceList( reference );
		if( refs != null ) {
			for( InUsedReference ref : refs ) {
				List< String > refUids = ref.getUsedItemUid();
				if( refUids != null && refUids.size() > 0 ) {
					StringBuilder builder = new StringBuilder();
					List< String > names = userDirectoryPL.getUsedItemNames( refUids );
					if( names != null && !userDirectoryPL.getUserContext().isFailed() ) {
						for( int i = 0; i < names.size(); i++ ) {
							builder.append( names.get( i ) );
							if( i < names.size() - 1 ) {
								builder.append( "<br/>" );
							}
						}
						ref.setUsedItemNames( builder.toString() );
					} else {
						UIMessageUtils.readMessagesFromUserContext( userDirectoryPL.getUserContext() );
						break;
					}
				}
			}
		}
		referenceNames = refs;

		return "";
	}
    
    // Reloads the directories each time the previous view was the user directory edit page, so
    // changes made there appear. Otherwise it reuses the list until add or addUD sets it to null.
    public List< UserDirectoryPDM > getUserDirectoryList() throws Exception {
    	if( "/pages/setting/validation/editUserDirectory.jsp".equals( JavascriptUtils.getOldViewId( FacesContext.getCurrentInstance().getExternalContext() ) ) ) {
    		retrieveUserDirectoryFromConfigD();
    	} else if(null == userDirectoryList) {
    		retrieveUserDirectoryFromConfigD();
    	}
    	
    	return userDirectoryList;
    }
    
    // Offers the directories that can still be attached: it drops those whose server type is
    // "esmtp" and those already in the selection, matched by name. The result is a new list but
    // holds the same wrapper objects as userDirectoryList, so boxes checked in it are the ones
    // addConfig later reads.
    public List< UserDirectoryPDM > getUserDirectoryListForUserDirectoryBased() throws Exception {
    	List< UserDirectoryPDM > listForU = getUserDirectoryList();
    	List< UserDirectoryPDM > list = new ArrayList();
  
    	for (UserDirectoryPDM pdm : listForU)
    	{
    		if( !pdm.getDm().getServerType().equals("esmtp"))
    		{
    			list.add(pdm);
    		}
    	}
    	List< UserDirectoryPDM > selectedUDList = getSelectedUserDirectory();
    	List< UserDirectoryPDM > tempSelectedUDList = null;
    	if(selectedUDList!=null){
	    	tempSelectedUDList=new ArrayList();
	    	for (UserDirectoryPDM ud : list) {
	           for (UserDirectoryPDM selectedUD : selectedUDList) {
	               if (ud.getDm().getName().equals(selectedUD.getDm().getName())) {
	            	   tempSelectedUDList.add(ud);
	                   break;
	               }
	           }
	       }
	    	list.removeAll(tempSelectedUDList);
    	}
        return list;
    }
    
    // Counts checked rows among the directories offered by
    // getUserDirectoryListForUserDirectoryBased, so directories that are already selected are
    // never counted.
    public int getUDSelectedSize() throws Exception {
    	List< UserDirectoryPDM > listForU = getUserDirectoryListForUserDirectoryBased();
    	int UDSelectedSize = 0;
    	for (UserDirectoryPDM pdm : listForU)
    	{
    		if (pdm.isSelected())
    			UDSelectedSize ++;
    	}
    	return UDSelectedSize;
    }
    
    public void setUDSelectedSize(int UDSelectedSize) {
    }
    
    // Lazily builds the UD route the same way getCurrentItem builds the domain route: it loads by
    // uid, falls back to an empty DTO, sorts the server list, and blanks the password for
    // read-only roles.
    public UDBasedDeliveryDTO getUdDTO()
    {
    	if (udDTO == null) {
    			udDTO = getNewUDDTO();

        		if (udDTO == null) {
        			udDTO = new UDBasedDeliveryDTO();
        		}
        		sortSmtpServerList(true);
        		
        		try{
        			BBCheckRolePermission bb = (BBCheckRolePermission) FacesUtils.getManagedBean("BBCheckRolePermission");
            		boolean readOnly = bb.getIsReadOnly();
            		if(readOnly){
            			udDTO.setPassword("");
            		}
        		} catch (Throwable e){
        			logger.error(e, e);
        		}
        }
    	return udDTO;
    }

    private List<UserDirectoryDTO> pdmToDto(List<UserDirectoryPDM> pdms) {
        List<UserDirectoryDTO> dtos = new ArrayList<UserDirectoryDTO>();
        for (UserDirectoryPDM pdm : pdms) {
            dtos.add(pdm.getDm());
        }
        return dtos;
    }
    
    // Validation stops at the first failure and returns "failure": the server-list method needs at
    // least one SMTP entry, at least one user directory must be chosen, and a new route's name
    // must consist only of letters, digits, hyphens, underscores and whitespace. Because the
    // pattern needs at least one character, an empty name fails. Existing routes skip the name
    // check.
    public String saveUD() {
        if (getUdDTO().getDeliveryMethod().equals("smtp_server_method")) {
            List<com.welrizo.esg.common.setting.validation.dto.Address> address = getUdDTO().getSmtpServer();
            if (address == null || address.size() == 0) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                        "error_edit_client_servers_blank", null, null);
                return "failure";
            }
        }
        if (selectedUserDirectory == null || selectedUserDirectory.size() == 0) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_validationserver_addesses_required", null, null);
            return "failure";
        }
        
        if(udDTO.getUid() == null){
        	Pattern p = Pattern.compile("[a-zA-Z0-9\\-\\_\\s]+");
        	Matcher m = p.matcher(udDTO.getName());
	        boolean result = m.matches();
	        if (!result) {
	        	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	        			"error_validationserver_name_length_invalid_chars_for_java", new String[] {
	                       Localizer.getMessage("error_domaindelivery_description_required"), "4",new Integer(32).toString() }, null);
	            return "failure";
	         }
        }
        
        // The selection is copied into the DTO just before sending, so the DTO carries the chosen
        // directories when it is created or updated.
        udDTO.setSelectedUserDirectory(pdmToDto(selectedUserDirectory));
        if (udDTO.getUid() == null) {
            SendSettingPL.newUDBasedDeliveryDTO(getUdDTO(), getUserContext());
        } else {
            SendSettingPL.updateUDBasedDeliveryDTO(getUdDTO(), getUserContext());
            // After an update the deliveries list bean drops its cached list, so the next lookup
            // by uid reads the new values.
            BBDomainBasedDeliveries domainBasedDeliveries = (BBDomainBasedDeliveries) FacesUtils.getManagedBean( "BBDomainBasedDeliveries"  );
            domainBasedDeliveries.setAllDeliverys(null);
        }
        // Shows the PL's messages; on success the selection is reset so the next edit reads it
        // from the DTO again. A failure returns "" and keeps the form with its input.
        UIMessageUtils.readMessagesFromUserContext( getUserContext() );
        if( getUserContext().isSuccess() )
        {
            selectedUserDirectory = null;
            return "success";
        } 
        return "";
    }
    
    // Delegates to save and, only on the plain "save" outcome, drops currentItem so that the next
    // access reloads it. The redirects used by the action-form flows leave it in place. It always
    // returns the empty outcome.
    public String saveDomain(){
    	if (save().equals("save"))
    	{
    	 currentItem = null;
    	}
    	return "";
    }

    // Drops only the cached domain object DTOs so they are looked up again from domainObjects. The
    // route DTOs, the server lists and the directory selection are kept.
    public void clean( Set< Cleanable > queue, String transitionName )
    {
    	domainObjectDTO = null; 
    	udDomainObjectDTO = null;
    }

    @Override
    public void deleteItem( DomainBasedDeliveryDTO item )
    {
    }

    @Override
    public DomainBasedDeliveryDTO findItemById( Long id )
    {
        return null;
    }

    // Takes the uid from the "domainDeliveryId" request parameter and falls back to the session's
    // backUid when the parameter is missing or blank. The DTO comes from BBDomainBasedDeliveries
    // and is also stored in currentItem. Null is returned when there is no uid or no delivery has
    // it; getCurrentItem then uses an empty DTO.
    @SuppressWarnings( "unchecked" )
    @Override
    public DomainBasedDeliveryDTO getNewItem() {
    	DomainBasedDeliveryDTO dto = null;
        String uid = FacesUtils.getParameter("domainDeliveryId");
        if(uid == null || uid.trim().equals("")) {
        	uid = getBackUid();
        }

        if(uid != null)
        {
            BBDomainBasedDeliveries domainBasedDeliveries = (BBDomainBasedDeliveries) FacesUtils
                .getManagedBean( "BBDomainBasedDeliveries" );
            dto = domainBasedDeliveries.getDomainBasedDeliveryDTOByUid(uid);
            if (dto != null) {
               currentItem = dto;
            }
        }
        return dto;
    }
    
    
    // UD-route version of getNewItem. It uses the same parameter and session fallback, and stores
    // a found DTO in udDTO.
    public UDBasedDeliveryDTO getNewUDDTO() {
    	UDBasedDeliveryDTO dto = null;
        String uid = null;
        uid = FacesUtils.getParameter("domainDeliveryId");
        if(uid == null || uid.trim().equals(""))
        {
        	uid = getBackUid();
        }

        if(uid != null)
        {

            BBDomainBasedDeliveries domainBasedDeliveries = (BBDomainBasedDeliveries) FacesUtils
                    .getManagedBean( "BBDomainBasedDeliveries" );
            dto = domainBasedDeliveries.getUDBasedDeliveryDTOByUid(uid);
            if (dto != null) {
            	udDTO = dto;
            }
        }
        return dto;
    }

    // Uses the send-setting PL's context, so the messages the save calls leave there are the ones
    // UIMessageUtils later reads.
    @Override
    public UserContext getUserContext() {
        return SendSettingPL.getUserContext();
    }

    public void refreshList()
    {
    }

    // Problems are reported as messages on the user context rather than as faces messages, and the
    // item is returned unchanged. The server-list method needs at least one SMTP entry, and a new
    // item's name must match the same pattern as in saveUD. Persisting goes through
    // getCurrentItem, not the item argument. Exceptions from the PL are logged rather than
    // rethrown.
    @SuppressWarnings( "unchecked" )
    @Override
    public DomainBasedDeliveryDTO saveItem( DomainBasedDeliveryDTO item ) {
        if (item.getDeliveryMethod().equals("smtp_server_method")) {
            List<com.welrizo.esg.common.setting.validation.dto.Address> address = item.getSmtpServer();
            if (address == null || address.size() == 0) {
                this.getUserContext().addMessage("error_edit_client_servers_blank",
                        SeverityType.ERROR);
                return item;
            }
        }
        if(item.getUid() == null){
        	Pattern p = Pattern.compile("[a-zA-Z0-9\\-\\_\\s]+");
        	Matcher m = p.matcher(item.getName());
	        boolean result = m.matches();
	        if (!result) {
				this.getUserContext().addMessage("error_validationserver_name_length_invalid_chars_for_java", SeverityType.ERROR,
						new String[] {
								Localizer
										.getMessage("error_domaindelivery_description_required"),
								"4", new Integer(32).toString() });
	            return item;
	         }
        }
		Address original = CurrentEsgFactory.getCurrentESGAddress();

		String origIP = original.getConfigDIp();
		String origPort = original.getConfigDPort();
		String origDeviceId = original.getDeviceId();
		try {
			// As in getDomainObjectList, the PL call is sent to the action's device only when the
			// editor was opened from the action object form and more than one device is available.
			// The finally block restores the original address.
			if (this.fromPage.equals("/pages/policy/actionObjectForm.jsp")) {
				BBAction bbAction = (BBAction) FacesUtils
						.getManagedBean("BBAction");
				String deviceId = bbAction.getActiveDeviceId();
				int deviceCount = bbAction.getAvailabeDeviceCount();

				if (deviceId != null && !"".equals(deviceId) && deviceCount > 1) {

					DeviceDTO deviceDto = devicePL.getDeviceById(deviceId,
							this.getUserContext());
					if (deviceDto != null) {
						CurrentEsgFactory.setIpAndPort(deviceDto
								.getManagerIP(), deviceDto.getManagerPort(),
								deviceDto.getDeviceId());
					}
				}
			} 
			if( currentItem.getUid() == null ){
				SendSettingPL.newDomainBasedDeliveryDTO( getCurrentItem(), getUserContext() );
			}
			else{
				SendSettingPL.updateDomainBasedDeliveryDTO(getCurrentItem(), getUserContext());
				// Drops the deliveries list bean's cache after an update, as saveUD does.
				BBDomainBasedDeliveries domainBasedDeliveries = (BBDomainBasedDeliveries) FacesUtils.getManagedBean( "BBDomainBasedDeliveries"  );
				domainBasedDeliveries.setAllDeliverys(null);
			}
		} catch (Exception e) {
			logger.error(e, e);
		} finally {
			if (original != null) {
				CurrentEsgFactory.setIpAndPort(origIP, origPort,
						origDeviceId);
			}
		}
        
        return item;
    }

    // Accepts every item; the checks that can reject a save are in saveItem.
    @Override
    public boolean validateItem( DomainBasedDeliveryDTO currentItem )
    {
        return true;
    }
    
    public void setDomainObjectPL( DomainObjectPL< DomainObjectDTO > domainObjectPL ) {
        this.domainObjectPL =  domainObjectPL;
    }

    public DomainObjectPL< DomainObjectDTO > getDomainObjectPL() {
        return domainObjectPL;
    }

    public void setDisplaySmtpServer( List< SelectItem > displaySmtpServer ) {
        this.displaySmtpServer = displaySmtpServer;
    }
    
    // Rebuilds both the list and the name index from UserDirectoryPL. If the fetch returns null or
    // the PL context is not successful, the list is left empty and the name index stays empty too.
    public void retrieveUserDirectoryFromConfigD() {
    	userDirectoryList = new ArrayList< UserDirectoryPDM >();
        userDirectoryServers = new HashMap< String, UserDirectoryPDM >();
        List< UserDirectoryDTO > servers = getUserDirectoryPL().getUserDirectorys();
        if( servers != null && userDirectoryPL.getUserContext().isSuccess() ) {
            for(UserDirectoryDTO server : servers) {
            	userDirectoryList.add( new UserDirectoryPDM( server ) );
            }
            for(UserDirectoryPDM dirPdm : userDirectoryList) {
                userDirectoryServers.put( dirPdm.getDm().getName(), dirPdm );
            }
        } else {
        	userDirectoryList = new ArrayList< UserDirectoryPDM >();
        }
    }
    
    // Keeps only the unchecked rows of the selection. For each checked row removed, the same-named
    // row in userDirectoryList is unchecked, so that addConfig does not add it straight back.
    public String removeUserDirectorys() {
    	if(selectedUserDirectory != null) {
            List< UserDirectoryPDM > tempServers = new ArrayList< UserDirectoryPDM >();
            for( UserDirectoryPDM server : selectedUserDirectory ) {
                if( !server.getIsSelected() ) {
                    tempServers.add( server );
                } else {
                	if( userDirectoryList != null ) {
                		for( UserDirectoryPDM tempUD : userDirectoryList ) {
                			if( tempUD.getDm().getName().equals( server.getDm().getName() ) ) {
                				tempUD.setIsSelected( false );
                			}
                		}
                	}
                }
            }
            selectedUserDirectory = tempServers;
          }
          return "success";
        }
    
       // Number of directories attached to the UD route, or 0 before any selection exists.
       public int getUserDirectorySize() {
    	 if( selectedUserDirectory != null){
             return selectedUserDirectory.size();
         }
         return 0;
     }

       // Number of checked rows in the selection, which is how many rows removeUserDirectorys
       // would drop.
       public int getRowsChecked() {
           int rows = 0;
           if( selectedUserDirectory != null ) {
               for( UserDirectoryPDM userDirectory : selectedUserDirectory ) {
                   if( userDirectory.getIsSelected() ) {
                       rows++;
                   }
               }
           }
           return rows;
       }

       // While the selection is null, it is built from the directories stored on udDTO, each
       // wrapped in a new UserDirectoryPDM. Later calls return that same list until it is set to
       // null again.
       public List< UserDirectoryPDM > getSelectedUserDirectory() {
           if( selectedUserDirectory == null && getUdDTO() != null && getUdDTO().getSelectedUserDirectory() != null ) {
               selectedUserDirectory = dtoToPdm( getUdDTO().getSelectedUserDirectory() );
           }
           return selectedUserDirectory;
       }

       public void setSelectedUserDirectory( List< UserDirectoryPDM > selectedUserDirectory ) {
           this.selectedUserDirectory = selectedUserDirectory;
       }

       private List< UserDirectoryPDM > dtoToPdm( List< UserDirectoryDTO > dtos ) {
           List< UserDirectoryPDM > pdms = new ArrayList< UserDirectoryPDM >();
           for( UserDirectoryDTO dto : dtos ) {
               pdms.add( new UserDirectoryPDM( dto ) );
           }
           return pdms;
       }

       public void setUserDirectorySize( int userDirectorySize ) {
           //do nothing
       }

       public void setRowsChecked( int rowsChecked ) {
           //do nothing
       }

       public String addUserDirectory() {
           return "success";
       }
       
       public void setEnableMX(boolean enableMX) {
       	this.enableMX = enableMX;
       }
       
       public boolean isEnableMX() {
       	return enableMX;
       }
       
       // Runs the base save and, only when that returns "save", handles the action-form flows.
       // From the action object form, the saved route's name becomes the action's route and is
       // written to the active device's config. From the policy variant, only the name is set.
       // Both clear fromPage and return "*1*" when a breadcrumb back page exists, and their own
       // outcome otherwise. Any other save result gives "".
       @Override
       public String save()   {
    	    
    	   if (super.save().equals("save"))
    	   {
    		   if (fromPage.equals("/pages/policy/actionObjectForm.jsp"))
       		{
    			 BBAction bb = (BBAction) FacesUtils
    			 							.getManagedBean("BBAction");
    	            if (  bb != null) { 
    	            	if (currentItem != null && currentItem.getName() != null && !currentItem.getName().trim().equals(""))
    	            	{
    	            		
    	            		bb.getCurrentItem().setRouteName(currentItem.getName());
    	            		String deviceId = bb.getActiveDeviceId();
    	        			
    	        			bb.updateConfigRoute(deviceId, currentItem.getName());   	            	               
    	            	} 
    	            }
       	  		fromPage = "";
       	  		if (BreadCrumbsUtils.doesBackPageExist()) {
       	  			String temp = "*1*";
       	  			return "*1*";
   	            } 
       	  		return "FromPageAdditionAction";
       		}  
    	    else   			if (fromPage.equals("/pages/policy/actionObjectFormFromPolicy.jsp")) {
       	  		BBAction bb = (BBAction) FacesUtils
					.getManagedBean("BBAction");
		            if (  bb != null) { 
		            	if (currentItem != null && currentItem.getName() != null && !currentItem.getName().trim().equals(""))
		            	{
		            		
		            		bb.getCurrentItem().setRouteName(currentItem.getName());
		         
		            	} 
		            }
       	  		fromPage = "";
       	  		if (BreadCrumbsUtils.doesBackPageExist()) {
       	  			return "*1*";
   	            } 
       	  		
       	  		return "FromPageAddActionPolicy";
       		}
    	    return "save";
    	   }
    	   return "";
       }
       
       // Starts from an empty DTO. When the previous view was one of the two policy action forms,
       // it points the PL at the action's device, looks for the delivery named
       // currentDomainBasedRouteName, records that form in fromPage, and resets the action's route
       // to "default" if no delivery has that name. The outcome is an edit page when the name
       // matched and an add page otherwise, in the variant for fromPage. For example, a name "r1"
       // that matches from the action object form gives EDIT_PAGE_FROM_ACTION_PAGE.
       public String addOrEditDomainBasedRoute() {
   		currentItem = new DomainBasedDeliveryDTO(); 
		// With no previous view id, fromPage keeps whatever value it had before.
		if (JavascriptUtils.getOldViewId( FacesContext.getCurrentInstance().getExternalContext() ) != null) {   			
			String oldViewId = JavascriptUtils.getOldViewId( FacesContext.getCurrentInstance().getExternalContext() );
			if (!oldViewId.equals("/pages/policy/actionObjectForm.jsp") && !oldViewId.equals("/pages/policy/actionObjectFormFromPolicy.jsp")) {
				fromPage = "";
			}
			else {
				Address original = CurrentEsgFactory.getCurrentESGAddress();

				String origIP = original.getConfigDIp();
				String origPort = original.getConfigDPort();
				String origDeviceId = original.getDeviceId();
				try {
					BBAction bbAction = (BBAction) FacesUtils
							.getManagedBean("BBAction");
					String deviceId = bbAction.getActiveDeviceId();
					
					if (!"".equals(deviceId)) {

						DeviceDTO deviceDto = devicePL.getDeviceById(deviceId,
								this.getUserContext());
						if (deviceDto != null) {
							CurrentEsgFactory.setIpAndPort(deviceDto
									.getManagerIP(), deviceDto.getManagerPort(),
									deviceDto.getDeviceId());
						}
					}
					List< DomainBasedDeliveryDTO > list = getSendSettingPL().getDomainBasedDeliveryDTOs( getSendSettingPL().getUserContext() );
					for (DomainBasedDeliveryDTO dto : list) {
						if (dto.getName().equals(currentDomainBasedRouteName)) {
							this.currentItem = dto;
							break;
						}
					}
					fromPage = oldViewId;
					if (!currentDomainBasedRouteName.equals(currentItem.getName())) {
						bbAction.getCurrentItem().setRouteName("default");
					}
				} catch (Exception e) {
					logger.error(e, e);
				} finally {
					// Restores the original device address whether or not the lookup threw.
					if (original != null) {
						CurrentEsgFactory.setIpAndPort(origIP, origPort,
							origDeviceId);
					}
				}
			}
		}
		if (currentDomainBasedRouteName.equals(currentItem.getName()))
		{
			if (fromPage.equals("/pages/policy/actionObjectForm.jsp"))
			{
			    return Constants.EDIT_PAGE_FROM_ACTION_PAGE;
			}
			else   if (fromPage.equals("/pages/policy/actionObjectFormFromPolicy.jsp")) {
				return Constants.EDIT_PAGE_FROM_ACTION_PAGE_FROM_POLICY;
			}
			return Constants.EDIT_PAGE;	
		}
		else
		{	    
			if (fromPage.equals("/pages/policy/actionObjectForm.jsp"))
			{
			    return Constants.ADD_PAGE_FROM_ACTION_PAGE;
			}
			else   if (fromPage.equals("/pages/policy/actionObjectFormFromPolicy.jsp")) {
				return Constants.ADD_PAGE_FROM_ACTION_PAGE_FROM_POLICY;
			}
			 return Constants.ADD_PAGE;
		}
    }
       
       public String getCurrentDomainBasedRouteName() {
 		return currentDomainBasedRouteName;
       }

       public void setCurrentDomainBasedRouteName(String currentDomainBasedRouteName) {
 		this.currentDomainBasedRouteName = currentDomainBasedRouteName;
       }
       
       // Mirrors save's action-form handling without saving. The action's route is set to the
       // current item's name, or to "default" when the item has no name. Only the action object
       // form flow also writes that choice to the device's config. Outside these flows, the base
       // cancel runs.
       @Override
       public String cancel() {
    	  if (this.fromPage.equals("/pages/policy/actionObjectForm.jsp"))        		
  		  {
    		  BBAction bb = (BBAction) FacesUtils
  			.getManagedBean("BBAction");
    		  if (bb != null) { 
    			  String deviceId = bb.getActiveDeviceId();
      	        if (currentItem != null && currentItem.getName() != null && !currentItem.getName().trim().equals("")) {
      	        	bb.getCurrentItem().setRouteName(currentItem.getName());
      	        	bb.updateConfigRoute(deviceId, currentItem.getName());
      	        	             
      	        }    
      	        else {
      	        	bb.getCurrentItem().setRouteName("default");
      	        	bb.updateConfigRoute(deviceId, "default");
      	        }
    		  }
    		  fromPage = "";
    		  if (BreadCrumbsUtils.doesBackPageExist()) {
         	  			String temp = "*1*";
         	  			return "*1*";
     		  } 
    		  return "FromPageAdditionAction";
    		}
    	  else if (this.fromPage.equals("/pages/policy/actionObjectFormFromPolicy.jsp")) {
   	  		BBAction bb = (BBAction) FacesUtils
			.getManagedBean("BBAction");
    	      if (bb != null) { 
    	            	if (currentItem != null && currentItem.getName() != null && !currentItem.getName().trim().equals(""))
    	            	{	            		
    	            		bb.getCurrentItem().setRouteName(currentItem.getName());
    	            		
    	            	} 
    	            	else {
    	            		bb.getCurrentItem().setRouteName("default");
    	            	}
    	      }
  	  		fromPage = "";
  	  		if (BreadCrumbsUtils.doesBackPageExist()) {
  	  			String temp = "*1*";
  	  			return "*1*";
              } 
	  		
	  		return "FromPageAddActionPolicy";
  		}
          return super.cancel();
       }

       public DevicePL getDevicePL() {
		return devicePL;
	}
	
	public void setDevicePL( DevicePL devicePL ) {
		this.devicePL =  devicePL;
	}
}

/*
 * Presentation-layer wrapper over an AdminSecurityFacade for Admin records: each method forwards
 * to the injected facade and passes the current user context wherever the facade takes one.
 * setFacade must be called before any other method, because every call uses the field directly.
 */
package com.pa.fw.client.admin.presentation;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.admin.facade.AdminSecurityFacade;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.web.presentation.logic.BasePresentationLogic;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class AdminPL  extends BasePresentationLogic
{
    private AdminSecurityFacade<Admin> facade;

	public AdminSecurityFacade<Admin> getFacade() {
		return facade;
	}

	public void setFacade(AdminSecurityFacade<Admin> facade) {
		this.facade = facade;
	}
	
	public Admin findAdminById(Long id){
		return facade.loadAdmin(id);
	}
	

    /**
     * The facade is called first and the user context is checked afterwards; on failure the caller
     * gets back the same Admin it passed in instead of the facade's result.
     */
    public Admin createAdmin(Admin admin)
    {
    	Admin savedAdmin = facade.createAdmin(admin, getUserContext());
        if(getUserContext().isFailed())
        {
        	return admin;
        }
       
        return savedAdmin;
    }
    
    /**
     * Same failure rule as createAdmin: a failed update returns the passed-in object, not the
     * facade's result.
     */
    public Admin updateAdmin(Admin admin)
    {
    	Admin savedAdmin = facade.updateAdmin(admin, getUserContext());
        if(getUserContext().isFailed())
        {
        	return admin;
        }
       
        return savedAdmin;
    }

    public void deleteAdmin(Admin admin)
    {
        facade.deleteAdmin(admin, getUserContext());
    }

    public List<Admin> findAll()
    {
        return facade.findAllAdmins(null, getUserContext());
    }

    public Admin findAdminByName(String name)
    {
        return facade.findAdminByName(name, getUserContext());
    }    
    
    public Collection<Map<String, Object>> findAdminsByName(String nameFilter, long firstResult, int maxResults) {
		return facade.findAdminsByName(nameFilter, firstResult, maxResults, getUserContext());
	}
    
	public java.lang.Long countAdminsByName(java.lang.String nameFilter) {
		return facade.countAdminsByName(nameFilter, getUserContext());
	}
	
	 public Collection<Map<String, Object>> findAllAdminsAsPerspective(String perspectiveName, OrderByClause orderByClause)
    {
		return facade.findAllAdminsAsPerspective(perspectiveName, orderByClause, getUserContext());
    }


}

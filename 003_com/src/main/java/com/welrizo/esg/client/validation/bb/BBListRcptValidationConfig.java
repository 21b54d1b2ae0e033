/*
 * Backing bean for the recipient validation config list page. It loads DTOs from the presentation
 * layer once into a cached list of selectable row wrappers, deletes the selected rows through that
 * layer, and reports row and selection counts. The cached list is shared state: deleting rows or
 * navigating to another module sets it to null, so the next access reloads it. The overridden item
 * CRUD methods return null or false and take no part in this flow.
 */
package com.welrizo.esg.client.validation.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.validation.pdm.ListRcptValidationConfigPDM;
import com.welrizo.esg.client.validation.presentation.ListRcptValidationConfigPL;
import com.welrizo.esg.common.validation.dto.ListRcptValidationConfigDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Every view here is mapped to CLEANABLE_VIEW_SELF, which clean() treats as staying on this page.
 */
@ViewMappings ( {
    @ViewMapping ( view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp",
        name = "CLEANABLE_VIEW_SELF" ),
    @ViewMapping ( view = "/pages/menus/verticalMenuRight.jsp",
        name = "CLEANABLE_VIEW_SELF" ),
    @ViewMapping ( view = "/pages/menus/toolboxPopup.jsp",
        name = "CLEANABLE_VIEW_SELF" ),
    @ViewMapping ( view = "/pages/validation/listrcptvalidation.jsp",
        name = "CLEANABLE_VIEW_SELF" ) } )
public class BBListRcptValidationConfig extends
    BaseItemCrudBB<ListRcptValidationConfigDTO> implements Cleanable {

    private ListRcptValidationConfigPL listRcptValidationConfigPL;
    private List<ListRcptValidationConfigPDM> rcptValidationConfigs;

    public List<ListRcptValidationConfigPDM> getRcptValidationConfigs() {
        // Loads only when the cache is null. If the layer returns null or its context reports
        // failure, context messages go to the UI and the list gets one row wrapping a new empty
        // DTO instead.
        if ( rcptValidationConfigs == null ) {
            rcptValidationConfigs = new ArrayList<ListRcptValidationConfigPDM>();
            List<ListRcptValidationConfigDTO> dtos =
                getListRcptValidationConfigPL().getListRcptValidationConfigs();
            if ( dtos != null
                && listRcptValidationConfigPL.getUserContext().isSuccess() ) {
                for ( ListRcptValidationConfigDTO dto : dtos ) {
                    rcptValidationConfigs.add( new ListRcptValidationConfigPDM(
                        dto ) );
                }
            } else {
                UIMessageUtils.readMessagesFromUserContext( getUserContext() );
                ListRcptValidationConfigDTO newListRcptValidationConfigDTO
                    = new ListRcptValidationConfigDTO();
                rcptValidationConfigs.add( new ListRcptValidationConfigPDM(
                    newListRcptValidationConfigDTO ) );
            }
        }
        return rcptValidationConfigs;
    }

    public String addOrEditRcptValidationConfigs() {
        return "success";
    }

    public String editRcptValidationConfigs() {

        return "success";
    }

    // Loads the list first, so selection flags are read from the current rows. Each selected row's
    // uid is deleted in list order, and the loop stops at the first failure the layer's context
    // reports, which leaves later selected rows in place.
    public void deleteRcptValidationConfigs() throws Exception {
    	
    	getRcptValidationConfigs();
    	if(rcptValidationConfigs != null)
    	{
	        for ( ListRcptValidationConfigPDM server : rcptValidationConfigs ) {
	            if ( server.getIsSelected() ) {
	                listRcptValidationConfigPL.deleteListRcptValidationConfigById( server.getDm().getUid() );
	                if ( !listRcptValidationConfigPL.getUserContext()
	                    .isSuccess() ) {
	                    break; // break at first failure
	                }
	            }
	        }
    	}
        // Cleared even after a failure, so rows that were already deleted drop out on the reload.
        this.rcptValidationConfigs = null; // reloaded on next access
    }
    
    // Linear search by uid. Rows with a null uid are skipped, and null is returned when no row
    // matches.
    public ListRcptValidationConfigDTO getListRcptValidtionConfigDTO(String uid)
    {
    	List<ListRcptValidationConfigPDM> pdms = getRcptValidationConfigs();
    	for(ListRcptValidationConfigPDM pdm: pdms)
    	{
    		if(pdm.getDm().getUid() != null && pdm.getDm().getUid().equals(uid))
    		{
    			return pdm.getDm();
    		}
    	}
    	return null;
    }
    
	public void setRcptValidationConfigs(
			List<ListRcptValidationConfigPDM> rcptValidationConfigs) {
		this.rcptValidationConfigs = rcptValidationConfigs;
	}

	public void clean( Set<Cleanable> cleanables, String nextView ) {
        // clean self if navigating to a different module.
        if ( nextView == null
            || ( nextView.equals( "CLEANABLE_VIEW_SELF" ) || nextView
                .equals( "CLEANABLE_VIEW_SAME_MODULE" ) ) ) {
            return;
        }

        // Dropping the cache and refreshing the view makes the next visit reload from the layer.
        this.rcptValidationConfigs = null;
        FacesUtils.refreshView();
    }


	// Status checks in this bean read the presentation layer's context, not this return value.
	@Override
	public UserContext getUserContext() {
		return null;
	}

	@Override
	public boolean validateItem( ListRcptValidationConfigDTO item ) {
		return false;
	}

	@Override
	public ListRcptValidationConfigDTO findItemById( Long id ) {
		return null;
	}

	@Override
	public ListRcptValidationConfigDTO saveItem( ListRcptValidationConfigDTO item ) {
		return null;
	}

	@Override
	public void deleteItem( ListRcptValidationConfigDTO item ) {
		
	}

	@Override
	public ListRcptValidationConfigDTO getNewItem() {
		return null;
	}

	public void refreshList() {
		
	}

	public ListRcptValidationConfigPL getListRcptValidationConfigPL() {
		return listRcptValidationConfigPL;
	}

	public void setListRcptValidationConfigPL(
			ListRcptValidationConfigPL listRcptValidationConfigPL) {
		this.listRcptValidationConfigPL = listRcptValidationConfigPL;
	}



	// Does not trigger a load, so it returns 0 until the list has been read once.
	public int getSize() {
		  if(rcptValidationConfigs != null)
	            return rcptValidationConfigs.size();
	        else
	            return 0;
	       
	}

	// Does nothing, so the size always comes from the cached list.
	public void setSize( int size ) {
		
	}
	
	// Counts rows whose isSelected() is true. It returns 0 when the list is not loaded.
	public int getRowsChecked() {
        int rows = 0;
        if ( rcptValidationConfigs != null ) {
            for ( ListRcptValidationConfigPDM f : rcptValidationConfigs ) {
                if ( f.isSelected() ) {
                    rows++;
                }
            }
        }
        return rows;
    }
	 // Ignored, because the count is computed again on every read.
	 public void setRowsChecked(int rows) {
		 
	 }

}

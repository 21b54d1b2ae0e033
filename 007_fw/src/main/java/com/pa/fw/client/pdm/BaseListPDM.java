/*
 * Backs a list screen whose rows are PDMs. It walks the list wrapped by the data model and yields
 * only the rows marked selected. It also checks whether the session's user has read-only access to
 * the module named by getModulePermission.
 */
package com.pa.fw.client.pdm;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBSessionContext;
import com.pa.fw.client.bb.BaseListBB;
import com.pa.fw.client.permissionService.PermissionService;
import com.pa.fw.web.pdm.BasePDM;

import java.util.Iterator;
import java.util.List;

public abstract class BaseListPDM<T extends BasePDM<?>> extends BaseListBB<T> {

    public Iterator<T> getSelectedItemsIterator() {
	if ((getDataModel() == null) || (getDataModel().getWrappedData() == null)) {
	    return null;
	}
	// next() does not advance the walk; it returns the item that the last hasNext() call stopped
	// on, so hasNext() must be called before each next().
	Iterator<T> selectedItemsIterator = new Iterator<T>() {
	    private Iterator<T> myIterator = ((List<T>) getDataModel().getWrappedData()).iterator();
	    private T currentItem = null;

	    public T next() {
		return currentItem;
	    }

	    public boolean hasNext() {
		while (myIterator.hasNext()) {
		    T item = myIterator.next();
		    if ((item != null) && item.isSelected()) {
			currentItem = item;
			return true;
		    }
		}
		return false;
	    }

	    public void remove() {
		throw new UnsupportedOperationException("Remove is not supported");
	    }
	};
	return selectedItemsIterator;
    }

    /**
     * Subclasses can override this to name their module; getActionPermission passes the returned
     * key to the read-only check.
     */
    public String getModulePermission() {
	return "DSS_MODULES_UNDEFINED";
    }

    /**
     * A true result means the module is read-only for the login user, not that actions are
     * allowed.
     */
    public Boolean getActionPermission() {
	BBSessionContext<?> bbSessionContext = (BBSessionContext<?>) FacesUtils.getManagedBean("BBSessionContext");
	Boolean readOnly = PermissionService.isElementReadOnly(bbSessionContext.getLoginUser(), getModulePermission());
	return readOnly;
    }
}

package com.pa.fw.client.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.cleanup.Cleanable;

import java.util.Set;

public abstract class BaseCleanBB extends BaseBB implements Cleanable {

	/**
	 * This is the logic of the scope of the clean method:
	 * cleans right away for other views, otherwise adds the Cleanable to the cleanable queue
	 *
	 */
	@Override
	public void clean(Set<Cleanable> queue, String view) {
		if(view != null && !view.equals("CLEANABLE_VIEW_SELF") && !view.equals("CLEANABLE_VIEW_SAME_MODULE")) {
			clean();
		} else {
			queue.add(this);
		}
	}


	/**
	 * Implement this method to do any special clean task.
	 */
	public abstract void clean();

	/**
	 * This method is called when user do change event
	 * In most cases there is at least one data sorce for a table, and the method
	 * implementation is to set to all of them to null.
	 */
	public abstract void cleanDataModel();


	/**
	 * The goal of this flag is to know if we got to the page from a menu item or from a
	 * link or button on the page. When the request comes from the menu, reading the
	 * flag cleans the BB first.
	 * For this to work, you need to setFirstElementOnPageFlag to a "" when you init the BB.
	 */
	private String firstElementOnPageFlag="";

	public String getFirstElementOnPageFlag(){
		if (FacesUtils.getIsLinkFromMenu()){
			clean();
		}
		return firstElementOnPageFlag;
	}

	public void setFirstElementOnPageFlag(String firstElementOnPageFlag){
		this.firstElementOnPageFlag = firstElementOnPageFlag;
	}

}

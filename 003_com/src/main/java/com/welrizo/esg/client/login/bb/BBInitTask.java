/*
 * Turns URL sandboxing off on the hybrid side when the subscription shows it was not purchased but
 * it is still configured and not yet disabled.
 */
package com.welrizo.esg.client.login.bb;

import com.pa.fw.client.FacesUtils;
import com.welrizo.esg.client.hybrid.bb.BBHybrid;
import com.welrizo.esg.client.setting.system.bb.BBSubscription;

public class BBInitTask {
	
	public void checkUrlSandboxingStatus(){
		
		BBSubscription subscriptionBB =  (BBSubscription)FacesUtils.getManagedBean("BBSubscription");
		BBHybrid hybridBB = (BBHybrid)FacesUtils.getManagedBean("BBHybrid");
		
		// Either managed bean may be null, and the hasDisabledUrlSandboxing check stops a repeat
		// disable call.
		if (subscriptionBB != null && !subscriptionBB.isUrlSandboxingPurchased()
				&& hybridBB != null && hybridBB.hasConfigUrlSandboxing() && !hybridBB.hasDisabledUrlSandboxing()){
            hybridBB.disabledUrlSandboxing();
		}
	}

}

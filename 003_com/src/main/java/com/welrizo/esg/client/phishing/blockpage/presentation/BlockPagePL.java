/*
 * Gives the screens access to phishing block pages by passing each list, save and delete request
 * to the block page facade. Every call adds the user context supplied by the BasePL parent. The
 * facade must be set through its setter before any of these methods is called.
 */
package com.welrizo.esg.client.phishing.blockpage.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingBlockPageDTO;
import com.welrizo.esg.common.phishing.blockpage.facade.BlockPageFacade;

import java.util.List;

public class BlockPagePL extends BasePL<HybridUrlSandboxingPhishingBlockPageDTO> {
	
	private BlockPageFacade blockPageFacade;

	public BlockPageFacade getBlockPageFacade() {
		return blockPageFacade;
	}

	public void setBlockPageFacade(BlockPageFacade blockPageFacade) {
		this.blockPageFacade = blockPageFacade;
	}
	
	public List<HybridUrlSandboxingPhishingBlockPageDTO> getPhishingBlockPages(){
		return blockPageFacade.getPhishingBlockPages(this.getUserContext());
	}
	
	/**
	 * The int result comes straight from the facade; BBEditPhishing treats 0 as a successful save.
	 */
	public int savePhishingBlockPage(HybridUrlSandboxingPhishingBlockPageDTO model){
		return blockPageFacade.savePhishingBlockPage(model, this.getUserContext());
	}

	/**
	 * Deletes every block page whose name is in the list, as one call with the current user
	 * context.
	 */
	public boolean deletePhishingBlockPagesByNames(List<String> names){
		return blockPageFacade.deletePhishingBlockPagesByNames(names, this.getUserContext());
	}

}

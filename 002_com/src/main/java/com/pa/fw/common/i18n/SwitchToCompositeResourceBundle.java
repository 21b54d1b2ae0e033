package com.pa.fw.common.i18n;

import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;

/**
 * Injects the given MessageSource into the LocalizationManager instance held by Localizer.
 */
public class SwitchToCompositeResourceBundle implements MessageSourceAware {

	
	@Override
	public void setMessageSource(MessageSource messageSource) {
		LocalizationManager lm = Localizer.getLocalizationManagerImpl();
		// Throws ClassCastException unless the manager is MessageSourceAware. After this call all
		// lookups use the Spring source.
		MessageSourceAware msw = (MessageSourceAware)lm;
		msw.setMessageSource(messageSource);		
	}

}

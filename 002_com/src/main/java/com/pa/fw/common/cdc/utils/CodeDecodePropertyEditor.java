package com.pa.fw.common.cdc.utils;

import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.cdc.facade.CodeDecodeFacade;

import java.beans.PropertyEditorSupport;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * This class is responsible for editing/converting a String to CodeDecode
 * object or CodeDecode to String
 */
public class CodeDecodePropertyEditor extends PropertyEditorSupport implements BeanFactoryAware {
	private BeanFactory beanFactory;

	private CodeDecodeFacade codeDecodeFacade;
	
	protected CodeDecodeFacade getCodeDecodeFacade() {
		if (codeDecodeFacade == null) {
			// Looked up by the bean name "codeDecodeFACADE" on first use, unless a facade was set
			// first. This needs setBeanFactory to have run.
			codeDecodeFacade = beanFactory.getBean("codeDecodeFACADE", CodeDecodeFacade.class);
		}
		return codeDecodeFacade;
	}

	public void setCodeDecodeFacade(CodeDecodeFacade codeDecodeFacade) {
		this.codeDecodeFacade = codeDecodeFacade;
	}

	/**
	 * Returns the key of the edited CodeDecode
	 */
	public String getAsText() {
		CodeDecode codeDecode = (CodeDecode) getValue();
		// Throws NullPointerException when no value is set.
		return codeDecode.getKey();
	}

	/**
	 * Looks up the CodeDecode by the given key and sets it as the value
	 */
	public void setAsText(String text) throws IllegalArgumentException {
		CodeDecode codeDecode = getCodeDecodeFacade().findByKey(text);

		// An unknown key is rejected here, so a null value is never stored.
		if (codeDecode == null) {
			throw new IllegalArgumentException("Can't find CodeDecode with key: " + text);
		}

		setValue(codeDecode);
	}

	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		this.beanFactory = beanFactory;
	}
}

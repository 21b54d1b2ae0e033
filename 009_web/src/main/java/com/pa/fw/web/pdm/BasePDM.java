package com.pa.fw.web.pdm;

/**
 * Base class for PDM subclasses
 * 
 * 
 * @param <T>
 *            the type of DM underlying this PDM
 */
public class BasePDM<T> implements SelectablePDM<T> {

	private static final long serialVersionUID = 512747342047100231L;
	/**
	 * Defaults to false, so isSelected() returns false rather than null until set; the setter may
	 * still store null.
	 */
	private Boolean isSelected = false;
	protected T dm;

	public BasePDM() {
		;
	}

	public BasePDM(T dm) {
		this.dm = dm;
	}

	public T getDm() {
		return dm;
	}

	public void setDm(T dm) {
		this.dm = dm;
	}

	@Override
	public Boolean isSelected() {
		return isSelected;
	}

	public Boolean getIsSelected() {
		return isSelected;
	}

	@Override
	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}

}

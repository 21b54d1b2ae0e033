/*
 * Holds anti-spam filter settings on top of FilterDTO: a size value with its on/off switch and an
 * asaApplyHES flag, plus a clone that copies these three into a fresh instance.
 */
package com.welrizo.esg.common.policy.filter.dto;

public class AntiSpamDTO extends FilterDTO {

	/**
	 * Starting value of size for each new instance; this class gives the number no unit and never
	 * checks any size against it.
	 */
	public static final int DEFAULT_SIZE = 3072;

	private boolean enableSize;

	private int size = DEFAULT_SIZE;
	private boolean asaApplyHES=true;

	public boolean isAsaApplyHES() {
		return asaApplyHES;
	}

	public void setAsaApplyHES(boolean asaApplyHES) {
		this.asaApplyHES = asaApplyHES;
	}

	public AntiSpamDTO() {
		// A new instance starts with enableSize and asaApplyHES both true and size at
		// DEFAULT_SIZE.
		this.enableSize = true;
	}

	public Object clone() throws CloneNotSupportedException {

		// Copies only the three fields declared in this class into a fresh instance; nothing
		// inherited from FilterDTO is copied here.
		AntiSpamDTO antiSpamDTO = new AntiSpamDTO();

		try {
			antiSpamDTO.setEnableSize(this.isEnableSize());
			antiSpamDTO.setSize(this.getSize());
			antiSpamDTO.setAsaApplyHES(this.isAsaApplyHES());
		} catch (Exception e) {
			// Any exception is printed, and the partly filled copy is still returned.
			e.printStackTrace();
		}

		return antiSpamDTO;
	}

	/**
	 * @return the enableSize
	 */
	public boolean isEnableSize() {
		return enableSize;
	}

	/**
	 * @param enableSize
	 *            the enableSize to set
	 */
	public void setEnableSize(boolean enableSize) {
		this.enableSize = enableSize;
	}

	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(int size) {
		this.size = size;
	}
}

package com.pa.fw.web.pdm;

/**
 * Holder for PDMs hold the enums.
 * 
 * 
 * @param <E>
 *            the enum type
 */
public class EnumPDM<E extends Enum<?>> extends BasePDM<E> {

	private static final long serialVersionUID = -918994616715413184L;

	public EnumPDM(E dm) {
		super(dm);
	}

	/**
	 * Returns the ordinal of the enum managed by this PDM
	 * 
	 * @return the ordinal of the enum managed by this PDM
	 */
	public int getId() {
		// The ordinal changes if enum constants are reordered or inserted before this one.
		return getDm().ordinal();
	}

	/**
	 * Returns the name of the enum managed by this PDM
	 * 
	 * @return the name of the enum managed by this PDM
	 */
	public String getName() {
		// Uses toString(), not name(), so an enum overriding toString() changes this value.
		return getDm().toString();
	}
	
}

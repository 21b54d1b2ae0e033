package com.pa.util.cor;

/**
 * 
 * A "Chain Link" that creates a context attribute
 * 
 * 
 * 
 */
public class CreateContextAttributeChainLink implements ChainLink {
	
	private final Class<?> attributeClass;
	private final String attributeName;
	

	/**
	 * @param attributeClass class of the attribute to instantiate
	 * @param attributeName name to put the attribute under
	 */
	public CreateContextAttributeChainLink(Class<?> attributeClass,
			String attributeName) {
		super();
		this.attributeClass = attributeClass;
		this.attributeName = attributeName;
	}



	/* (non-Javadoc)
	 * @see com.pa.util.cor.ChainLink#handle(com.pa.util.cor.ChainContext)
	 */
	@Override
	public void handle(ChainContext context) throws Exception {
		// Needs an accessible no-argument constructor. Otherwise the exception propagates and
		// stops the chain. An existing attribute under the same name is replaced.
		Object o = attributeClass.newInstance();
		context.put(attributeName, o);

	}

}

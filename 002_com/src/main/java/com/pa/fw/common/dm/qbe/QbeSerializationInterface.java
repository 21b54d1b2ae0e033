package com.pa.fw.common.dm.qbe;

import java.io.ObjectStreamException;

/**
 * An interface indicating that the bean using it, should return its serialized version 
 * rather than itself. This is used, for instance, by {@link CGLIBQueryExampleFactory} when its
 * instances are serialized.
 */
public interface QbeSerializationInterface {

	/**
	 * Indicates that the bean defining this method should be replaced by the object
	 * returned by this method at serialization time.
	 * @return
	 * @throws ObjectStreamException
	 */
	Object writeReplace() throws ObjectStreamException ;

}

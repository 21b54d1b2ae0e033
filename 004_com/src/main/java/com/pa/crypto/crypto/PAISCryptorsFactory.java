/*
 * Chooses cryptor engines: encoding gives V1 only for the rule "V1", else V2; decoding casts the
 * rule to String and gives V2 for a "{2;" prefix, else V1.
 */
package com.pa.crypto.crypto;

public class PAISCryptorsFactory implements CryptorsFactory{

	static final String V1_CRYPTOR_MARKER = "V1";

	@Override
	public PAISCryptorEngine getEncoder(Object rule) {
		if(V1_CRYPTOR_MARKER.equals(rule))
			return new PAISCryptorV1();
		return new PAISCryptorV2();
	}

	@Override
	public PAISCryptorEngine getDecoder(Object rule) {
		String pass = (String) rule;
		
		if(pass. startsWith("{2;"))
			return new PAISCryptorV2();
		else
			 return new PAISCryptorV1();
	}
	
	
}

/*
 * Keeps a password in two forms, plaintext and a hex string of Blowfish ciphertext, and keeps them
 * in step. SetPassword stores whichever form it is given and at once derives the other through
 * Encrypt or Decrypt, both keyed by s_salt. Before encryption the plaintext becomes UTF-16BE bytes
 * behind a 4-byte big-endian length prefix, zero-padded to a multiple of 8. Decrypt reads the
 * prefix back to drop the padding. Encoding or length failures leave the derived form empty
 * instead of throwing.
 */
package com.pa.crypto.WIFFLE;

import java.text.Collator;

public class WsWIFFLEPassword 
{
	/**
	 * Passphrase for every BlowfishCipher built here; changing it means stored encrypted strings
	 * no longer decrypt to their plaintext.
	 */
	public static final String	s_salt = "j4B90kA"; 

	private String				m_encryptedPassword;
	private String				m_plaintextPassword;

	//--------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------
	public WsWIFFLEPassword()
	{
		m_encryptedPassword	= "";
		m_plaintextPassword	= "";
	}

	/**
	 * A lone string is taken as already encrypted and is decrypted at once.
	 */
	public WsWIFFLEPassword( String password )
	{
		SetPassword(password,true);
	}
	
	public WsWIFFLEPassword( String password, boolean encrypted )
	{
		SetPassword(password,encrypted);
	}
	
	//--------------------------------------------------------------
	// Methods
	//--------------------------------------------------------------
	private void Encrypt()
	{
		if ( m_plaintextPassword.length() > 0 )
		{
			BlowfishCipher cipher = new BlowfishCipher(s_salt);

			byte[] passBytes;
			try
			{
				passBytes = m_plaintextPassword.getBytes("UTF-16BE");
			}
			catch ( Exception e )
			{
				m_encryptedPassword = "";
				return;
			}
			
			// Need to allow space to store a 4-byte encoding of the number of significant
			// bytes that comprise the encrypted password. This is required because the
			// encrypted string must be a multiple of 8 bytes (hence the "/8*8" kung fu).
			int size = passBytes.length+4;
			// Rounds size up to a multiple of 8. For example, "abc" gives 6 bytes and a size of
			// 10; the division yields 8, and 8 more are added for the remainder, giving 16 bytes
			// or two blocks.
			int bytes = (size/8)*8;
			if ( (size % 8) != 0 )
				bytes += 8;
			byte[] cipherText = new byte[bytes];
			byte[] clearText = new byte[bytes];
			
			// Blank it out
			for (int i=0; i<bytes; i++)
			{
				cipherText[i] = 0;
				clearText[i] = 0;
			}
			
			// Length prefix followed by the input bytes
			clearText[0] = (byte)(passBytes.length>>24);
			clearText[1] = (byte)(passBytes.length>>16);
			clearText[2] = (byte)(passBytes.length>>8);
			clearText[3] = (byte)(passBytes.length);
			for (int i=0; i<passBytes.length; i++)
			{
				clearText[i+4] = passBytes[i];
			}

			// Encrypt
			int blocks = bytes/8;
			// Each 8-byte block is encrypted on its own into the same offset of cipherText.
			for (int i=0; i<blocks; i++)
				cipher.encrypt(clearText,i*8,cipherText,i*8);
			
			// Convert to hex
			m_encryptedPassword = cWSHexEncoder.encode(cipherText,false);
		}
		else
		{
			m_encryptedPassword = "";
		}
	}

	private void Decrypt()
	{
		if ( m_encryptedPassword.length() > 0 )
		{
			BlowfishCipher cipher = new BlowfishCipher(s_salt);
			byte[] input = cWSHexEncoder.decode(m_encryptedPassword);
			byte[] clearText = new byte[input.length];
			
			// Blank it out
			for (int i=0; i<clearText.length; i++)
				clearText[i] = 0;

			// Decrypt
			int blocks = input.length/8;
			// Only whole 8-byte blocks are decrypted; bytes past the last whole block stay zero.
			for (int i=0; i<blocks; i++)
				cipher.decrypt(input,i*8,clearText,i*8);
			
			// Get number of bytes
			int length = 0;
			if ( clearText.length >= 4 )
			{
				length = length|(((clearText[0])&0xFF)<<24);  
				length = length|(((clearText[1])&0xFF)<<16);  
				length = length|(((clearText[2])&0xFF)<<8);  
				length = length|((int)(clearText[3])&0xFF);
			}
			
			// A length below 1, or one reaching past the decrypted bytes, leaves the plaintext
			// empty; a 16-byte input allows at most 12.
			if ( length < 1 || length > clearText.length - 4 )
			{
				m_plaintextPassword = "";
			}
			else
			{
				// Get decrypted data
				byte[] good = new byte[length];
				for (int i=0; i<length; i++)
					good[i] = clearText[i+4];
	
				// Convert bytes back to a string
				try
				{
					m_plaintextPassword = new String(good,"UTF-16BE");
				}
				catch ( Exception e )
				{
					e.printStackTrace();
					m_plaintextPassword = "";
				}
			}
		}
		else
		{
			m_plaintextPassword = "";
		}
	}
	
	/**
	 * Both branches overwrite the other field on every path, so the two forms never go stale; a
	 * null password throws in Encrypt or Decrypt.
	 */
	public void SetPassword(String password,boolean encrypted)
	{
		if ( encrypted )
		{
			m_encryptedPassword = password;
			Decrypt();
		}
		else
		{
			m_plaintextPassword = password;
			Encrypt();
		}
	}
	
	public String GetEncryptedPassword()
	{
		return m_encryptedPassword;
	}
	
	public String GetPlaintextPassword()
	{	
		return m_plaintextPassword;
	}

	@Override
	public String toString()
	{
		return m_plaintextPassword;
	}
	
	public boolean isEquals(WsWIFFLEPassword p)
	{
		// Compares plaintexts with the default locale's Collator, so the result follows its
		// collation rules rather than exact char equality; a null p throws.
		return Collator.getInstance().equals(m_plaintextPassword,p.GetPlaintextPassword());
	}
	
	// Test wrapper.
	public static void main(String[] argv)
	{
		// 64 chars give 128 UTF-16BE bytes plus the 4-byte prefix, padded to 136, which is 17
		// blocks.
		String originalText	= "abcdefghabcdefghabcdefghabcdefghabcdefghabcdefghabcdefghabcdefgh";

		System.out.println("Length = "+originalText.length());
		
		WsWIFFLEPassword encryptedPassword = null;
		WsWIFFLEPassword newDecryptPassword = null;
		String encryptedText = "";
		String decryptedText = "";
		
		encryptedPassword = new WsWIFFLEPassword(originalText,false); 
		encryptedText = encryptedPassword.GetEncryptedPassword();
		newDecryptPassword = new WsWIFFLEPassword(encryptedText,true);
		decryptedText = newDecryptPassword.GetPlaintextPassword();

		System.out.println("encrypted length: "+encryptedText.length());
		System.out.println("encrypted: "+encryptedText);
		System.out.println("decrypted: "+decryptedText);

		if( decryptedText.compareTo( originalText ) == 0 )
			System.out.println("MATCH!");
		else
			System.out.println("ERROR");
	}
}

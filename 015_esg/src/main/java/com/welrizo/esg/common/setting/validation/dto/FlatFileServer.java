/*
 * Writes the held addresses to a new text file in the JVM temp directory and keeps a handle to
 * that file. setAddresses must come before putAddreesesIntoFile; without it nothing is written and
 * getAddressFile returns null. The count getters are computed from the list, which is why their
 * setters do nothing.
 */
package com.welrizo.esg.common.setting.validation.dto;

import com.welrizo.esg.common.factory.ConfigSecurityUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class FlatFileServer {
	private List<Address> addresses;
	private File addressFile;
	
	public void setAddresses(List<Address> addresses) {
		this.addresses = addresses;
	}
	
	public void putAddreesesIntoFile() throws IOException{
		if (addresses != null && addresses.size() > 0) {
			BufferedWriter writer = null;
			// The file name joins the temp directory, the current time in milliseconds and a fixed
			// suffix.
			String tem = System.getProperty("java.io.tmpdir")+File.separator+System.currentTimeMillis()+"recipientFile.txt";
			addressFile = new File(tem);
			try {
				writer = new BufferedWriter(new FileWriter(addressFile));
				if (addresses != null) {
					// Sorts the stored list in place, so whoever passed it to setAddresses also
					// sees it in email order.
					Collections.sort(addresses, new AddressComparator());
					int i = 0;
					for (Address address : this.addresses) {
						i++;
						// A dirty password is overwritten on the Address itself with its disguise
						// password before encryption, so this call changes the passed objects.
						if (address.isPasswordDirty()) {
							address.setPassword(address.getDisguisePassword());
						}
						// one line per address: "<email> <encrypted password>"
						String encryptContent = ConfigSecurityUtil.encryptContentWithKey(address.getPassword());
						writer.write(address.getEmail()+" "+encryptContent);
						
						// CRLF line endings. Write errors clear addressFile and are thrown
						// as IOException.
						writer.write("\r\n");
					}
				}
			} catch (Exception e) {
				addressFile = null;
				throw new IOException("Failed to write recipient file", e);
			}finally{
				try {
					if( writer!=null )
						writer.close();
				} catch (IOException e) {
					addressFile = null;
					throw e;
				}
			}
		}else{
			// A null or empty list writes nothing and clears any file handle left from an earlier
			// call.
			addressFile = null;
		}
	}

	public List<Address> getAddresses() {
		return addresses;
	}
	
	public int getAddressSize() {
		if (addresses != null) {
			return addresses.size();
		}
		
		return 0;
	}

	public void setAddressSize(int size) {
		// derived from addresses, nothing to set
	}
	
	/**
	 * Counts the addresses whose delete flag is set.
	 */
	public int getRowsChecked() {
		int rows = 0;
		
		if (addresses != null) {
			for (Address f : addresses) {
				if (f.isDelete()) {
					rows++;
				}
			}
		}
	
		return rows;
	}
	
	public void setRowsChecked(int rows) {
		// derived from addresses, nothing to set
	}

	public void setAddressFile(File addressFile) {
		this.addressFile = addressFile;
	}

	public File getAddressFile() {
		return addressFile;
	}

}

/*
 * Holds one user's personal allow list of email entries. The list is either set directly as a map
 * or read lazily from a file into an insertion-ordered map on first access. clean() drops the map
 * and deletes the backing file, so a later read gives an empty map once the file is gone.
 */
package com.welrizo.esg.common.setting.pem.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class PersonalAllowListDTO extends BaseCloneableDTO {
	private Map<String, String> permitEmailList;
	private File permitEmailListFile;
	private String userName;

	public void clean() {
		permitEmailList = null;
		if (permitEmailListFile != null)
			permitEmailListFile.delete();
	}

	/**
	 * Each line becomes a key with an empty value, so duplicate lines collapse into one entry in
	 * first-seen order. A missing file adds nothing, and a read error is printed and keeps the
	 * lines read so far.
	 */
	private void readListFromFile(Map<String, String> list, File file) 
	{
		if (file.exists()) 
		{
			BufferedReader br = null;
			try 
			{
				br = new BufferedReader(new FileReader(file));
				String line = null;
				while ((line = br.readLine()) != null) 
					list.put(line, "");
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finally 
			{
				if (br != null) 
				{
					try 
					{
						br.close();
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * @return the permitEmailList
	 */
	public Map<String, String> getPermitEmailList() 
	{
		// The map is built only once. A later change to the file, or a new file, is not seen until
		// the map is reset to null by setPermitEmailList(null) or clean().
		if(permitEmailList == null)
		{
			permitEmailList = new LinkedHashMap<String, String>();
			if (permitEmailListFile != null) 
			{
				readListFromFile(permitEmailList, permitEmailListFile);
			}
		}
		return permitEmailList;
	}

	/**
	 * @param permitEmailList
	 *            the permitEmailList to set
	 */
	public void setPermitEmailList(Map<String, String> permitEmailList) 
	{	
		this.permitEmailList = permitEmailList;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return null;
	}

	/**
	 * @param permitEmailListFile
	 *            the permitEmailListFile to set
	 */
	public void setPermitEmailListFile(File permitEmailListFile) {
		this.permitEmailListFile = permitEmailListFile;
	}

	/**
	 * @return the permitEmailListFile
	 */
	public File getPermitEmailListFile() {
		return permitEmailListFile;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

}

/*
 * Holds one user's personal block list of email entries. The list is either set directly as a map
 * or read lazily from a file, one entry per line, into an insertion-ordered map. clean() deletes
 * the backing file first and then drops the map. The next read therefore rebuilds from a file that
 * is gone and returns an empty map.
 */
package com.welrizo.esg.common.setting.pem.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class PersonalBlackListDTO extends BaseCloneableDTO {
	private Map<String, String> blockEmailList;
	private File blockEmailListFile;
	private String userName;


	public PersonalBlackListDTO() {
	}

	public void clean() {
		if (blockEmailListFile != null)
			blockEmailListFile.delete();
		if (blockEmailList != null)
			blockEmailList = null;
	}

	/**
	 * Lines become keys with empty values, so a repeated address is stored once at its first
	 * position. If the file is missing the map stays empty, and on an I/O error the lines read
	 * before it are kept.
	 */
	private void readListFromFile(Map<String, String> list, File file) {
		if (file.exists()) 
		{
			BufferedReader br = null;
			try {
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
	 * @return the blockEmailList
	 */
	public Map<String, String> getBlockEmailList() 
	{
		// Once built, the map is cached. Replacing the file through setBlockEmailListFile has no
		// effect until the map is cleared.
		if (blockEmailList == null) {
			blockEmailList = new LinkedHashMap<String, String>();
			if (blockEmailListFile != null) {
				readListFromFile(blockEmailList, blockEmailListFile);
			}
		}
		return blockEmailList;
	}

	/**
	 * @param blockEmailList
	 *            the blockEmailList to set
	 */
	public void setBlockEmailList(Map<String, String> blockEmailList) {
		this.blockEmailList = blockEmailList;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return null;
	}

	/**
	 * @param blockEmailListFile
	 *            the blockEmailListFile to set
	 */
	public void setBlockEmailListFile(File blockEmailListFile) {
		this.blockEmailListFile = blockEmailListFile;
	}

	/**
	 * @return the blockEmailListFile
	 */
	public File getBlockEmailListFile() {
		return blockEmailListFile;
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

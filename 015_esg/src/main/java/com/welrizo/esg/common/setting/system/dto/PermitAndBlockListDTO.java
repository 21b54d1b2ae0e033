package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds permit and block lists, keyed by entry in insertion order. Each list comes either from its
 * setter or, on first get, from its file.
 */
public class PermitAndBlockListDTO extends BaseCloneableDTO {
    
    /**
     * permit ip list
     * </p>
     * LinkedHashMap< name, value>
     */
    private Map<String, String> permitIpList;
    /**
     * permit Email list
     */
    private Map<String, String> permitEmailList;
    /**
     * block ip list
     */
    private Map<String, String> blockIpList;
    /**
     * block Email list
     */
    private Map<String, String> blockEmailList;
    /**
     * Dynamic Permit List Occurrence time
     */
    private String dynamicPermitListOccurrence;
    /**
     * Dynamic Permit List Timeout
     */
    private String dynamicPermitListTimeout;
    /**
     * If Enable Dynamic Permit List
     */
    private boolean enableDynamicPermitList;
    /**
     * block ip list file
     */
    private File blockIpListFile;
    /**
     * block Email list file
     */
    private File blockEmailListFile;
    /**
     * permit ip list file
     */
    private File permitIpListFile;
    /**
     * permit Email list file
     */
    private File permitEmailListFile;

    /**
     * clean the permit and block list
     * 
     */
    public void clean() {
        // Dropping the maps makes the next getter reload from the file. Since the files are
        // deleted just below, that reload finds no file and yields an empty map. The File fields
        // themselves stay set.
        permitIpList = null;
        permitEmailList = null;
        blockIpList = null;
        blockEmailList = null;
        
        if(blockIpListFile != null)
            blockIpListFile.delete();
        
        if(blockEmailListFile != null)
            blockEmailListFile.delete();
        
        if(permitIpListFile != null)
            permitIpListFile.delete();
        
        if(permitEmailListFile != null)
            permitEmailListFile.delete();
    }

    /**
     * get permitIpList
     * 
     * @return the permitIpList
     */
    public Map<String, String> getPermitIpList() {
        // The file is read only when no map is set, so a map from the setter takes precedence over
        // the file.
        if(permitIpList == null) {
            permitIpList = new LinkedHashMap<String, String>();
            if(permitIpListFile != null)
                readListFromFile(permitIpList, permitIpListFile);
        }
        
        Map<String, String> tmp = new LinkedHashMap<String, String>();
        for(String key : permitIpList.keySet()) {
            if(key.contains("/")) {
                tmp.put(key, permitIpList.get(key));
            } else {
                tmp.put(key + "/32", permitIpList.get(key) + "/32");
            }
        }
        
        // The field now holds the new map, not the one given to setPermitIpList. Later edits to
        // that caller map are not seen here, while edits to the returned map are kept until the
        // next get.
        permitIpList = tmp;
        return permitIpList;
    }
    
    /**
     * Each line becomes a key with an empty value. Lines are not trimmed, a blank line gives the
     * key "", and repeated lines collapse into one entry in first-seen order. A missing file
     * leaves the map untouched. On a read error the trace is printed and lines read so far are
     * kept. FileReader uses the platform default charset.
     */
    private void readListFromFile(Map<String, String> map, File file) {
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String address = null;
                while ((address = reader.readLine()) != null) {
                    map.put(address, "");
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null)
                        reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * set permitIpList
     * 
     * @param permitIpList
     *            the permitIpList to set
     */
    public void setPermitIpList(Map<String, String> permitIpList) {
        this.permitIpList = permitIpList;
    }

    /**
     * get permitEmailList
     * 
     * @return the permitEmailList
     */
    public Map<String, String> getPermitEmailList() {
        // Email lists are loaded from their file the same way, but keys are returned as read, with
        // no normalizing.
        if(permitEmailList == null) {
            permitEmailList = new LinkedHashMap<String, String>();
            if(permitEmailListFile != null)
                readListFromFile(permitEmailList, permitEmailListFile);
        }
        return permitEmailList;
    }

    /**
     * set permitEmailList
     * 
     * @param permitEmailList
     *            the permitEmailList to set
     */
    public void setPermitEmailList(Map<String, String> permitEmailList) {
        this.permitEmailList = permitEmailList;
    }

    /**
     * get blockIpList
     * 
     * @return the blockIpList
     */
    public Map<String, String> getBlockIpList() {
        // Loaded the same way as the permit IP list, and normalized to "/32" below.
        if(blockIpList == null) {
            blockIpList = new LinkedHashMap<String, String>();
            if(blockIpListFile != null)
                readListFromFile(blockIpList, blockIpListFile);
        }
        
        Map<String, String> tmp = new LinkedHashMap<String, String>();
        for(String key : blockIpList.keySet()) {
            if(key.contains("/")) {
                tmp.put(key, blockIpList.get(key));
            } else {
                tmp.put(key + "/32", blockIpList.get(key) + "/32");
            }
        }
        
        blockIpList = tmp;
        
        return blockIpList;
    }

    /**
     * set blockIpList
     * 
     * @param blockIpList
     *            the blockIpList to set
     */
    public void setBlockIpList(Map<String, String> blockIpList) {
        this.blockIpList = blockIpList;
    }

    /**
     * get blockEmailList
     * 
     * @return the blockEmailList
     */
    public Map<String, String> getBlockEmailList() {
        if(blockEmailList == null) {
            blockEmailList = new LinkedHashMap<String, String>();
            if(blockEmailListFile != null)
                readListFromFile(blockEmailList, blockEmailListFile);
        }
        return blockEmailList;
    }

    /**
     * set blockEmailList
     * 
     * @param blockEmailList
     *            the blockEmailList to set
     */
    public void setBlockEmailList(Map<String, String> blockEmailList) {
        this.blockEmailList = blockEmailList;
    }

    /**
     * get dynamicPermitListOccurrence
     * @return the dynamicPermitListOccurrence
     */
    public String getDynamicPermitListOccurrence() {
        return dynamicPermitListOccurrence;
    }

    /**
     * set dynamicPermitListOccurrence
     * @param dynamicPermitListOccurrence the dynamicPermitListOccurrence to set
     */
    public void setDynamicPermitListOccurrence(String dynamicPermitListOccurrence) {
        this.dynamicPermitListOccurrence = dynamicPermitListOccurrence;
    }

    /**
     * get dynamicPermitListTimeout
     * @return the dynamicPermitListTimeout
     */
    public String getDynamicPermitListTimeout() {
        return dynamicPermitListTimeout;
    }

    /**
     * set dynamicPermitListTimeout
     * @param dynamicPermitListTimeout the dynamicPermitListTimeout to set
     */
    public void setDynamicPermitListTimeout(String dynamicPermitListTimeout) {
        this.dynamicPermitListTimeout = dynamicPermitListTimeout;
    }

    /**
     * get enableDynamicPermitList
     * @return the enableDynamicPermitList
     */
    public boolean isEnableDynamicPermitList() {
        return enableDynamicPermitList;
    }

    /**
     * set enableDynamicPermitList
     * @param enableDynamicPermitList the enableDynamicPermitList to set
     */
    public void setEnableDynamicPermitList(boolean enableDynamicPermitList) {
        this.enableDynamicPermitList = enableDynamicPermitList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welrizo.esg.common.base.dto.BaseCloneableDTO#clone()
     */
    @SuppressWarnings("deprecation")
    @Override
    public Object clone() throws CloneNotSupportedException {
        return null;
    }

    /**
     * @param blockIpListFile the blockIpListFile to set
     */
    public void setBlockIpListFile(File blockIpListFile) {
        this.blockIpListFile = blockIpListFile;
    }

    /**
     * @return the blockIpListFile
     */
    public File getBlockIpListFile() {
        return blockIpListFile;
    }

    /**
     * @param blockEmailListFile the blockEmailListFile to set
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
     * @param permitIpListFile the permitIpListFile to set
     */
    public void setPermitIpListFile(File permitIpListFile) {
        this.permitIpListFile = permitIpListFile;
    }

    /**
     * @return the permitIpListFile
     */
    public File getPermitIpListFile() {
        return permitIpListFile;
    }

    /**
     * @param permitEmailListFile the permitEmailListFile to set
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
}

/*
 * Holds a daemon's reply: a numeric status code, a description, a map of named values, optional
 * raw bytes, an optional path to a downloaded file, and a flag for a failed line read.
 * SocketRequest.execute treats any status other than 200 as a failure and parses byteData for
 * config daemon replies. The map accessors are thin wrappers over one HashMap, and toString
 * renders the map plus the code.
 */
package com.welrizo.esg.server.daemonservices.comm;

import com.welrizo.esg.utils.StringToolKit;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SocketResponse implements Serializable
{
    private static final long serialVersionUID = 1L;

    // status code
    private int responseCode = -1;

    private String responseDescription;

    // key values pairs(parameters) http header
    @SuppressWarnings("unchecked")
    private HashMap<String, Object> hashMap = new HashMap<String, Object>();

    // in case binary data is embedded
    private byte[] byteData = null;

    //取不到数据的标志
    boolean readLineError = false;

    public boolean isReadLineError()
    {
        return readLineError;
    }

    public void setReadLineError(boolean readLineError)
    {
        this.readLineError = readLineError;
    }

    private String downloadFilePath = null;

    public byte[] getByteData()
    {
        return byteData;
    }

    public void setByteData(byte[] byteData)
    {
        this.byteData = byteData;
    }

    public String getDownloadFilePath()
    {
        return downloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath)
    {
        this.downloadFilePath = downloadFilePath;
    }

    public void setResponseDescription(String responseDescription)
    {
        this.responseDescription = responseDescription;
    }

    public String getResponseDescription()
    {
        return responseDescription;
    }

    public void setResponseCode(int responseCode)
    {
        this.responseCode = responseCode;
    }

    /**
     * Requires downloadFilePath to be set, since new File(null) throws NullPointerException. A
     * missing file is ignored, and the result of delete is not checked.
     */
    public void deleteDownloadFile()
    {
        File downLoadFile = new File(this.downloadFilePath);
        if (downLoadFile.exists())
        {
            downLoadFile.delete();
        }
    }

    /**
     * Returns -1 until setResponseCode is called.
     */
    public int getResponseCode()
    {
        return responseCode;
    }

    @SuppressWarnings("unchecked")
    public void set(String name, Object value)
    {
        this.hashMap.put(name, value);
    }

    @SuppressWarnings("unchecked")
    public Object get(String name)
    {
        return this.hashMap.get(name);
    }

    @SuppressWarnings("unchecked")
    public Object remove(String name)
    {
        return this.hashMap.remove(name);
    }

    @SuppressWarnings("unchecked")
    public String getString(String name)
    {
        // Unlike SocketRequest.getString, this accepts any value type and returns its toString. A
        // missing key or a null value gives an empty string.
        Object result = this.hashMap.get(name);
        if (result == null)
            return new String("");
        else
            return result.toString();
    }

    @SuppressWarnings("unchecked")
    public boolean contains(String name)
    {
        // contains and containsKey behave identically.
        return this.hashMap.containsKey(name);
    }

    @SuppressWarnings("unchecked")
    public boolean containsKey(String key)
    {
        return this.hashMap.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public boolean containsValue(Object value)
    {
        return this.hashMap.containsValue(value);
    }

    @SuppressWarnings("unchecked")
    public void putAll(Map<String, Object> map)
    {
        this.hashMap.putAll(map);
    }

    /**
     * Both views are backed by the map, so removals through them change this response.
     */
    @SuppressWarnings("unchecked")
    public Set<String> getAllName()
    {
        return this.hashMap.keySet();
    }

    @SuppressWarnings("unchecked")
    public Collection<Object> getAllValue()
    {
        return this.hashMap.values();
    }

    @SuppressWarnings("unchecked")
    public void clear()
    {
        this.hashMap.clear();
    }

    @SuppressWarnings("unchecked")
    public String toString()
    {
        // Entries appear in HashMap order, which is unspecified, as key=value joined by commas,
        // followed by the code. A single entry code=200 with status 200 prints "{code=200,
        // responseCode = 200}", and an empty map with an unset code prints "{, responseCode =
        // -1}".
        StringBuffer sb = new StringBuffer("{");
        Set set = this.hashMap.keySet();
        Iterator it = set.iterator();
        while (it.hasNext())
        {
            Object key = it.next();
            Object value = this.hashMap.get(key);
            sb.append(key);
            sb.append("=");
            // Object[] values are passed to StringToolKit.append instead of being printed through
            // their default toString.
            if (value instanceof Object[])
                StringToolKit.append(sb, (Object[]) value);
            else
                sb.append(value);
            if (it.hasNext())
            {
                sb.append(", ");
            }
        }
        sb.append(", responseCode = " + this.responseCode);
        sb.append("}");
        return sb.toString();
    }
}

/*
 * Carries one request to a daemon service: a command string, a Hashtable of header parameters, and
 * optionally raw bytes or an upload stream. execute first runs checkParameter, which for the
 * config, proxy and quarantine daemons insists on a command and records content lengths as
 * parameters. It then hands this object to the service the factory supplies and logs any failed or
 * suspect reply. toBytes turns the command and parameters into a text header; dumpData builds it
 * once through the inner ByteArrayBuilder and caches it in bytes, so parameters added after the
 * first call do not reach the wire form.
 */
package com.welrizo.esg.server.daemonservices.comm;

import com.welrizo.esg.server.daemonservices.comm.constants.ProxyConstants;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigResponseManager;
import com.welrizo.esg.server.daemonservices.service.ServiceFactory;
import com.welrizo.esg.server.daemonservices.service.ServiceType;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;

import org.apache.log4j.Logger;

public class SocketRequest implements Serializable
{

    Logger logger = Logger.getLogger(SocketRequest.class);

    private static final long serialVersionUID = 1L;

    private static String CRLF = "\r\n";

    // command information
    private String deamonServiceCommand;

    // key values pairs(parameters) http header
    @SuppressWarnings("unchecked")
    private Hashtable<String, Object> params = new Hashtable<String, Object>();

    // in case binary data is embedded
    private byte[] byteData;

    //upload file inputstream
    private InputStream uploadInputstream;

    /**
     * Running estimate of the header size, used for the builder's starting capacity. Only
     * setParameter with a String value adds to it, so entries placed through putAll, setParams or
     * checkParameter are not counted.
     */
    private int hintSize = 0;

    /**
     * Cached wire form. It is null until toBytes first runs dumpData and is not rebuilt after
     * that.
     */
    private byte[] bytes = null;

    public SocketRequest()
    {
        super();
        bytes = null;
    }

    public String getDeamonServiceCommand()
    {
        return deamonServiceCommand;
    }

    public void setDeamonServiceCommand(String deamonServiceCommand)
    {
        this.deamonServiceCommand = deamonServiceCommand;
    }

    public byte[] getByteData()
    {
        return byteData;
    }

    public void setByteData(byte[] byteData)
    {
        this.byteData = byteData;
    }

    public InputStream getUploadInputstream()
    {
        return uploadInputstream;
    }

    public void setUploadInputstream(InputStream uploadInputstream)
    {
        this.uploadInputstream = uploadInputstream;
    }

    public Hashtable<String, Object> getParams()
    {
        return params;
    }

    @SuppressWarnings("unchecked")
    public void setParams(Hashtable<String, Object> params)
    {
        this.params = params;
    }

    public void setParameter(String key, Object value)
    {
        // The table is created on demand because setParams may have stored null.
        if (this.params == null)
        {
            this.params = new Hashtable<String, Object>();
        }

        // Null keys or values are skipped, since a Hashtable throws NullPointerException on
        // either.
        if (key != null && value != null)
        {
            this.params.put(key, value);
            // For a String value the estimate grows by key length plus value length plus 3 for the
            // colon and CRLF, so key "id" with value "42" adds 2 + 2 + 3 = 7.
            if (value instanceof String)
                hintSize += key.length() + ((String) value).length() + 3;
        }
    }

    //获取参数
    public Object getParameter(String key)
    {
        // Returns null both when the key is absent and when the table itself is null, so callers
        // cannot tell the two apart.
        Object value = null;
        if (this.params != null)
            value = this.params.get(key);
        return value;
    }

    /**
     * This and the following table helpers call params directly without the null check
     * setParameter makes, so they throw NullPointerException after setParams(null).
     */
    @SuppressWarnings("unchecked")
    public boolean contains(String name)
    {
        return this.params.containsKey(name);
    }

    @SuppressWarnings("unchecked")
    public boolean containsValue(Object value)
    {
        return this.params.containsValue(value);
    }

    @SuppressWarnings("unchecked")
    public void putAll(Hashtable<String, Object> table)
    {
        this.params.putAll(table);
    }

    /**
     * Both views are backed by the table, so removing through them changes this request.
     */
    @SuppressWarnings("unchecked")
    public Set getAllName()
    {
        return this.params.keySet();
    }

    @SuppressWarnings("unchecked")
    public Collection getAllValue()
    {
        return this.params.values();
    }

    @SuppressWarnings("unchecked")
    public void clear()
    {
        this.params.clear();
    }

    @SuppressWarnings("unchecked")
    public Object remove(String name)
    {
        return this.params.remove(name);
    }

    public String getString(String name)
    {
        String stringObj = null;
        // A missing key gives an empty string instead of null. The value is cast to String, so a
        // non-String entry, such as the Integer checkParameter stores for an upload stream, throws
        // ClassCastException.
        if ((stringObj = (String) this.params.get(name)) == null)
        {
            return "";
        }
        else
        {
            return stringObj;
        }
    }

    //执行socket请求
    @SuppressWarnings("unused")
    public SocketResponse execute(ServiceType serviceType, ServiceFactory factory) throws Exception
    {
        // Timing starts before validation, so the logged duration covers the check and the service
        // call. If doExecute throws, nothing is logged here and the exception propagates.
        long startTime = System.nanoTime();

        // Validation can add content-length entries to params, so it has to run before the service
        // reads this request.
        boolean result = checkParameter(serviceType);
        if (!result)
        {
            // checkParameter returns false only when a daemon type lacks a command.
            throw new Exception("paramater input incorrectly");
        }
        // The service the factory supplies for this type receives this request. Its reply may be
        // null, which is reported below and then returned unchanged.
        SocketResponse response = factory.createServiceInstance(serviceType).doExecute(this);
        // The buffer stays empty on success. Any branch below that appends text marks the call as
        // failed for logging only; the response is returned either way.
        StringBuffer errBuf = new StringBuffer();
        if (response == null)
        {
            errBuf.append("Request : ");
            errBuf.append(this.toString());
            errBuf.append(", Response : ");
            errBuf.append("null");
        }
        else if (response.getResponseCode() != 200)
        {
            // Any code other than 200 is logged as a failure, including the -1 a SocketResponse
            // holds until a code is set.
            errBuf.append("Request : ");
            errBuf.append(this.toString());
            errBuf.append(", Response : ");
            errBuf.append(response.toString());
        }
        else if (ServiceType.ConfigDaemon.equals(serviceType))
        {
            // Config daemon replies get a second check. Their payload is parsed by
            // ConfigResponseManager, and a payload that fails to parse, carries a non-zero error
            // code, or is missing is logged.
            if (response.getByteData() != null)
            {
                ConfigResponse configResponse = ConfigResponseManager.parseResponse(response.getByteData());
                if (configResponse == null)
                {
                    errBuf.append("Request : ");
                    errBuf.append(this.toString());
                    errBuf.append(", Response : ");
                    errBuf.append(new String(response.getByteData()));
                    errBuf.append(", ConfigResponse : ");
                    errBuf.append("null");
                }
                else if (configResponse.getErrcode() != 0)
                {
                    errBuf.append("Request : ");
                    errBuf.append(this.toString());
                    errBuf.append(", Response : ");
                    errBuf.append(new String(response.getByteData()));
                }
            }
            else
            {
                errBuf.append("Request : ");
                errBuf.append(this.toString());
                errBuf.append(", Response : ");
                errBuf.append(response.toString());
                errBuf.append(", response.getByteData() : ");
                errBuf.append("null");
            }
        }

        // The error line is written only if one of the branches above found a problem.
        if (errBuf.length()>0)
        {
            String errString=errBuf.toString();
            // The non-greedy pattern masks the body of each Password Param element before logging,
            // so <Param Name="Password">abc</Param> becomes <Param Name="Password">***</Param> in
            // both the request text and the config reply text.
            String logStr=errString!=null? errString.replaceAll("<Param Name=\"Password\">(.)*?</Param>","<Param Name=\"Password\">***</Param>"):"null";
            this.logger.error(logStr);
        }
        // end request
        this.logger.info("This socket request last for:" + (System.nanoTime() - startTime) + " nanoseconds");
        return response;
    }

    //检查参数
    public boolean checkParameter(ServiceType serviceType) throws IOException
    {
        // Only these three daemon types are checked. Any other type passes with params left
        // untouched.
        ArrayList<ServiceType> daemonServices = new ArrayList<ServiceType>();
        daemonServices.add(ServiceType.ConfigDaemon);
        daemonServices.add(ServiceType.ProxyDaemon);
        daemonServices.add(ServiceType.QuarantineDaemon);

        if (daemonServices.contains(serviceType))
        {
            // A missing command fails the check, and execute turns that into an exception.
            if (this.deamonServiceCommand == null)
            {
                return false;
            }
            else
            {
                // The byte length is stored as a String with a leading space, so 10 bytes gives "
                // 10" under request-content-length.
                if (this.byteData != null)
                    this.params.put("request-content-length", " " + byteData.length);
                // available() reports what the stream can give without blocking and may throw
                // IOException, which is why this method declares it. The count is stored as an
                // Integer.
                if(this.uploadInputstream!=null)
                	this.params.put(ProxyConstants.CONTENT_LENTH, this.uploadInputstream.available());
            }
        }
        return true;
    }

    public byte[] toBytes()
    {
        //首先转化数据
        if (bytes == null)
        {
            // The first call fixes the serialized form. Later changes to the command or parameters
            // are not reflected.
            dumpData();
        }
        return bytes;
    }

    /**
     * Writes the command line, then one key:value line per parameter in the Hashtable's
     * enumeration order, which is unspecified, then a bare CRLF that ends the header. Command
     * "GET" with the single entry a=1 gives "GET\r\na:1\r\n\r\n".
     */
    private synchronized void dumpData()
    {
        // Starts at hintSize + 5 when setParameter counted any String entry, otherwise 64. The
        // builder grows past this as needed, so the hint only affects allocation.
        ByteArrayBuilder byteArrayBuilder = new ByteArrayBuilder(hintSize > 0 ? (hintSize + 5) : 64);
        StringBuffer sb = new StringBuffer();

        sb.append(this.deamonServiceCommand + CRLF);

        if (params != null)
        {
            for (Enumeration<String> e = params.keys(); e.hasMoreElements();)
            {
                String key = e.nextElement();
                sb.append(key + ":" + params.get(key) + CRLF);
            }
        }
        // String.getBytes uses the platform default charset, as does the String decoding in
        // toString.
        byteArrayBuilder.write(sb.toString().getBytes());
        byteArrayBuilder.write(CRLF.getBytes());

        bytes = byteArrayBuilder.toByteArray();
    }

    public String toString()
    {
        // Decodes the cached wire form, so it shows the request only once toBytes has run.
        return new String(bytes);
    }

    /**
     * Growable byte buffer. count marks how many bytes of data are in use, and toByteArray copies
     * exactly those out.
     */
    private class ByteArrayBuilder
    {

        byte[] data;
        private int count = 0;

        ByteArrayBuilder(int limit)
        {
            // A negative limit is rejected. Zero is accepted and gives an empty starting array.
            if (limit < 0)
            {
                throw new IllegalArgumentException("limit[" + limit
                        + "] must be > 0");
            }

            data = new byte[limit];

        }

        ByteArrayBuilder()
        {
            this(64);
        }

        /**
         * Only rewinds count. Old bytes stay in data and are overwritten by later writes.
         */
        void reset()
        {
            count = 0;
        }

        void write(byte[] bytes)
        {
            write(bytes, 0, bytes.length);
        }

        synchronized void write(byte[] bytes, int offset, int length)
        {
            // The range has to lie inside bytes and length has to be positive, so an empty array
            // or a zero length throws IndexOutOfBoundsException.
            if (offset >= 0 && length > 0 && offset <= bytes.length
                    && offset + length <= bytes.length)
            {
                // The new array holds max(newCount, twice count) bytes and keeps the first count
                // bytes. For example, 10 bytes held plus 4 written gives max(14, 20) = 20.
                int newCount = count + length;
                if (newCount > (count))
                {
                    // grow our array
                    int newSize = Math.max(newCount, count << 1);
                    byte[] newData = new byte[newSize];
                    System.arraycopy(data, 0, newData, 0, count);
                    data = newData;
                }

                System.arraycopy(bytes, offset, data, count, length);
                count = newCount;
            }
            else
            {
                throw new IndexOutOfBoundsException();
            }
        }

        byte[] toByteArray()
        {
            // shrink to size
            byte[] bytes = new byte[count];
            // The copy is trimmed to count, so spare capacity is not handed out.
            System.arraycopy(data, 0, bytes, 0, count);
            return bytes;
        }

        int size()
        {
            return count;
        }

    }
}

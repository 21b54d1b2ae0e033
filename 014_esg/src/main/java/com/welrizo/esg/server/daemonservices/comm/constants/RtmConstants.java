/*
 * Request type name, parameter keys and a size limit used for RTM requests.
 */
package com.welrizo.esg.server.daemonservices.comm.constants;

public interface RtmConstants
{
   public final static String RTM_DEAMON_SERVICE_TYPE="RTMREQUEST";
   public final static String REQUEST_INDEX="REQUESTINDEX";
   public final static String MESSAGE_TYPE="MESSAGETYPE";
   public final static String START_INDEX="STARTINDEX";
   public final static String NEXT_INDEX="NEXTINDEX";
   /**
    * These two keys are lowercase with underscores, unlike the uppercase keys above.
    */
   public final static String DEVICE_RTM_IP="device_rtm_ip";
   public final static String DEVICE_PROXY_PORT="device_proxy_port";
   /**
    * A boxed Integer of 2000. Compare it with equals or after unboxing, since == between Integer
    * objects outside the small cached range compares references.
    */
   public static final Integer RTM_LOG_SIZE_LIMITATION=2000;
}

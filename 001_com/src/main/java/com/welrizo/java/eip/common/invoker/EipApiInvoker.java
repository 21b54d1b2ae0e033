package com.welrizo.java.eip.common.invoker;

import com.pa.crypto.crypto.CryptorUtils;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.integration.dm.ResultDescriptorXmlUtils;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.util.httpclient.EasySslSocketFactory;
import com.pa.util.httpclient.HttpPostClient;
import com.pa.util.values.StringUtils;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Set;

import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public final class EipApiInvoker
{

	private static Logger logger = Logger.getLogger(EipApiInvoker.class);

	/// The strategy that encapsulates the cluster configuration
	private static volatile EipAgentAttachStrategy agentAttachStrategy;
	/**
	 * Parameter name for the cluster ID that is sent with the pairing invocation
	 */
	public static final String PARAM_CLUSTER_ID = "eip-cluster-id";
	/**
	 * Parameter name for the source application name that is sent with the pairing invocation
	 */
	public static final String PARAM_SOURCE_APP_NAME = "eip-source-app";
	/// Application code used for DSS
	public static final int DSS = 1;
	/// Application code used for WSG
	public static final int WSG = 2;
	/// Application code used for ESG
	public static final int ESG = 4;
	/// Application code used for SMPL
	public static final int SMPL = 8;
	/// Application code used for EIP
	public static final int EIP = 16;

	/**
	 * This constant contains an array of all bit-wise calculated codes for applications
	 */
	public static final int ALL_KNOWN_APPLICATION_CODES[]
		= new int[] { DSS, WSG, ESG, SMPL, EIP };

	/// Member field that caches the hosting application name
	private static volatile String hostingApplicationName;

	/**
	 * Request for the given EIP action to be invoked on another application per configured pairing,
	 * utilizing the EIP secure messaging protocol.
	 * Any exceptions will be handled and reported through the user context.
	 * @param apiGroupName name of the group that contains the requested action API.
	 * @param apiOperationName name of the operation withing the group to invoke.
	 * @param parameters name-value pairs containing the parameters to pass to the remote application
	 * @param toApplication the name of the application to perform this operation.
	 * @param userContext the user context object that would get notified of problems in processing
	 * @return the result of the method, ready for handling.
	 */
	public static ResultDescriptor invokeOnPairedSystem
		(String apiGroupName, String apiOperationName,
		 NameValuePair[] parameters, String toApplication,
		 UserContext userContext)
	{
		fillAgentAttachStrategyMember();
		if (agentAttachStrategy.getInstalledApplications().contains(toApplication.toLowerCase()) == false)
		{
			userContext.addMessage("error_eip_app_not_installed", SeverityType.ERROR, new String[] {toApplication});
			return null;
		}
		String actionUri = "";
		ResultDescriptor result = null;
		try
		{
			if (null == parameters)
			{
				parameters = new NameValuePair[0];
			}

			actionUri = agentAttachStrategy.getEipMessagingUrl(toApplication, "WBSN-EIP-01");
			result = invokeOperationToActionUri(apiGroupName, apiOperationName, parameters, toApplication,
												userContext, result, actionUri);
		}
		catch (UnknownHostException e)
		{
			String errorMoreInfo = String.format("%s.%s (on %s at location %s)",
												 apiGroupName, apiOperationName, toApplication, actionUri);
			logger.error("Failed to connect to remote system - unknown host [" + errorMoreInfo + ']', e);
			userContext.addMessage("error_eip_failed_to_connect_to_remote_system", SeverityType.ERROR);
		}
		catch (SocketException e)
		{
			String errorMoreInfo = String.format("%s.%s (on %s at location %s)",
												 apiGroupName, apiOperationName, toApplication, actionUri);
			logger.error("Failed to connect to remote system [" + errorMoreInfo + ']', e);
			userContext.addMessage("error_eip_failed_to_connect_to_remote_system", SeverityType.ERROR);
		}
		catch (Exception e)
		{
			String errorMoreInfo = String.format("%s.%s (on %s at location %s)",
												 apiGroupName, apiOperationName, toApplication, actionUri);
			logger.error("General error when execution interaction on pairing [" + errorMoreInfo + ']', e);
			userContext.addMessage("error_eip_failed_to_execute_remote_interaction", SeverityType.ERROR);
		}

		return result;
	}

	/**
	 * Requests for the given EIP action to be invoked on the *NON PAIRED* other application by specifying the ip and port of the remote application,
	 * utilizing the EIP secure messaging protocol.
	 * Any exceptions will be handled and reported through the user context.
	 * @param apiGroupName name of the group that contains the requested action API.
	 * @param apiOperationName name of the operation withing the group to invoke.
	 * @param parameters name-value pairs containing the parameters to pass to the remote application
	 * @param toApplicationIp the ip address or host of the remote application
	 * @param toApplicationPort the port used to communicate with the remote application
	 * @param toApplicationContext the web context of remote application (can be empty to indicate root (/))
	 * @param userContext the user context object that would get notified of problems in processing
	 * @return the result of the method, ready for handling.
	 */
	public static ResultDescriptor invokeAdHocOnNonPairedSystem
		(String apiGroupName, String apiOperationName,
		 NameValuePair[] parameters, String toApplicationIp,
		 String toApplicationPort, String toApplicationContext,
		 UserContext userContext)
	{
		fillAgentAttachStrategyMember();
		ResultDescriptor result = null;
		try
		{
			if (null == parameters)
			{
				parameters = new NameValuePair[0];
			}

			//prepare the context of the other application to execute as
			String webContext = StringUtils.hasValue(toApplicationContext) ? '/' + toApplicationContext : "";
			String actionUri = "https://" + toApplicationIp + ':' + toApplicationPort + webContext +
							   "/handle/eip-ic/execute/WBSN-EIP-01";

			result = invokeOperationToActionUri(apiGroupName, apiOperationName, parameters, toApplicationContext,
												userContext, result, actionUri);
		}
		catch (UnknownHostException e)
		{
			String errorMoreInfo = String.format("%s.%s (on %s)",
												 apiGroupName, apiOperationName, toApplicationContext);
			logger.error("Failed to connect to remote system - unknown host [" + errorMoreInfo + ']', e);
			userContext.addMessage("error_eip_failed_to_connect_to_remote_system", SeverityType.ERROR);
		}
		catch (SocketException e)
		{
			String errorMoreInfo = String.format("%s.%s (on %s)",
												 apiGroupName, apiOperationName, toApplicationContext);
			logger.error("Failed to connect to remote system [" + errorMoreInfo + ']', e);
			userContext.addMessage("error_eip_failed_to_connect_to_remote_system", SeverityType.ERROR);
		}
		catch (Exception e)
		{
			String errorMoreInfo = String.format("%s.%s (on %s)",
												 apiGroupName, apiOperationName, toApplicationContext);
			logger.error("General error when execution interaction on pairing [" + errorMoreInfo + ']', e);
			userContext.addMessage("error_eip_failed_to_execute_remote_interaction", SeverityType.ERROR);
		}

		return result;
	}

	/**
	 * Util method for sending an invocation request to the given application action URI.
	 */
	private static ResultDescriptor invokeOperationToActionUri(String apiGroupName, String apiOperationName,
															   NameValuePair[] parameters, String toApplicationContext,
															   UserContext userContext, ResultDescriptor result,
															   String actionUri) throws Exception
	{
		HttpPostClient httpPostClient = new HttpPostClient();
		// Set max retries to 0
		httpPostClient.setMaxRetries(0);

		// Set target uri
		httpPostClient.setUri(actionUri);
		if (logger.isDebugEnabled())
		{
			logger.debug("Calculated action execution URI is : " + actionUri);
		}

		// Add operationName parameter
		httpPostClient.addParameter("operationName", apiGroupName + '.' + apiOperationName);
		if (logger.isDebugEnabled())
		{
			logger.debug("adding parameter: operationName/" + apiGroupName + '.' + apiOperationName);
		}

		// Add other parameters
		for (NameValuePair nvp : parameters)
		{
			httpPostClient.addParameter(nvp.getName(), nvp.getValue());
			if (logger.isDebugEnabled())
			{
				logger.debug(String.format("adding parameter: %s/%s", nvp.getName(), nvp.getValue()));
			}
		}
		// Add the encrypted cluster id to the parameters
		String clusterToken = agentAttachStrategy.getClusterToken();
		String clusterId = agentAttachStrategy.getClusterId();
		clusterId = CryptorUtils.paisEncrypt(clusterToken, clusterId, "UTF-8");
		httpPostClient.addParameter(PARAM_CLUSTER_ID, clusterId);
		httpPostClient.addParameter(PARAM_SOURCE_APP_NAME, getHostingApplicationName());
		// Set the SSL Socket Factory
		httpPostClient.setSSLSocketFactory(EasySslSocketFactory.getSocketFactory());

		httpPostClient.send();

		String resultXml = httpPostClient.getResponseAsString();
		if (logger.isDebugEnabled())
		{
			logger.debug("Result XML from pairing request: " + resultXml);
		}
		result = ResultDescriptorXmlUtils.parse(resultXml);

		if ( !IntegrationUtils.isSuccess(result))
		{
			String errorMoreInfo = String.format("%s.%s (on %s)",
												 apiGroupName, apiOperationName, toApplicationContext);
			logger.error("Execution operation on remote pairing failed [" + errorMoreInfo + ']' + resultXml);
			userContext.addMessage("error_eip_failed_to_execute_remote_interaction", SeverityType.ERROR);
		}
		return result;
	}

	/**
	 * Returns the recognized code name of the current application.
	 * The name is sent along with every eip invocation.
	 * @return "unknown" if name can't be determined
	 */
	public static String getHostingApplicationName()
	{
		if (hostingApplicationName == null)
		{
			if (BeanFactoryExporter.getApplicationContext().containsBean("eipAgentHostingApplicationName"))
			{
				hostingApplicationName = BeanFactoryExporter.
					getBean("eipAgentHostingApplicationName", String.class);
			}
			else {
				hostingApplicationName = "unknown";
				logger.warn("Failed to determine EIP hosting application name, will be set to unknown");
			}
		}
		return hostingApplicationName;
	}

	/**
	 * The method lazily fills the agentAttachStrategy member from the eipAgentAttachStrategy bean.
	 * It should be called always before using the agentAttachStrategy member.
	 */
	private static void fillAgentAttachStrategyMember()
	{
		if (null == EipApiInvoker.agentAttachStrategy)
		{
			EipApiInvoker.agentAttachStrategy =
				BeanFactoryExporter.getBean("eipAgentAttachStrategy", EipAgentAttachStrategy.class);
		}
	}

	public static EipAgentAttachStrategy getEipAgentAttachStrategy()
	{
		fillAgentAttachStrategyMember();
		return agentAttachStrategy;
	}

	public static boolean isApplicationInstalled(String applicationName)
	{
		fillAgentAttachStrategyMember();
		return agentAttachStrategy.getInstalledApplications().contains(applicationName.toLowerCase());
	}

	/**
	 * This method returns the set of installed applications as reported by the agent attach strategy.
	 * @return an unmodifiable view of the installed applications set.
	 */
	public static Set<String> getInstalledApplications()
	{
		fillAgentAttachStrategyMember();
		return Collections.unmodifiableSet(agentAttachStrategy.getInstalledApplications());
	}

	/**
	 * Returns application's code by given & resolved from the application name.
	 * Code will be unique int value across all application names.
	 * @param name application name to resolve the code for.
	 * @return application-map code associated with the given application name.
	 */
	public static int getApplicationCodeByName(String name)
	{
		name = name.toLowerCase();
		if ("dss".equals(name))
		{
			return DSS;
		}
		else if ("wsg".equals(name))
		{
			return WSG;
		}
		else if ("esg".equals(name))
		{
			return ESG;
		}
		else if ("smpl".equals(name))
		{
			return SMPL;
		}
		else if ("eip".equals(name))
		{
			return EIP;
		}
		else
		{
			throw new IllegalArgumentException(name + " is unknown application name");
		}
	}

	/**
	 * Returns application name appropriate for the given application code.
	 * @param code the code of the application, that is one of the constant defined
	 * in this class.
	 * @return the name of the application associated with this code.
	 */
	public static String getApplicationNameByCode(int code)
	{
		switch (code)
		{
			case 	DSS: return "dss";
			case 	WSG: return "wsg";
			case 	ESG: return "esg";
			case 	SMPL: return "smpl";
			case 	EIP: return "eip";
			default:
				throw new IllegalArgumentException(code + " is unknown application code");
		}
	}
}

package com.welrizo.java.eip.agent.webaction.interactions;

import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.server.pairing.BasePairingInteractionHandler;
import com.pa.util.values.StringUtils;
import com.welrizo.java.eip.common.admins.EipAdmin;
import com.welrizo.java.eip.common.admins.EipAdminUtils;

import java.io.StringReader;

/**
 * Base class for EIP interactions. Contains some common code
 */

public abstract class BaseEipInteractionHandler extends BasePairingInteractionHandler {

	/**
	 * The parameter carries the admin as Base64-encoded XML, read as UTF-8.
	 */
	public static final String PARAM_ADMIN_DATA = "admin-data";

	/* return codes */
	private static final int RC_MISSING_REQUIRED_ARGUMENT_ADMIN_NAME = -200;
	private static final int RC_FAILED_TO_DECODE_ADMIN_INFO = -201;

	/**
	 * Returns the admin details from the web action request parameters This means that the admin info is encoded into an XML in the action
	 * request as a parameter (in Base64 format)
	 * 
	 * @param interactionParams
	 *            the parameters of the action request
	 * @param resultDesc
	 *            the result descriptor
	 * @return the EIP admin DM
	 */
	protected EipAdmin getAdminFromRequest(NameValuePair[] interactionParams, ResultDescriptor resultDesc) {
		// First let's get the PARAM_ADMIN_DATA
		String tmpStr = null;
		EipAdmin adminDetails = null;

		// Check and get the admin data
		tmpStr = IntegrationUtils.checkForMadatoryParameter(interactionParams, PARAM_ADMIN_DATA, RC_MISSING_REQUIRED_ARGUMENT_ADMIN_NAME, resultDesc);

		// When the parameter is missing, the method returns null and the -200 code stays on
		// resultDesc.
		if (!IntegrationUtils.isSuccess(resultDesc)) {
			// No admin data. Return what we have
			return adminDetails;
		}

		// We have the admin (encoded) XML string
		StringReader reader = null;
		try {
			// Decode admin-data from base64 to XML string
			byte[] adminXml = StringUtils.base64Decode(tmpStr);
			// The decoded bytes are read as UTF-8, so senders must encode the XML in that charset.
			reader = new StringReader(new String(adminXml, "UTF-8"));
			adminDetails = EipAdminUtils.fromXml(reader);
		} catch (Exception e) {
			// Log the exception and set result code to RC_FAILED_TO_DECODE_ADMIN_INFO
			logger.error("Failed to decode the admin-data", e);
			// Any Base64, charset or XML failure results in null and -201. The exception is not
			// rethrown.
			resultDesc.setCode(RC_FAILED_TO_DECODE_ADMIN_INFO);
		} finally {
			// Close the reader if it is there
			if (null != reader) {
				// StringReader.close declares no checked exception and holds no external resource.
				reader.close();
			}
		}

		// Return the admin
		return adminDetails;
	}
}

/*
 * Builds the byte-encoded XML requests for a configuration daemon. Each static method fills a root
 * Request element whose attributes carry the Action, and often a ConfigID or UID. It then adds
 * child Param elements, each named by its Name attribute, and serializes the tree with
 * XMLUtil.toBytes. Methods that take DynamicParam values pass them to addDynamicParamElement,
 * which writes a DynamicParam element with its own Params and returns it so the caller can nest
 * one further level under it. No state is shared between calls, and builders that check a required
 * identifier return null instead of a request when it is null.
 */
package com.welrizo.esg.server.daemonservices.config;

import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;
import com.welrizo.esg.common.setting.dmarc.dto.DmarcDTO;
import com.welrizo.esg.server.daemonservices.comm.constants.ConfigConstants;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.XMLUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Builds the XML request messages sent to the configuration daemon.
 */
public class ConfigRequestManager implements ConfigConstants {

	/**
	 * Builds an update request for one entry of configID. Each params entry becomes a Param whose
	 * Name attribute is the key and whose text is the value, and each DynamicParam becomes a
	 * DynamicParam element. Returns null when configID is null; uid, params and dynmicParams are
	 * all optional.
	 */
	public static byte[] getUpdateConfigRequest(String configID, String uid, Map<String, String> params, List<DynamicParam> dynmicParams) {
		byte[] request = null;

		// When configID is null, no tree is built and the method returns null, so callers see null
		// rather than a request.
		if (configID != null){
			// A LinkedHashMap keeps insertion order, so the attributes iterate as Action,
			// ConfigID, then UID when one is given.
			LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
			attributes.put("Action", "update");
			attributes.put("ConfigID", configID);
			
			if (uid != null) {
				attributes.put("UID", uid);
			}
	
			Element e = XMLUtil.newRootElement("Request", attributes);
	
			if (params != null) {
				// Params follow the iteration order of the caller's map, so a LinkedHashMap keeps
				// the caller's order and a HashMap does not. Example: a map holding Mode mapped to
				// on yields one Param with Name=Mode and the text on.
				for (String name : params.keySet()) {
					e.addContent(XMLUtil.newElement("Param", params.get(name), "Name", name));

				}
			}
			if (dynmicParams != null) {
				if (dynmicParams != null){
					// Each top-level DynamicParam is appended to the root, and its children are
					// then appended under the returned element. Only these two levels are written,
					// because the inner call does not read the children's own getDynamicParams.
					for (DynamicParam dynmicParam : dynmicParams) {
						Element dynamicParamE = addDynamicParamElement(e,dynmicParam);
						List<DynamicParam> dynamicParams = dynmicParam.getDynamicParams();
						// dynamicParamE is null only when addDynamicParamElement skipped its
						// input; in that case there is no parent to attach the children to.
						if (dynamicParams != null && dynamicParamE != null){
							for (DynamicParam param : dynamicParams) {
								addDynamicParamElement(dynamicParamE, param);
							}
						}
					}
				}
			}

			if (e != null) {
				// Serialization happens after every child is attached, so anything added to e
				// after this line would not reach the request bytes.
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}
	
	/**
	 * Same shape as the four-argument update, with a DSS_MOD attribute placed right after ConfigID
	 * and an optional Order attribute placed last. DSS_MOD is put without a null check, unlike UID
	 * and Order.
	 */
	public static byte[] getUpdateConfigRequest(String configID, String uid, String dssMod, Map<String, String> params, List<DynamicParam> dynmicParams, String order) {
		byte[] request = null;

		if (configID != null){
			LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
			attributes.put("Action", "update");
			attributes.put("ConfigID", configID);
			attributes.put("DSS_MOD", dssMod);
			if (uid != null) {
				attributes.put("UID", uid);
			}
			if (order != null) {
				attributes.put("Order", order);
			}
	
			Element e = XMLUtil.newRootElement("Request", attributes);
	
			if (params != null) {
				for (String name : params.keySet()) {
					e.addContent(XMLUtil.newElement("Param", params.get(name), "Name", name));

				}
			}
			
			if (dynmicParams != null) {
				if (dynmicParams != null){
					for (DynamicParam dynmicParam : dynmicParams) {
						Element dynamicParamE = addDynamicParamElement(e,dynmicParam);
						List<DynamicParam> dynamicParams = dynmicParam.getDynamicParams();
						if (dynamicParams != null && dynamicParamE != null){
							for (DynamicParam param : dynamicParams) {
								addDynamicParamElement(dynamicParamE, param);
							}
						}
					}
				}
			}

			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}

	/**
	 * Update request with an optional Order attribute but no DSS_MOD. The Param and DynamicParam
	 * layout matches the other two update builders, so a change to that layout belongs in all
	 * three.
	 */
	public static byte[] getUpdateConfigRequest(String configID, String uid, Map<String, String> params, List<DynamicParam> dynmicParams, String order) {
		byte[] request = null;

		if (configID != null){
			LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
			attributes.put("Action", "update");
			attributes.put("ConfigID", configID);
			
			if (uid != null) {
				attributes.put("UID", uid);
			}
			if (order != null) {
				attributes.put("Order", order);
			}
	
			Element e = XMLUtil.newRootElement("Request", attributes);
	
			if (params != null) {
				for (String name : params.keySet()) {
					e.addContent(XMLUtil.newElement("Param", params.get(name), "Name", name));

				}
			}
			
			if (dynmicParams != null) {
				if (dynmicParams != null){
					for (DynamicParam dynmicParam : dynmicParams) {
						Element dynamicParamE = addDynamicParamElement(e,dynmicParam);
						List<DynamicParam> dynamicParams = dynmicParam.getDynamicParams();
						if (dynamicParams != null && dynamicParamE != null){
							for (DynamicParam param : dynamicParams) {
								addDynamicParamElement(dynamicParamE, param);
							}
						}
					}
				}
			}

			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}

	
	/**
	 * Builds an add request carrying one DynamicParam with its direct children. The attributes go
	 * into a HashMap here, so, unlike in the update builders, their iteration order is not the
	 * order in which they were put. Returns null when configID is null.
	 */
	public static byte[] getAddConfigRequest(String configID, String uid, DynamicParam dynmicParam) {
		byte[] request = null;

		if (configID != null){
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "add");
			attributes.put("ConfigID", configID);
			
			if (uid != null) {
				attributes.put("UID", uid);
			}

			Element e = XMLUtil.newRootElement("Request", attributes);
	
			// A null dynmicParam still produces a request, holding only the root attributes.
			if (dynmicParam != null) {
				Element dynamicParamE = addDynamicParamElement(e,dynmicParam);
				List<DynamicParam> dynamicParams = dynmicParam.getDynamicParams();
				if (dynamicParams != null && dynamicParamE != null){
					for (DynamicParam param : dynamicParams) {
						addDynamicParamElement(dynamicParamE, param);
					}
				}
			}

			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}

	/**
	 * Add request with an optional Order attribute; the DynamicParam handling is the same as in
	 * the three-argument add.
	 */
	public static byte[] getAddConfigRequest(String configID, String uid, DynamicParam dynmicParam, String order) {
		byte[] request = null;

		if (configID != null){
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "add");
			attributes.put("ConfigID", configID);
			
			if (uid != null) {
				attributes.put("UID", uid);
			}
			
			if (order != null) {
				attributes.put("Order", order);
			}

			Element e = XMLUtil.newRootElement("Request", attributes);
	
			if (dynmicParam != null) {
				Element dynamicParamE = addDynamicParamElement(e,dynmicParam);
				List<DynamicParam> dynamicParams = dynmicParam.getDynamicParams();
				if (dynamicParams != null && dynamicParamE != null){
					for (DynamicParam param : dynamicParams) {
						addDynamicParamElement(dynamicParamE, param);
					}
				}
			}

			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}

	/**
	 * Creates a DynamicParam element whose attributes come from dynmicParam.getAttributes and adds
	 * one Param child per entry of getParameters, with the key as Name and the value as text. It
	 * then appends the element to e and returns it. When either argument is null it returns null
	 * without touching e, and callers rely on that null to skip nested children.
	 */
	private static Element addDynamicParamElement (Element e, DynamicParam dynmicParam){
		Element dynamicE = null;
		if (e!= null && dynmicParam != null){
			dynamicE = XMLUtil.newElement("DynamicParam",dynmicParam.getAttributes());
			HashMap<String, String> params = null;
            // A null parameter map gives a DynamicParam element with attributes but no Param
            // children. The map is a HashMap, so the child order follows its iteration order.
            if ((params = dynmicParam.getParameters()) != null) {
                for (String name : params.keySet()) {
                	dynamicE.addContent(XMLUtil.newElement("Param", params.get(name), "Name", name));
                }
            }
            // The element is appended only after its Params are added, so the caller receives a
            // complete, attached element and can nest further DynamicParams under it.
            e.addContent(dynamicE);
		}
		return dynamicE;
	}
		
	/**
	 * Delete request addressed purely by attributes: Action=delete, ConfigID and UID, with no
	 * Param children. Both identifiers are required, and if either is null the method returns
	 * null.
	 */
	public static byte[] getDeleteConfigRequest(String configId, String Uid) {
		byte[] request = null;
		if (configId != null && Uid != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "delete");
			attributes.put("ConfigID", configId);
			attributes.put("UID", Uid);

			Element e = XMLUtil.newRootElement("Request", attributes);

			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}

	/**
	 * Sends Action=Clone, the same root as getCloneConfigRequest, with Uid as the source Param and
	 * name as the cloneNewName Param. Only configId and Uid are checked here, while
	 * getCloneConfigRequest also requires the new name.
	 */
	public static byte[] getCopyConfigRequest(String configId, String Uid, String name) {
		byte[] request = null;
		if (configId != null && Uid != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "Clone");
			attributes.put("ConfigID", configId);
			
			Element e = XMLUtil.newRootElement("Request", attributes);
			e.addContent(XMLUtil.newElement("Param", Uid, "Name", "source"));
			e.addContent(XMLUtil.newElement("Param", name, "Name", "cloneNewName"));
			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}
	
	/**
	 * Move request in which from and position are required Params and to is added only when
	 * non-null. Example: from=U3, position=P and to=null send only the from and position Params.
	 */
	public static byte[] getMoveConfigRequest(String configId, String from,  String position, String to) {
		byte[] request = null;
		if (configId != null && from != null && position != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "move");
			attributes.put("ConfigID", configId);
			
			Element e = XMLUtil.newRootElement("Request", attributes);
			e.addContent(XMLUtil.newElement("Param", from, "Name", "from"));
			e.addContent(XMLUtil.newElement("Param", position, "Name", "position"));
			if (to != null){
				e.addContent(XMLUtil.newElement("Param", to, "Name", "to"));
			}
			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}
	
	/**
	 * Returns null unless configId, sourceUid and newName are all non-null. The source UID and the
	 * new name travel as Params, not as root attributes.
	 */
	public static byte[] getCloneConfigRequest(String configId, String sourceUid,  String newName) {
		byte[] request = null;

		if (configId != null && sourceUid != null && newName != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "Clone");
			attributes.put("ConfigID", configId);
			
			Element e = XMLUtil.newRootElement("Request", attributes);
			e.addContent(XMLUtil.newElement("Param", sourceUid, "Name", "source"));
			e.addContent(XMLUtil.newElement("Param", newName, "Name", "cloneNewName"));
			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}

	/**
	 * Import request for one uploaded file, with type and FileID as required Params.
	 * RecipientFileUID is added only when type is exactly user_directory_recipient_file and a UID
	 * is given; for any other type the argument is ignored.
	 */
	public static byte[] getImportRequest(String type, String fileID, String recipientFileUID) {
		byte[] request = null;

		if (type != null && fileID != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "import");
			
			Element e = XMLUtil.newRootElement("Request", attributes);
			e.addContent(XMLUtil.newElement("Param", type, "Name", "type"));
			e.addContent(XMLUtil.newElement("Param", fileID, "Name", "FileID"));
			// type is known to be non-null inside this branch, so calling equals on it cannot
			// throw.
			if (type.equals("user_directory_recipient_file") && recipientFileUID != null){
				e.addContent(XMLUtil.newElement("Param", recipientFileUID, "Name", "RecipientFileUID"));
			}
			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}

	/**
	 * Import variant that requires only type. The Mode and Company Params are added whenever type
	 * is non-null, whatever their values. Filename is added only when it has non-blank text, so a
	 * name of three spaces trims to length 0 and is left out. FileID is added only when it is
	 * non-null.
	 */
	public static byte[] getImportRequest(String type, String fileID, String company, String fileName, String logoMode) {
		byte[] request = null;

		if (type != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "import");
			
			Element e = XMLUtil.newRootElement("Request", attributes);
			e.addContent(XMLUtil.newElement("Param", type, "Name", "type"));
			
			e.addContent(XMLUtil.newElement("Param", logoMode, "Name", "Mode"));
			e.addContent(XMLUtil.newElement("Param", company, "Name", "Company"));
						
			if ((fileName != null ) && (fileName.trim().length() > 0))  {
				e.addContent(XMLUtil.newElement("Param", fileName, "Name", "Filename"));
			}
			if(fileID != null) {
				e.addContent(XMLUtil.newElement("Param", fileID, "Name", "FileID"));
			}
			
			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}

	/**
	 * Import variant for several files. Each entry of fileIDs becomes a Param whose Name is the
	 * map key and whose text is the value, so the caller chooses the Param names. Example: a map
	 * holding A mapped to F1 and B mapped to F2 yields Params named A and B after the type Param.
	 */
	public static byte[] getImportRequest(String type, Map<String, String> fileIDs, String recipientFileUID) {
		byte[] request = null;

		if (type != null && fileIDs != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "import");
			
			Element e = XMLUtil.newRootElement("Request", attributes);
			e.addContent(XMLUtil.newElement("Param", type, "Name", "type"));
			for(String fileID : fileIDs.keySet() ){
				e.addContent(XMLUtil.newElement("Param", fileIDs.get(fileID), "Name", fileID));
			}
			if (type.equals("user_directory_recipient_file") && recipientFileUID != null){
				e.addContent(XMLUtil.newElement("Param", recipientFileUID, "Name", "RecipientFileUID"));
			}
			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}
	
	/**
	 * Export request with only a type Param, plus RecipientFileUID under the same type rule that
	 * getImportRequest uses.
	 */
	public static byte[] getExportRequest(String type, String recipientFileUID) {
		byte[] request = null;

		if (type != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "export");
			
			Element e = XMLUtil.newRootElement("Request", attributes);
			e.addContent(XMLUtil.newElement("Param", type, "Name", "type"));
			if (type.equals("user_directory_recipient_file") && recipientFileUID != null){
				e.addContent(XMLUtil.newElement("Param", recipientFileUID, "Name", "RecipientFileUID"));
			}	
			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}
	
	/**
	 * Certificate export. The type is fixed to certificate, and the password goes into a Param
	 * whose Name is the lower-case result of toLowerCase on Password. No argument is checked, so
	 * nothing returns null early.
	 */
	public static byte[] getExportTLSCertificateRequest(String password)
	{
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "export");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "certificate", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", password, "Name", "Password".toLowerCase()));
		
		return XMLUtil.toBytes(element);
	}


	/**
	 * Certificate import with the Params type=certificate, FileID and password, in that order;
	 * neither argument is checked.
	 */
	public static byte[] getImportTLSCertificateRequest(String password, String fileId)
	{
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "import");
			
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "certificate", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", fileId, "Name", "FileID"));
		element.addContent(XMLUtil.newElement("Param", password, "Name", "Password".toLowerCase()));
		
		return XMLUtil.toBytes(element);
	}

	/**
	 * CA certificate import carries no password, only the FileID of the uploaded file.
	 */
	public static byte[] getImportTLSCaCertificateRequest(String fileId)
	{
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "import");
			
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "ca_certificate", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", fileId, "Name", "FileID"));
		
		return XMLUtil.toBytes(element);
	}

	/**
	 * Show request for one CA certificate, which is identified by a cert_name Param holding
	 * certId.
	 */
	public static byte[] getShowTLSCaCertificateRequest(String certId)
	{
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "show");
			
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "ca_certificate", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", certId, "Name", "cert_name"));

		return XMLUtil.toBytes(element);
	}

	/**
	 * Remove request for CA certificates. certIds is sent as a single cert_name Param, so any
	 * grouping of several IDs into that one string is left to the caller.
	 */
	public static byte[] getRemoveTLSCaCertificateRequest(String certIds)
	{
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "remove");
			
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "ca_certificate", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", certIds, "Name", "cert_name"));

		return XMLUtil.toBytes(element);
	}

	/**
	 * Listing CA certificates uses Action=export with type ca_certificate_list rather than a
	 * separate list action.
	 */
	public static byte[] getListTLSCaCertificateRequest()
	{
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "export");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "ca_certificate_list", "Name", "type"));
		 
		return XMLUtil.toBytes(element);
	}

	/**
	 * Reset request identified only by a type Param; returns null when type is null.
	 */
	public static byte[] getResetConfigTreeRequest(String type) {
		byte[] request = null;

		if (type != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "reset");
			
			Element e = XMLUtil.newRootElement("Request", attributes);
			e.addContent(XMLUtil.newElement("Param", type, "Name", "type"));

			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}

	/**
	 * Reset variant that also sends configId, as a Param named configID rather than as the
	 * ConfigID root attribute that the update, add and delete builders use.
	 */
	public static byte[] getResetConfigTreeRequest(String type, String configId) {
		byte[] request = null;

		if (type != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "reset");
			
			Element e = XMLUtil.newRootElement("Request", attributes);
			e.addContent(XMLUtil.newElement("Param", type, "Name", "type"));
			if (configId != null){
				e.addContent(XMLUtil.newElement("Param", configId, "Name", "configID"));
			}
			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}

	/**
	 * Show request for a tree of the given type, optionally scoped by configID and by a start/end
	 * window. start and end are unboxed with intValue and passed to the int overload of
	 * newElement. A null bound leaves that Param out, so start=0 with end=null sends only start.
	 */
	public static byte[] getShowConfigTreeRequest(String type, String configId, Integer start, Integer end) {
		byte[] request = null;

		if (type != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "show");
			
			Element e = XMLUtil.newRootElement("Request", attributes);
			e.addContent(XMLUtil.newElement("Param", type, "Name", "type"));
			if (configId != null){
				e.addContent(XMLUtil.newElement("Param", configId, "Name", "configID"));
			}
			if (start != null){
				e.addContent(XMLUtil.newElement("Param", start.intValue(), "Name", "start"));
			}
			if (end != null){
				e.addContent(XMLUtil.newElement("Param", end.intValue(), "Name", "end"));
			}

			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}

	/**
	 * General form of getShowConfigTreeRequest in which the caller chooses the Action. Only type
	 * is checked, and action is put into the attributes exactly as given.
	 */
	public static byte[] getConfigTreeRequest(String action,String type, String configId, Integer start, Integer end) {
		byte[] request = null;

		if (type != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", action);
			
			Element e = XMLUtil.newRootElement("Request", attributes);
			e.addContent(XMLUtil.newElement("Param", type, "Name", "type"));
			if (configId != null){
				e.addContent(XMLUtil.newElement("Param", configId, "Name", "configID"));
			}
			if (start != null){
				e.addContent(XMLUtil.newElement("Param", start.intValue(), "Name", "start"));
			}
			if (end != null){
				e.addContent(XMLUtil.newElement("Param", end.intValue(), "Name", "end"));
			}

			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}


	/**
	 * Show request for one dynamic entry, in which the type Param is the literal uid and the UID
	 * Param carries the value. Returns null when uid is null.
	 */
	public static byte[] getShowDynamicConfigRequest(String uid) {
		byte[] request = null;

		if (uid != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "show");
			
			Element e = XMLUtil.newRootElement("Request", attributes);
			e.addContent(XMLUtil.newElement("Param", "uid", "Name", "type"));
			e.addContent(XMLUtil.newElement("Param", uid, "Name", "UID"));

			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}
	
	
	/**
	 * Like getShowDynamicConfigRequest, but also scoped by a ConfigID root attribute; returns null
	 * unless both uid and configId are given.
	 */
	public static byte[] getShowDssActionDynamicConfigRequest(String configId, String uid) {
		byte[] request = null;

		if (uid != null && configId != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "show");
			attributes.put("ConfigID", configId);
			Element e = XMLUtil.newRootElement("Request", attributes);
			e.addContent(XMLUtil.newElement("Param", "uid", "Name", "type"));
			e.addContent(XMLUtil.newElement("Param", uid, "Name", "UID"));

			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}
	
	/**
	 * Requests the total entry count of one config, using type=total_entry and sending the ID as a
	 * configID Param rather than as an attribute.
	 */
	public static byte[] getShowTotalEntryConfigRequest(String configId) {
		byte[] request = null;
		if(configId != null){
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "show");

			Element e = XMLUtil.newRootElement("Request", attributes);
			e.addContent(XMLUtil.newElement("Param", "total_entry", "Name", "type"));
			e.addContent(XMLUtil.newElement("Param", configId, "Name", "configID"));

			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}
	
	
	/**
	 * Sync request for the user_directory_cache type and one UID, which is required. When configId
	 * is given it becomes a root attribute keyed configID in this casing, unlike the ConfigID key
	 * used elsewhere in this class.
	 */
	public static byte[] getLdapSynchronizeRequest(String uid, String configId){
		byte[] request = null;

		if(uid != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "sync");
			if (configId != null){
				attributes.put("configID", configId);
			}
			Element e = XMLUtil.newRootElement("Request", attributes);
			e.addContent(XMLUtil.newElement("Param", "user_directory_cache", "Name", "type"));
			e.addContent(XMLUtil.newElement("Param", uid, "Name", "UID"));

			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}
	
	/**
	 * Sync request with a type Param and an optional UID Param; returns null when type is null.
	 */
	public static byte[] getSynchronizeRequest(String type, String uid) {
		byte[] request = null;

		if (type != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "sync");
			
			Element e = XMLUtil.newRootElement("Request", attributes);
			e.addContent(XMLUtil.newElement("Param", type, "Name", "type"));
			if (uid != null){
				e.addContent(XMLUtil.newElement("Param", uid, "Name", "UID"));
			}

			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}

	public static byte[] getSynchronizeRequest(String type, Map<String,String> params) {
		byte[] request = null;

		if (type != null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "sync");
			
			Element e = XMLUtil.newRootElement("Request", attributes);
			// A type of exactly sync suppresses the type Param, so only the caller's Params are
			// sent. Example: type=sync with a map holding a mapped to b yields one Param a, while
			// type=x with the same map yields Params type and a.
			if (!type.equals("sync")){
				e.addContent(XMLUtil.newElement("Param", type, "Name", "type"));
			}
			if (params != null){
				for (String name : params.keySet()) {
					e.addContent(XMLUtil.newElement("Param", params.get(name), "Name", name));
				}
			}

			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}

	
	/**
	 * Auth request with no required argument. A null params map still yields a root with
	 * Action=auth and no children.
	 */
	public static byte[] getAuthRequest(Map<String, String> params) {
		byte[] request = null;
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "auth");
			
			Element e = XMLUtil.newRootElement("Request", attributes);

			if (params != null) {
				for (String name : params.keySet()) {
					e.addContent(XMLUtil.newElement("Param", params.get(name), "Name", name));
				}
			}

			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		return request;
	}
	
	/**
	 * Reset request scoped by a ConfigID attribute, carrying whatever Params the caller's map
	 * holds. Returns null when configID is null.
	 */
	public static byte[] getResetRequest(String configID, Map<String, String> params) {
		byte[] request = null;

		if (configID != null){
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("Action", "reset");
			attributes.put("ConfigID", configID);
			
			Element e = XMLUtil.newRootElement("Request", attributes);

			if (params != null) {
				for (String name : params.keySet()) {
					e.addContent(XMLUtil.newElement("Param", params.get(name), "Name", name));
				}
			}

			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}
	
	/**
	 * The caller supplies every root attribute, including Action, so this method adds nothing to
	 * the attribute map and only appends Params. It returns null when attributes is null.
	 */
	public static byte[] getCommonConfigRequest(HashMap<String, String> attributes, Map<String, String> parameters) {
		byte[] request = null;

		if (attributes != null) {
	
			Element e = XMLUtil.newRootElement("Request", attributes);
	
			if (parameters != null) {
				for (String name : parameters.keySet()) {
					e.addContent(XMLUtil.newElement("Param", parameters.get(name), "Name", name));
				}
			}
	
			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}

	/**
	 * Same as the two-argument form, plus DynamicParams nested two levels deep through the same
	 * loop the update builders use.
	 */
	public static byte[] getCommonConfigRequest(HashMap<String, String> attributes, Map<String, String> parameters, List<DynamicParam> dynmicParams) {
		byte[] request = null;

		if (attributes != null) {
	
			Element e = XMLUtil.newRootElement("Request", attributes);
	
			if (parameters != null) {
				for (String name : parameters.keySet()) {
					e.addContent(XMLUtil.newElement("Param", parameters.get(name), "Name", name));
				}
			}
		
			if (dynmicParams != null) {
				if (dynmicParams != null){
					for (DynamicParam dynmicParam : dynmicParams) {
						Element dynamicParamE = addDynamicParamElement(e,dynmicParam);
						List<DynamicParam> dynamicParams = dynmicParam.getDynamicParams();
						if (dynamicParams != null && dynamicParamE != null){
							for (DynamicParam param : dynamicParams) {
								addDynamicParamElement(dynamicParamE, param);
							}
						}
					}
				}
			}
	
			if (e != null) {
				request = XMLUtil.toBytes(e);
			}
		}
		return request;
	}
	
	/**
	 * The four export builders share type address_rewriting_table and differ only in table_type:
	 * inbound_redirect, outbound_redirect, inbound_masquerade or outbound_masquerade.
	 */
	public static byte[] getInboundRedirectExportRequest() {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "export");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "address_rewriting_table", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", "inbound_redirect", "Name", "table_type"));

		return XMLUtil.toBytes(element);
	}
	
	public static byte[] getOutboundRedirectExportRequest() {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "export");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "address_rewriting_table", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", "outbound_redirect", "Name", "table_type"));

		return XMLUtil.toBytes(element);
	}
	
	public static byte[] getInboundMasqueradeExportRequest() {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "export");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "address_rewriting_table", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", "inbound_masquerade", "Name", "table_type"));

		return XMLUtil.toBytes(element);
	}

	public static byte[] getOutboundMasqueradeExportRequest() {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "export");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "address_rewriting_table", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", "outbound_masquerade", "Name", "table_type"));

		return XMLUtil.toBytes(element);
	}
	
	/**
	 * Import counterpart that sends the same type and table_type pair as the matching export, plus
	 * the FileID of the uploaded table file; fileId is not checked.
	 */
	public static byte[] getInboundRedirectImportRequest(String fileId) {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "import");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "address_rewriting_table", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", "inbound_redirect", "Name", "table_type"));
		element.addContent(XMLUtil.newElement("Param", fileId, "Name", "FileID"));
		
		return XMLUtil.toBytes(element);		
	}
	
	public static byte[] getOutboundRedirectImportRequest(String fileId) {		

		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "import");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "address_rewriting_table", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", "outbound_redirect", "Name", "table_type"));
		element.addContent(XMLUtil.newElement("Param", fileId, "Name", "FileID"));
		
		return XMLUtil.toBytes(element);
	}
	
	public static byte[] getInboundMasqueradeImportRequest(String fileId) {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "import");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "address_rewriting_table", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", "inbound_masquerade", "Name", "table_type"));
		element.addContent(XMLUtil.newElement("Param", fileId, "Name", "FileID"));
		
		return XMLUtil.toBytes(element);	
	}
		
	public static byte[] getOutboundMasqueradeImportRequest(String fileId) {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "import");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "address_rewriting_table", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", "outbound_masquerade", "Name", "table_type"));
		element.addContent(XMLUtil.newElement("Param", fileId, "Name", "FileID"));
		
		return XMLUtil.toBytes(element);		
	}
	
	// Deletion is sent as an import with an empty FileID for the selected table.
	public static byte[] getDeleteAddressRewriteRequest(String actionType)
	{
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "import");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		
		// actionType must match InboundRedirect, OutboundRedirect, InboundMasquerade or
		// OutboundMasquerade exactly. Because these names are distinct, at most one branch runs.
		// Any other value leaves the root with only Action=import and no Params.
		if(actionType.equals("InboundRedirect")) 
		{
			element.addContent(XMLUtil.newElement("Param", "address_rewriting_table", "Name", "type"));
			element.addContent(XMLUtil.newElement("Param", "inbound_redirect", "Name", "table_type"));
			element.addContent(XMLUtil.newElement("Param", null, "Name", "FileID"));
		}
			
		if(actionType.equals("OutboundRedirect")) 
		{
		     element.addContent(XMLUtil.newElement("Param", "address_rewriting_table", "Name", "type"));
		     element.addContent(XMLUtil.newElement("Param", "outbound_redirect", "Name", "table_type"));
		     element.addContent(XMLUtil.newElement("Param", null, "Name", "FileID"));
		}

		if(actionType.equals("InboundMasquerade")) 
		{
		     element.addContent(XMLUtil.newElement("Param", "address_rewriting_table", "Name", "type"));
		     element.addContent(XMLUtil.newElement("Param", "inbound_masquerade", "Name", "table_type"));
		     element.addContent(XMLUtil.newElement("Param", null, "Name", "FileID"));
		}

		if(actionType.equals("OutboundMasquerade")) 
		{
		     element.addContent(XMLUtil.newElement("Param", "address_rewriting_table", "Name", "type"));
		     element.addContent(XMLUtil.newElement("Param", "outbound_masquerade", "Name", "table_type"));
		     element.addContent(XMLUtil.newElement("Param", null, "Name", "FileID"));
		}
		
		return XMLUtil.toBytes(element);		
	
	}
	
	/**
	 * The four show builders use the same type and table_type pairs as export and import, with
	 * Action=show and no FileID.
	 */
	public static byte[] getInboundRedirectShowRequest() {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "show");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "address_rewriting_table", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", "inbound_redirect", "Name", "table_type"));

		return XMLUtil.toBytes(element);
	}
	
	public static byte[] getOutboundRedirectShowRequest() {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "show");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "address_rewriting_table", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", "outbound_redirect", "Name", "table_type"));

		return XMLUtil.toBytes(element);
	}
	
	public static byte[] getInboundMasqueradeShowRequest() {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "show");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "address_rewriting_table", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", "inbound_masquerade", "Name", "table_type"));

		return XMLUtil.toBytes(element);
	}

	public static byte[] getOutboundMasqueradeShowRequest() {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "show");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "address_rewriting_table", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", "outbound_masquerade", "Name", "table_type"));

		return XMLUtil.toBytes(element);
	}
	
	/**
	 * Reads the key list using type Config, with the ConfigID given as the Param value 000059. The
	 * key delete, add and update builders send that same ID as a root attribute instead.
	 */
	public static byte[] getDkimKeysShowRequest() {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "show");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "Config", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", "000059", "Name", "ConfigID"));

		return XMLUtil.toBytes(element);
	}
	
	/**
	 * Export of one key, which is identified by a DkimKeyUID Param.
	 */
	public static byte[] getExportDkimKeysRequest(String uid) {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "export");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "export_dkim_key", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", uid, "Name", "DkimKeyUID"));

		return XMLUtil.toBytes(element);
	}

	/**
	 * Key delete needs only attributes: Action=delete, UID and the fixed ConfigID, with no Param
	 * children.
	 */
	public static byte[] getDkimKeyDeleteRequest(String uid){
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "delete");
		attributes.put("UID", uid);
		attributes.put("ConfigID", "000059");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		return XMLUtil.toBytes(element);		
	}
	
	/**
	 * Key add wraps Name, Size and FileID in one DynamicParam whose Name attribute is DkimKey,
	 * built through addDynamicParamElement. The parameters map is a HashMap, so the three child
	 * Params follow its iteration order, not the order in which they are put.
	 */
	public static byte[] getDkimKeyAddRequest(String keyName, String keySize, String fileId){
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "add");
		attributes.put("ConfigID", "000059");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		
		HashMap<String,String> paramAttributes = new HashMap<String, String>();
		paramAttributes.put("Name", "DkimKey");
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("Name", keyName);
		parameters.put("Size", keySize);
		parameters.put("FileID", fileId);
		
		// No nested list is set on this DynamicParam, and this method never reads
		// getDynamicParams, so only one level is written.
		DynamicParam dynmicParam = new DynamicParam();
		dynmicParam.setAttributes(paramAttributes);
		dynmicParam.setParameters(parameters);		
		
		addDynamicParamElement(element, dynmicParam);
		
		return XMLUtil.toBytes(element);		
		
	}
	
	/**
	 * Key update sends the same three values as the add, but as flat Params on the root in the
	 * order Name, Size, FileID, with the key UID as an attribute and no DynamicParam wrapper.
	 */
	public static byte[] getDkimKeyUpdateRequest(String uid, String keyName, String keySize, String fileId){
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "update");
		attributes.put("ConfigID", "000059");
		attributes.put("UID", uid);
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		
		element.addContent(XMLUtil.newElement("Param", keyName, "Name", "Name"));
		element.addContent(XMLUtil.newElement("Param", keySize, "Name", "Size"));
		element.addContent(XMLUtil.newElement("Param", fileId, "Name", "FileID"));
		
		return XMLUtil.toBytes(element);		
		
	}
	
	
	/**
	 * Reads the rule list in the same shape as getDkimKeysShowRequest, but with the ConfigID Param
	 * 000060, which is the ID the rule delete, add and update builders put on the root.
	 */
	public static byte[] getDkimRulesShowRequest() {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "show");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "Config", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", "000060", "Name", "ConfigID"));

		return XMLUtil.toBytes(element);
	}
	
	/**
	 * Rule delete by UID under the rule ConfigID, using attributes only.
	 */
	public static byte[] getDkimRuleDeleteRequest(String uid){
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "delete");
		attributes.put("UID", uid);
		attributes.put("ConfigID", "000060");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		return XMLUtil.toBytes(element);		
	}
	
	/**
	 * Rule add maps each DkimRuleDTO field to a named Param inside one DynamicParam whose Name is
	 * DkimRule. Booleans go through ConfigUtil.booleanToString. getDkimRuleUpdateRequest writes
	 * the same names as flat Params, so a field added to one builder needs the same name in the
	 * other.
	 */
	public static byte[] getDkimRuleAddRequest(DkimRuleDTO dto){
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "add");
		attributes.put("ConfigID", "000060");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		
		HashMap<String,String> paramAttributes = new HashMap<String, String>();
		paramAttributes.put("Name", "DkimRule");
		
		// Because this is a HashMap, the Params under DkimRule follow hash iteration order,
		// whereas the update builder writes them in source order.
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("Name", dto.getName());
		parameters.put("Domain", dto.getDomain());
		parameters.put("IncludeUserIdentifier", ConfigUtil.booleanToString(dto.isEnableIdentifer()));
		parameters.put("UserIdentifier", dto.getIdentifier());
		parameters.put("Selector", dto.getSelector());
		parameters.put("SigningKeyName", dto.getKeyName());
		parameters.put("SigningKeyUID", dto.getKeyUid());
		parameters.put("SigningStatus", ConfigUtil.booleanToString(dto.isEnabled()));
		parameters.put("Algorithm", dto.getAlgorithMethod());
		// Each canonicalization flag becomes Relaxed when true and Simple when false. Example: a
		// header flag of true and a body flag of false send CanonHeader=Relaxed and
		// CanonBody=Simple.
		parameters.put("CanonHeader", dto.isCanonicalHeaderRelax()? "Relaxed":"Simple");
		parameters.put("CanonBody", dto.isCanonicalBodyRelax()? "Relaxed":"Simple");
		
		// Each entry in this block is the booleanToString value of one header flag, stored under
		// that header's Param name.
		parameters.put("From", ConfigUtil.booleanToString(dto.isSignFrom()));
		parameters.put("ReplyTo", ConfigUtil.booleanToString(dto.isSignReplyTo()));
		parameters.put("Subject", ConfigUtil.booleanToString(dto.isSignSubject()));
		parameters.put("Date", ConfigUtil.booleanToString(dto.isSignDate()));
		parameters.put("To", ConfigUtil.booleanToString(dto.isSignTo()));
		parameters.put("CC", ConfigUtil.booleanToString(dto.isSignCc()));
		parameters.put("ResentDate", ConfigUtil.booleanToString(dto.isSignResentDate()));
		parameters.put("ResentFrom", ConfigUtil.booleanToString(dto.isSignResentFrom()));
		parameters.put("ResentTo", ConfigUtil.booleanToString(dto.isSignResentTo()));
		parameters.put("ResentCC", ConfigUtil.booleanToString(dto.isSignResentCc()));
		parameters.put("InReplyTo", ConfigUtil.booleanToString(dto.isSignInReplyTo()));
		parameters.put("References", ConfigUtil.booleanToString(dto.isSignReferences()));
		parameters.put("ListID", ConfigUtil.booleanToString(dto.isSignListId()));
		parameters.put("ListHelp", ConfigUtil.booleanToString(dto.isSignListHelp()));
		parameters.put("ListUnsubscribe", ConfigUtil.booleanToString(dto.isSignListUnsubscribe()));
		parameters.put("ListSubscribe", ConfigUtil.booleanToString(dto.isSignListSubscribe()));
		parameters.put("ListPost", ConfigUtil.booleanToString(dto.isSignListPost()));
		parameters.put("ListOwner", ConfigUtil.booleanToString(dto.isSignListOwner()));
		parameters.put("ListArchive", ConfigUtil.booleanToString(dto.isSignListArchive()));
		// Additional, BodyLenMaxLimit, XtagTime and AccessControl are passed as the DTO's values
		// without conversion.
		parameters.put("Additional", dto.getAdditionalHeader());
		parameters.put("BodyLenLimit", ConfigUtil.booleanToString(dto.isSignBodyLength()));
		parameters.put("BodyLenMaxLimit", dto.getBodyLengthLimit());
		parameters.put("Ttag", ConfigUtil.booleanToString(dto.isSignTTag()));
		parameters.put("Xtag", ConfigUtil.booleanToString(dto.isSignXTag()));
		parameters.put("XtagTime", dto.getxTagLimit());
		parameters.put("Ztag", ConfigUtil.booleanToString(dto.isSignZTag()));
		parameters.put("AccessControl", dto.getAccessControl());
		parameters.put("FileID", dto.getFileId());
		
		DynamicParam dynmicParam = new DynamicParam();
		dynmicParam.setAttributes(paramAttributes);
		dynmicParam.setParameters(parameters);		
				
		addDynamicParamElement(element, dynmicParam);
		return XMLUtil.toBytes(element);		
		
	}
	
	/**
	 * Rule update identified by dto.getUid() in the UID attribute. The DTO's getters are called
	 * directly, so dto must be non-null, and none of its fields are checked.
	 */
	public static byte[] getDkimRuleUpdateRequest(DkimRuleDTO dto){
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "update");
		attributes.put("UID", dto.getUid());
		attributes.put("ConfigID", "000060");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		
		element.addContent(XMLUtil.newElement("Param", dto.getName(), "Name", "Name"));
		element.addContent(XMLUtil.newElement("Param", dto.getDomain(), "Name", "Domain"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isEnableIdentifer()), "Name", "IncludeUserIdentifier"));
		element.addContent(XMLUtil.newElement("Param", dto.getIdentifier(), "Name", "UserIdentifier"));
		element.addContent(XMLUtil.newElement("Param", dto.getSelector(), "Name", "Selector"));
		element.addContent(XMLUtil.newElement("Param", dto.getKeyName(), "Name", "SigningKeyName"));
		element.addContent(XMLUtil.newElement("Param", dto.getKeyUid(), "Name", "SigningKeyUID"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isEnabled()), "Name", "SigningStatus"));
		element.addContent(XMLUtil.newElement("Param", dto.getAlgorithMethod(), "Name", "Algorithm"));
	
		// Uses the same Relaxed or Simple mapping as the add builder.
		element.addContent(XMLUtil.newElement("Param", dto.isCanonicalHeaderRelax() ? "Relaxed" : "Simple", "Name", "CanonHeader"));
		element.addContent(XMLUtil.newElement("Param", dto.isCanonicalBodyRelax() ? "Relaxed" : "Simple", "Name", "CanonBody"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignFrom()), "Name", "From"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignReplyTo()), "Name", "ReplyTo"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignSubject()), "Name", "Subject"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignDate()), "Name", "Date"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignTo()), "Name", "To"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignCc()), "Name", "CC"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignResentDate()), "Name", "ResentDate"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignResentFrom()), "Name", "ResentFrom"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignResentTo()), "Name", "ResentTo"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignResentCc()), "Name", "ResentCC"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignInReplyTo()), "Name", "InReplyTo"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignReferences()), "Name", "References"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignListId()), "Name", "ListID"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignListHelp()), "Name", "ListHelp"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignListUnsubscribe()), "Name", "ListUnsubscribe"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignListSubscribe()), "Name", "ListSubscribe"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignListPost()), "Name", "ListPost"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignListOwner()), "Name", "ListOwner"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignListArchive()), "Name", "ListArchive"));
		element.addContent(XMLUtil.newElement("Param", dto.getAdditionalHeader(), "Name", "Additional"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignBodyLength()), "Name", "BodyLenLimit"));
		element.addContent(XMLUtil.newElement("Param", dto.getBodyLengthLimit(), "Name", "BodyLenMaxLimit"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignTTag()), "Name", "Ttag"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignXTag()), "Name", "Xtag"));
		element.addContent(XMLUtil.newElement("Param", dto.getxTagLimit(), "Name", "XtagTime"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isSignZTag()), "Name", "Ztag"));
		element.addContent(XMLUtil.newElement("Param", dto.getAccessControl(), "Name", "AccessControl"));
		// FileID is written last, the same field the add builder puts into its map last.
		element.addContent(XMLUtil.newElement("Param", dto.getFileId(), "Name", "FileID"));
		
		return XMLUtil.toBytes(element);		
		
	}
	
	
	/**
	 * Export request with type export_dkim_rule for the rule identified by the DkimRuleUID Param.
	 */
	public static byte[] getExportDkimRuleMailListRequest(String uid) {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "export");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "export_dkim_rule", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", uid, "Name", "DkimRuleUID"));

		return XMLUtil.toBytes(element);
	}
	
	/**
	 * Test request sent as Action=show with type test_dkim_rule. It reads only the DTO's domain,
	 * selector and key UID, so the other fields have no effect on the test.
	 */
	public static byte[] getDkimRuleTestRequest(DkimRuleDTO dto) {
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "show");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "test_dkim_rule", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", dto.getDomain(), "Name", "Domain"));
		element.addContent(XMLUtil.newElement("Param", dto.getSelector(), "Name", "Selector"));
		element.addContent(XMLUtil.newElement("Param", dto.getKeyUid(), "Name", "SigningKeyUID"));
		
		return XMLUtil.toBytes(element);
	}
	
	/**
	 * A status change goes through Action=sync with type sync_dkim_rule_status rather than through
	 * a rule update, so only the rule UID and the booleanToString value of status are sent.
	 */
	public static byte[] getDkimRuleChangeStatusRequest(String uid, boolean status) {
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "sync");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "sync_dkim_rule_status", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", uid, "Name", "DkimRuleUID"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(status), "Name", "DkimRuleStatus"));
		
		return XMLUtil.toBytes(element);
	}


	/**
	 * Reads the DMARC settings in the same show shape as the DKIM lists, using the ConfigID Param
	 * 000061.
	 */
	public static byte[] getDmarcSettingRequest() {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "show");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", "Config", "Name", "type"));
		element.addContent(XMLUtil.newElement("Param", "000061", "Name", "ConfigID"));

		return XMLUtil.toBytes(element);
	}

	/**
	 * Update puts 000061 on the root as ConfigID and sends the inbound, outbound and internal
	 * verification switches as booleanToString Params.
	 */
	public static byte[] getDmarcUpdateSettingRequest(DmarcDTO dto) {
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "update");
		attributes.put("ConfigID", "000061");
		
		Element element = XMLUtil.newRootElement("Request", attributes);
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isDMARCVerificationInbound()), "Name", "DMARCVerificationInbound"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isDMARCVerificationOutbound()), "Name", "DMARCVerificationOutbound"));
		element.addContent(XMLUtil.newElement("Param", ConfigUtil.booleanToString(dto.isDMARCVerificationInternal()), "Name", "DMARCVerificationInternal"));

		return XMLUtil.toBytes(element);
	}

	/**
	 * Sync request with no required argument. type is added as a Param whatever its value, and
	 * configId becomes a ConfigID root attribute only when it is non-null.
	 */
	public static byte[] getDssActionSynchronizeRequest(String type, String configId) {
		byte[] request = null;
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "sync");
		if (configId != null) {
			attributes.put("ConfigID", configId);
		}
		Element e = XMLUtil.newRootElement("Request", attributes);
		e.addContent(XMLUtil.newElement("Param", type, "Name", "type"));

		if (e != null) {
			request = XMLUtil.toBytes(e);
		}

		return request;
	}
}

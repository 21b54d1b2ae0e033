/*
 * Works out which mail policies on each managed device fall within the groups that a delegated
 * admin role may manage. getGroupDevicePolicyList and getDevicePolicyListByGroup both call
 * getDevicePolicyList. That method visits each connected device by temporarily repointing the
 * shared current ESG address, then gathers the device's inbound, outbound and internal policies
 * through getPolicies. Each policy is then passed to the isGroup checks, which compare the sender
 * or recipient of every route against the role's user directory, domain group and address groups.
 * Master/slave pairing lets a group defined on a master device also count on its slaves. The three
 * DAOs must be injected through the setters before any lookup runs.
 */
package com.welrizo.esg.server.delegatedAdmin.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.DevicePolicyDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.GroupDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.policy.dto.AddressRoute;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.base.dao.BaseDAOImpl;
import com.welrizo.esg.server.policy.dao.PolicyDAO;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.utils.WildcardMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class RoleToPolicyDAOImpl extends BaseDAOImpl implements RoleToPolicyDAO
{
	public static final Logger log = Logger.getLogger(RoleToPolicyDAOImpl.class);
	/**
	 * The three localized labels are resolved once, when the class loads, and become the policy
	 * type of the rows that getDevicePolicyListByGroup builds.
	 */
	public final static String policyTypeInternal = Localizer
			.getMessage("description_policy_internal");//$NON-NLS-1$
	public final static String policyTypeOutbound = Localizer
			.getMessage("label_policy_list_outbound");//$NON-NLS-1$
	public final static String policyTypeInbound = Localizer
			.getMessage("label_policy_list_inbound");//$NON-NLS-1$

	/**
	 * Injected through setRoleDAO and read by getGroupDevicePolicyList to load the admin's role,
	 * so it must be set before that call.
	 */
	private RoleDAO roleDAO;
	/**
	 * Supplies the default policy and sub-policies in getPolicies; it must be injected before any
	 * policy list is built.
	 */
	private PolicyDAO policyDAO;
	/**
	 * Used only by getGroupDevicePolicyList to load every device before pairing masters with
	 * slaves.
	 */
	private DeviceDAO deviceDAO;

	/**
	 * Gets the value of roleDAO
	 * 
	 * @return the roleDAO
	 */
	public RoleDAO getRoleDAO()
	{
		return roleDAO;
	}

	/**
	 * Sets the value of roleDAO
	 * 
	 * @param roleDAO
	 *            the roleDAO to set
	 */
	public void setRoleDAO(RoleDAO roleDAO)
	{
		this.roleDAO = roleDAO;
	}

	public PolicyDAO getPolicyDAO()
	{
		return policyDAO;
	}

	public void setPolicyDAO(PolicyDAO policyDAO)
	{
		this.policyDAO = policyDAO;
	}

	public DeviceDAO getDeviceDAO()
	{
		return deviceDAO;
	}

	public void setDeviceDAO(DeviceDAO deviceDAO)
	{
		this.deviceDAO = deviceDAO;
	}

	/**
	 * Builds a map keyed by device id that holds only devices whose working mode is "master",
	 * compared case-insensitively. A second pass appends each "slave" device to the secondary list
	 * of the master named by its primary id. The master pass has to finish first so that any slave
	 * can find its master, whatever order the list is in. A slave whose primary id matches no
	 * master is left out. The DTOs passed in are modified, since their secondary lists grow. A
	 * null or empty list yields an empty map.
	 */
	private Map<String, DeviceDTO> getPrimaryDeviceMapWithSlaveList(List<DeviceDTO> devices, UserContext uc)
	{
		Map<String, DeviceDTO> primaryAndStandAloneDeviceMap = new HashMap<String, DeviceDTO>();

		if (devices != null && devices.size() > 0)
		{
			for (DeviceDTO dto : devices)
			{
				if ("master".equalsIgnoreCase(dto.getWorkingMode()))
				{
					primaryAndStandAloneDeviceMap.put(dto.getDeviceId(), dto);
				}
			}

			for (DeviceDTO dto : devices)
			{
				if ("slave".equalsIgnoreCase(dto.getWorkingMode()))
				{
					DeviceDTO primaryDTO = primaryAndStandAloneDeviceMap.get(dto.getPrimaryId());
					if (primaryDTO != null)
					{
						List<DeviceDTO> secondaryDeviceList = primaryDTO.getSecondaryDeviceList();
						// A master with no slaves yet has no list, so one is created here and
						// stored back through the setter below.
						if (secondaryDeviceList == null)
						{
							secondaryDeviceList = new ArrayList<DeviceDTO>();
						}
						secondaryDeviceList.add(dto);
						primaryDTO.setSecondaryDeviceList(secondaryDeviceList);
					}
				}
			}
		}

		return primaryAndStandAloneDeviceMap;
	}

	/**
	 * Returns null when the id is not in the map or the device is not a master. Callers must
	 * therefore check for null before looping over the result.
	 */
	private List<DeviceDTO> getSecondaryList(Map<String, DeviceDTO> primaryAndStandAloneDeviceMap, String deviceID)
	{
		List<DeviceDTO> secondary = null;
		DeviceDTO deviceDTO = primaryAndStandAloneDeviceMap.get(deviceID);
		if (deviceDTO != null && "master".equalsIgnoreCase(deviceDTO.getWorkingMode()))
		{
			secondary = deviceDTO.getSecondaryDeviceList();
		}
		return secondary;
	}

	@Override
	public Map<String, List<String>> getGroupDevicePolicyList(UserContext uc)
	{
		// The logged-in user from the factory takes precedence, and the user context's admin is
		// only a fallback. If both are null, admin.getRoleId() below throws.
		AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
		if (admin == null)
		{
			admin = (AdminDTO) uc.getAdmin();
		}

		// Returns null rather than an empty map when the role cannot be loaded or has no groups,
		// so callers must handle null.
		RoleDTO role = roleDAO.getRole(admin.getRoleId(), uc);
		if (role == null)
		{
			return null;
		}

		List<GroupDTO> groups = role.getGroupList();
		if (groups == null || groups.size() < 1)
		{
			return null;
		}

		// The same device list is later passed to getDevicePolicyList, so policies are fetched
		// only for devices returned here.
		List<DeviceDTO> devices = deviceDAO.getAllDevice(true, uc);

		Map<String, DeviceDTO> primaryDeviceMap = getPrimaryDeviceMapWithSlaveList(devices, uc);

		List<GroupDTO> slaveGroups = new ArrayList<GroupDTO>();
		// Only user directory and domain group groups are tied to a device. Each one that sits on
		// a master is copied once per slave, with the slave's id and hostname, so that policies
		// read from a slave can match it. Address groups are not bound to a device and are not
		// copied. For example, a domain group on master M with slaves S1 and S2 adds two copies,
		// one for S1 and one for S2.
		for (GroupDTO groupDTO : groups)
		{
			if (Constants.EMAIL_USER_TYPE_UD.equalsIgnoreCase(groupDTO.getType())
					|| Constants.EMAIL_USER_TYPE_DOMAIN_GROUP.equalsIgnoreCase(groupDTO.getType()))
			{
				if (primaryDeviceMap.get(groupDTO.getDeviceId()) != null)
				{
					List<DeviceDTO> secondary = getSecondaryList(primaryDeviceMap, groupDTO.getDeviceId());
					if (secondary != null && secondary.size() > 0)
					{
						for (DeviceDTO secondaryDTO : secondary)
						{
							GroupDTO slaveGroupDTO = new GroupDTO(groupDTO);
							slaveGroupDTO.setDeviceId(secondaryDTO.getDeviceId());
							slaveGroupDTO.setDeviceName(secondaryDTO.getHostname());
							slaveGroups.add(slaveGroupDTO);
						}

					}
				}
			}
		}

		if (slaveGroups != null && slaveGroups.size() > 0)
		{
			// Appends the copies to the list obtained from the role. This happens before the
			// permission check below, so it takes place even when the method then returns null.
			groups.addAll(slaveGroups);
		}

		PermissionDTO permission = role.getPermission();
		// Continues only when at least one permission scopes to specific groups. That means the
		// report type is MANAGE_SPECIFIC, or the message log type is, or the quarantine type is
		// MANAGE_SPECIFIC while the queue type is not NONE. For example, quarantine
		// MANAGE_SPECIFIC with queue NONE, and report and message log not MANAGE_SPECIFIC, gives
		// null.
		if (!(permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)
				|| (permission.getQuarantineType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC) && !permission
						.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) || permission
					.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)))
		{
			return null;
		}

		Map<String, List<String>> devicePolicyList = new HashMap<String, List<String>>();
		Map<String, Map<String, List<PolicyDTO>>> allDevicePolicyList = getDevicePolicyList(devices, uc);
		Set<String> keys = allDevicePolicyList.keySet();
		// Only devices that getDevicePolicyList reached appear as keys, so devices that are not
		// connected, or that failed, are absent from the result.
		for (String deviceId : keys)
		{
			List<String> policyNames = new ArrayList<String>();
			Map<String, List<PolicyDTO>> policies = allDevicePolicyList.get(deviceId);

			// The lists are read under the same three key strings that getDevicePolicyList stores,
			// and names are added in the order inbound, outbound, internal.
			List<PolicyDTO> inboundPolicies = policies.get("inboundPolicy");
			for (PolicyDTO p : inboundPolicies)
			{

				if (isGroupInboundPolicy(p, groups, deviceId))
				{
					policyNames.add(p.getName());
				}
			}
			List<PolicyDTO> outboundPolicies = policies.get("outboundPolicy");
			for (PolicyDTO p : outboundPolicies)
			{
				if (isGroupOutboundPolicy(p, groups, deviceId))
				{
					policyNames.add(p.getName());
				}
			}

			List<PolicyDTO> internalPolicies = policies.get("internalPolicy");
			for (PolicyDTO p : internalPolicies)
			{
				if (isGroupInternalPolicy(p, groups, deviceId))
				{
					policyNames.add(p.getName());
				}
			}

			// A device with no matching policy is left out entirely rather than mapped to an empty
			// list.
			if (policyNames.size() > 0)
			{
				devicePolicyList.put(deviceId, policyNames);
			}
		}

		return devicePolicyList;
	}

	@Override
	public List<DevicePolicyDTO> getDevicePolicyListByGroup(List<GroupDTO> groups, List<DeviceDTO> dtos, UserContext uc)
	{
		if (groups == null || groups.size() < 1)
		{
			return null;
		}
		List<DevicePolicyDTO> devicePolicyList = new ArrayList<DevicePolicyDTO>();
		Map<String, Map<String, List<PolicyDTO>>> allDevicePolicyList = getDevicePolicyList(dtos, uc);
		Set<String> keys = allDevicePolicyList.keySet();
		Map<String, String> deviceMap = new HashMap<String, String>();
		for (DeviceDTO d : dtos)
		{
			deviceMap.put(d.getDeviceId(), d.getHostname());
		}
		for (String deviceId : keys)
		{
			Map<String, List<PolicyDTO>> policies = allDevicePolicyList.get(deviceId);

			List<PolicyDTO> inboundPolicies = policies.get("inboundPolicy");
			for (PolicyDTO p : inboundPolicies)
			{

				if (isGroupInboundPolicy(p, groups, deviceId))
				{
					DevicePolicyDTO dto = new DevicePolicyDTO();
					// The hostname comes from the dtos passed in. The keys of allDevicePolicyList
					// are device ids taken from those same dtos, so each lookup finds a name.
					dto.setDeviceName(deviceMap.get(deviceId));
					dto.setPolicyType(policyTypeInbound);
					dto.setPolicyName(p.getName());
					devicePolicyList.add(dto);
				}
			}
			List<PolicyDTO> outboundPolicies = policies.get("outboundPolicy");
			for (PolicyDTO p : outboundPolicies)
			{
				if (isGroupOutboundPolicy(p, groups, deviceId))
				{
					DevicePolicyDTO dto = new DevicePolicyDTO();
					dto.setDeviceName(deviceMap.get(deviceId));
					dto.setPolicyType(policyTypeOutbound);
					dto.setPolicyName(p.getName());
					devicePolicyList.add(dto);
				}
			}

			List<PolicyDTO> internalPolicies = policies.get("internalPolicy");
			for (PolicyDTO p : internalPolicies)
			{
				if (isGroupInternalPolicy(p, groups, deviceId))
				{
					DevicePolicyDTO dto = new DevicePolicyDTO();
					dto.setDeviceName(deviceMap.get(deviceId));
					dto.setPolicyType(policyTypeInternal);
					dto.setPolicyName(p.getName());
					devicePolicyList.add(dto);
				}
			}
		}

		return devicePolicyList;
	}

	@Override
	public boolean isGroupInboundPolicy(PolicyDTO p, List<GroupDTO> groups, String deviceId)
	{
		// The data security policy is always excluded here, while the OnAddress variants always
		// accept it.
		if (p.getName().equals(Constants.DATA_SECURITY_POLICY_NAME))
		{
			return false;
		}
		if (groups == null || groups.size() < 1)
		{
			return false;
		}
		boolean isGroupPolicy;
		List<AddressRoute> route = p.getRoutes();

		for (AddressRoute r : route)
		{
			// The flag is reset for each route, so one route's match cannot carry over to the
			// next; any single uncovered route rejects the whole policy.
			isGroupPolicy = false;

			if (r.getToType().equalsIgnoreCase("user_directory"))
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_UD)
							&& g.getDeviceId().equalsIgnoreCase(deviceId) && g.getName().equals(r.getTo()))
					{
						isGroupPolicy = true;
						break;
					}
				}
				if (!isGroupPolicy)
				{
					return false;
				}
			}
			else if (r.getToType().equalsIgnoreCase("email_address"))
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_ADDRESS)
							&& WildcardMatcher.match(r.getTo(), g.getName(), true))
					{
						isGroupPolicy = true;
						break;
					}
				}
				if (!isGroupPolicy)
				{
					return false;
				}
			}
			else
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_DOMAIN_GROUP)
							&& g.getDeviceId().equalsIgnoreCase(deviceId) && g.getName().equals(r.getTo()))
					{
						isGroupPolicy = true;
						break;
					}
				}
				if (!isGroupPolicy)
				{
					return false;
				}
			}
		}

		return true;
	}

	/*
	 * only consider address text
	 */
	@Override
	public boolean isGroupInboundPolicyOnAddress(PolicyDTO p, List<GroupDTO> groups)
	{
		if (p.getName().equals(Constants.DATA_SECURITY_POLICY_NAME))
		{
			return true;
		}
		if (groups == null || groups.size() < 1)
		{
			return false;
		}
		boolean isGroupPolicy;
		List<AddressRoute> route = p.getRoutes();

		for (AddressRoute r : route)
		{
			if (r.getToType().equalsIgnoreCase(AddressRoute.ADDRESSTYPES[0]))
			{
				isGroupPolicy = false;
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_ADDRESS)
							&& WildcardMatcher.match(r.getTo(), g.getName(), true))
					{
						isGroupPolicy = true;
						break;
					}
				}
				if (!isGroupPolicy)
				{
					return false;
				}
			}
		}

		return true;
	}

	/*
	 * only consider address text
	 */
	@Override
	public boolean isGroupInboundCondition(AddressRoute r, List<GroupDTO> groups)
	{

		if (groups == null || groups.size() < 1)
		{
			return false;
		}
		boolean isGroupPolicy;
		isGroupPolicy = false;
		for (GroupDTO g : groups)
		{
			if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_ADDRESS)
					&& WildcardMatcher.match(r.getTo(), g.getName(), true))
			{
				isGroupPolicy = true;
				break;
			}
		}
		return isGroupPolicy;
	}

	@Override
	public boolean isGroupOutboundPolicy(PolicyDTO p, List<GroupDTO> groups, String deviceId)
	{
		if (p.getName().equals(Constants.DATA_SECURITY_POLICY_NAME))
		{
			return false;
		}
		if (groups == null || groups.size() < 1)
		{
			return false;
		}
		boolean isGroupPolicy;
		List<AddressRoute> route = p.getRoutes();

		for (AddressRoute r : route)
		{
			isGroupPolicy = false;

			if (r.getFromType().equalsIgnoreCase("user_directory"))
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_UD)
							&& g.getDeviceId().equalsIgnoreCase(deviceId) && g.getName().equals(r.getFrom()))
					{
						isGroupPolicy = true;
						break;
					}
				}
				if (!isGroupPolicy)
				{
					return false;
				}
			}
			else if (r.getFromType().equalsIgnoreCase("email_address"))
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_ADDRESS)
							&& WildcardMatcher.match(r.getFrom(), g.getName(), true))
					{
						isGroupPolicy = true;
						break;
					}
				}
				if (!isGroupPolicy)
				{
					return false;
				}
			}
			else
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_DOMAIN_GROUP)
							&& g.getDeviceId().equalsIgnoreCase(deviceId) && g.getName().equals(r.getFrom()))
					{
						isGroupPolicy = true;
						break;
					}
				}
				if (!isGroupPolicy)
				{
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public boolean isGroupOutboundPolicyOnAddress(PolicyDTO p, List<GroupDTO> groups)
	{
		if (p.getName().equals(Constants.DATA_SECURITY_POLICY_NAME))
		{
			return true;
		}
		if (groups == null || groups.size() < 1)
		{
			return false;
		}
		boolean isGroupPolicy;
		List<AddressRoute> route = p.getRoutes();

		for (AddressRoute r : route)
		{

			if (r.getFromType().equalsIgnoreCase(AddressRoute.ADDRESSTYPES[0]))
			{
				isGroupPolicy = false;
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_ADDRESS)
							&& WildcardMatcher.match(r.getFrom(), g.getName(), true))
					{
						isGroupPolicy = true;
						break;
					}
				}
				if (!isGroupPolicy)
				{
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public boolean isGroupOutboundCondition(AddressRoute r, List<GroupDTO> groups)
	{

		if (groups == null || groups.size() < 1)
		{
			return false;
		}
		boolean isGroupPolicy;
		isGroupPolicy = false;
		for (GroupDTO g : groups)
		{
			if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_ADDRESS)
					&& WildcardMatcher.match(r.getFrom(), g.getName(), true))
			{
				isGroupPolicy = true;
				break;
			}
		}
		return isGroupPolicy;
	}

	@Override
	public boolean isGroupInternalPolicy(PolicyDTO p, List<GroupDTO> groups, String deviceId)
	{
		if (p.getName().equals(Constants.DATA_SECURITY_POLICY_NAME))
		{
			return false;
		}
		if (groups == null || groups.size() < 1)
		{
			return false;
		}
		boolean isGroupPolicy;
		List<AddressRoute> route = p.getRoutes();

		for (AddressRoute r : route)
		{
			// a match on the sender side already satisfies the route
			isGroupPolicy = false;
			if (r.getFromType().equalsIgnoreCase("user_directory"))
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_UD)
							&& g.getDeviceId().equalsIgnoreCase(deviceId) && g.getName().equals(r.getFrom()))
					{
						isGroupPolicy = true;
						break;
					}
				}

			}
			else if (r.getFromType().equalsIgnoreCase("email_address"))
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_ADDRESS)
							&& WildcardMatcher.match(r.getFrom(), g.getName(), true))
					{
						isGroupPolicy = true;
						break;
					}
				}

			}
			else
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_DOMAIN_GROUP)
							&& g.getDeviceId().equalsIgnoreCase(deviceId) && g.getName().equals(r.getFrom()))
					{
						isGroupPolicy = true;
						break;
					}
				}

			}

			// The recipient checks only ever set the flag to true. A route therefore fails only
			// when neither its sender nor its recipient matched a group.
			if (r.getToType().equalsIgnoreCase("user_directory"))
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_UD)
							&& g.getDeviceId().equalsIgnoreCase(deviceId) && g.getName().equals(r.getTo()))
					{
						isGroupPolicy = true;
						break;
					}
				}
				if (!isGroupPolicy)
				{
					return false;
				}
			}
			else if (r.getToType().equalsIgnoreCase("email_address"))
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_ADDRESS)
							&& WildcardMatcher.match(r.getTo(), g.getName(), true))
					{
						isGroupPolicy = true;
						break;
					}
				}
				if (!isGroupPolicy)
				{
					return false;
				}
			}
			else
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_DOMAIN_GROUP)
							&& g.getDeviceId().equalsIgnoreCase(deviceId) && g.getName().equals(r.getTo()))
					{
						isGroupPolicy = true;
						break;
					}
				}
				if (!isGroupPolicy)
				{
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public boolean isGroupInternalPolicyOnaddressAndUD(PolicyDTO p, List<GroupDTO> groups, String deviceId)
	{
		if (p.getName().equals(Constants.DATA_SECURITY_POLICY_NAME))
		{
			return true;
		}
		if (groups == null || groups.size() < 1)
		{
			return false;
		}
		boolean isGroupPolicy;
		List<AddressRoute> route = p.getRoutes();
		for (AddressRoute r : route)
		{
			isGroupPolicy = false;
			if (r.getFromType().equalsIgnoreCase("user_directory"))
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_UD)
							&& g.getDeviceId().equalsIgnoreCase(deviceId) && g.getName().equals(r.getFrom()))
					{
						isGroupPolicy = true;
						break;
					}
				}

			}
			else if (r.getFromType().equalsIgnoreCase("email_address"))
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_ADDRESS)
							&& WildcardMatcher.match(r.getFrom(), g.getName(), true))
					{
						isGroupPolicy = true;
						break;
					}
				}

			}
			else
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_DOMAIN_GROUP)
							&& g.getDeviceId().equalsIgnoreCase(deviceId) && g.getName().equals(r.getFrom()))
					{
						isGroupPolicy = true;
						break;
					}
				}

			}

			if (r.getToType().equalsIgnoreCase("user_directory"))
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_UD)
							&& g.getDeviceId().equalsIgnoreCase(deviceId) && g.getName().equals(r.getTo()))
					{
						isGroupPolicy = true;
						break;
					}
				}
				if (!isGroupPolicy)
				{
					return false;
				}
			}
			else if (r.getToType().equalsIgnoreCase("email_address"))
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_ADDRESS)
							&& WildcardMatcher.match(r.getTo(), g.getName(), true))
					{
						isGroupPolicy = true;
						break;
					}
				}
				if (!isGroupPolicy)
				{
					return false;
				}
			}
			else
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_DOMAIN_GROUP)
							&& g.getDeviceId().equalsIgnoreCase(deviceId) && g.getName().equals(r.getTo()))
					{
						isGroupPolicy = true;
						break;
					}
				}
				if (!isGroupPolicy)
				{
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public boolean isGroupInternalCondition(AddressRoute r, List<GroupDTO> groups, String deviceId)
	{

		if (groups == null || groups.size() < 1)
		{
			return false;
		}

		boolean isGroupPolicy = false;

		if (r.getFromType().equalsIgnoreCase("user_directory"))
		{
			// split never returns an empty array for a non-empty string, so udname[0] is always
			// present. It holds the whole string when no separator occurs.
			String[] udname = r.getRealFromAndFromType().split(":::");
			for (GroupDTO g : groups)
			{
				if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_UD)
						&& g.getDeviceId().equalsIgnoreCase(deviceId) && g.getName().equals(udname[0]))
				{
					isGroupPolicy = true;
				}
			}

		}
		else if (r.getFromType().equalsIgnoreCase("email_address"))
		{
			for (GroupDTO g : groups)
			{
				if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_ADDRESS)
						&& WildcardMatcher.match(r.getFrom(), g.getName(), true))
				{
					isGroupPolicy = true;
					break;
				}
			}
		}
		else
		{
			for (GroupDTO g : groups)
			{
				if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_DOMAIN_GROUP)
						&& g.getDeviceId().equalsIgnoreCase(deviceId) && g.getName().equals(r.getFrom()))
				{
					isGroupPolicy = true;
				}
			}
		}

		if (r.getToType().equalsIgnoreCase("user_directory"))
		{
			String[] udname = r.getRealToAndToType().split(":::");
			for (GroupDTO g : groups)
			{
				if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_UD)
						&& g.getDeviceId().equalsIgnoreCase(deviceId) && g.getName().equals(udname[0]))
				{
					isGroupPolicy = true;
				}
			}
			if (!isGroupPolicy)
			{
				return false;
			}
		}
		else
		{
			if (r.getToType().equalsIgnoreCase("email_address"))
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_ADDRESS)
							&& WildcardMatcher.match(r.getTo(), g.getName(), true))
					{
						isGroupPolicy = true;
						break;
					}
				}
				if (!isGroupPolicy)
				{
					return false;
				}
			}
			else
			{
				for (GroupDTO g : groups)
				{
					if (g.getType().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_DOMAIN_GROUP)
							&& g.getDeviceId().equalsIgnoreCase(deviceId) && g.getName().equals(r.getTo()))
					{
						isGroupPolicy = true;
					}
				}
				if (!isGroupPolicy)
				{
					return false;
				}
			}
		}

		return isGroupPolicy;
	}

	@Override
	public Map<String, Map<String, List<PolicyDTO>>> getDevicePolicyList(List<DeviceDTO> dtos, UserContext uc)
	{

		// The address object is shared through CurrentEsgFactory. Its config IP, port and device
		// id are saved so that the finally block can restore them after the loop repoints them at
		// each device.
		Address address = CurrentEsgFactory.getCurrentESGAddress();

		String ip = address.getConfigDIp();
		String port = address.getConfigDPort();
		String deviceId = address.getDeviceId();

		String qdIP = address.getQuarentineIp();
		String qdPort = address.getQuarentinePort();
		// The quarantine IP and port are cleared for the whole loop and are put back only in the
		// finally block.
		address.setQuarentineIp(null);
		address.setQuarentinePort(null);

		Map<String, Map<String, List<PolicyDTO>>> devicePolicyList = new HashMap<String, Map<String, List<PolicyDTO>>>();
		try
		{
			for (DeviceDTO dto : dtos)
			{
				// Devices whose manager status is not "connected", ignoring case, are skipped and
				// get no entry in the result.
				if (dto.getManagerStatus().equalsIgnoreCase("connected"))
				{
					try
					{
						// Points the current address at this device's manager before the three
						// getPolicies calls, so all three lookups run against the same device.
						address.setConfigDIp(dto.getManagerIP());
						address.setConfigDPort(dto.getManagerPort());
						address.setDeviceId(dto.getDeviceId());
						CurrentEsgFactory.setCurrentESGAddress(address);

						Map<String, List<PolicyDTO>> policyList = new HashMap<String, List<PolicyDTO>>();

						List<PolicyDTO> inboundPolicies = getPolicies("inboundPolicy", uc);
						policyList.put("inboundPolicy", inboundPolicies);
						List<PolicyDTO> outboundPolicies = getPolicies("outboundPolicy", uc);
						policyList.put("outboundPolicy", outboundPolicies);
						List<PolicyDTO> internalPolicies = getPolicies("internalPolicy", uc);
						policyList.put("internalPolicy", internalPolicies);

						devicePolicyList.put(dto.getDeviceId(), policyList);
					}
					catch (Exception e)
					{
						// A failure on one device is logged and only that device is left out. The
						// loop then continues with the remaining devices.
						log.error(e.getMessage(), e);
					}

				}
			}
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}
		finally
		{
			// Restores the saved values even after an exception. Without this, later callers would
			// keep the last visited device's manager address and empty quarantine settings.
			address.setConfigDIp(ip);
			address.setConfigDPort(port);
			address.setDeviceId(deviceId);
			address.setQuarentineIp(qdIP);
			address.setQuarentinePort(qdPort);
		}

		return devicePolicyList;
	}

	@Override
	public List<PolicyDTO> getPolicies(String policyType, UserContext uc)
	{
		List<PolicyDTO> policies = new ArrayList<PolicyDTO>();
		PolicyDTO defaultPolicy = policyDAO.getDefaultPolicy(policyType, uc);
		policies.add(defaultPolicy);

		List<PolicyDTO> policyList = policyDAO.getSubPolicies(policyType, uc);
		if (policyList != null)
		{
			policies.addAll(policyList);
		}

		return policies;
	}

}

/*
 * Declares data access for Dss actions: lists from two sources, fetching by id, saving and
 * deleting, syncing with overwrite and ignore-changes flags, and finding reference counts and the
 * action plans that use an action.
 */
package com.welrizo.esg.server.policy.action.dao;

import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;
import java.util.Set;

public interface DssActionDAO extends BaseDAO {
    public List<ActionDTO> getDssActionDTOListFromCurrentESG();

    public List<ActionDTO> getDssActionDTOListFromEsgManager();

    public ActionDTO getDssActionDTO(String id);

    public String setDssActionDTO(ActionDTO dto);

    public String deleteDssActionDTO(ActionDTO dto);

    public String syncDssActionDTO();

    public String syncDssActionDTOWithCurrentESG(Boolean overWrite, Boolean ignoreChanges);

    public int getReferenceCount(String id);

    public Set<String> getActionPlansUsedAction(ActionDTO dto);
}

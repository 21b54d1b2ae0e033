/*
 * Exposes list-recipient validation settings to the application layer by passing each of the four
 * service calls, with arguments unchanged, to a ListRcptValidationConfigDAO and returning that
 * DAO's list as is. The DAO sits in one field filled through the setter, and every method reads it
 * through getListRcptValidationConfigDAO. The setter must therefore run before any service method,
 * or the call fails with a NullPointerException.
 */
package com.welrizo.esg.server.validation.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.validation.dto.ListRcptValidationConfigDTO;
import com.welrizo.esg.server.validation.dao.ListRcptValidationConfigDAO;

import java.util.List;

/**
* Application call for ListRcpt add,view and delete.
* 
*/
public class ListRcptValidationConfigServiceImpl implements ListRcptValidationConfigService {
    /**
     * Has no access modifier, so classes in the same package can read or replace it directly as
     * well as through the setter and getter.
     */
    ListRcptValidationConfigDAO listRcptValidationConfigDAO;

    /**
     * Setter used for wiring. It does no null check, so passing null makes every service method
     * fail on its next call.
     */
    public void setListRcptValidationConfigDAO(ListRcptValidationConfigDAO listRcptValidationConfigDAO) {
        this.listRcptValidationConfigDAO = listRcptValidationConfigDAO;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welrizo.esg.server.validation.applicationservice.ListRcptValidationConfigService
     * #getListRcptValidationConfigs(com.pa.fw.common.context.UserContext)
     */
    @Override
    public List<ListRcptValidationConfigDTO> getListRcptValidationConfigs(UserContext context) {
        // With ListRcptValidationConfigDAOImpl, the caller gets null when the configuration read
        // fails and an empty list when the read succeeds with no entries.
        return getListRcptValidationConfigDAO()
                .getListRcptValidationConfigs(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welrizo.esg.server.validation.applicationservice.ListRcptValidationConfigService
     * #deleteListRcptValidationConfigById
     * (java.lang.String, com.pa.fw.common.context.UserContext)
     */
    @Override
    public List<ListRcptValidationConfigDTO> deleteListRcptValidationConfigById(String listRcptUid, UserContext context) {
        // The id is passed through as given. With ListRcptValidationConfigDAOImpl, the returned
        // list is null whether the delete succeeded or not.
        return getListRcptValidationConfigDAO().deleteListRcptValidationConfigById(listRcptUid, context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welrizo.esg.server.validation.applicationservice.ListRcptValidationConfigService
     * #addRcptValidationConfig
     * (com.welrizo.esg.common.validation.dto.ListRcptValidationConfigDTO,
     * com.pa.fw.common.context.UserContext)
     */
    @Override
    public List<ListRcptValidationConfigDTO> addRcptValidationConfig(ListRcptValidationConfigDTO rcptValidationConfigDTO, UserContext context) {
        // As with delete, ListRcptValidationConfigDAOImpl returns null here, and the outcome shows
        // only in its logging and messages.
        return getListRcptValidationConfigDAO().addRcptValidationConfig(rcptValidationConfigDTO, context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welrizo.esg.server.validation.applicationservice.ListRcptValidationConfigService
     * #updateRcptValidationConfig
     * (com.welrizo.esg.common.validation.dto.ListRcptValidationConfigDTO,
     * com.pa.fw.common.context.UserContext)
     */
    @Override
    public List<ListRcptValidationConfigDTO> updateRcptValidationConfig(ListRcptValidationConfigDTO rcptValidationConfigDTO, UserContext context) {
        // The DTO's uid selects which entry the DAO updates. With ListRcptValidationConfigDAOImpl,
        // the return value is null.
        return getListRcptValidationConfigDAO().updateRcptValidationConfig(rcptValidationConfigDTO, context);
    }

    /**
     * Get listRcptValidationConfigDAO.
     * 
     * @return ListRcptValidationConfigDAO
     */
    public ListRcptValidationConfigDAO getListRcptValidationConfigDAO() {
        // Every service method goes through this getter rather than the field, so a subclass
        // overriding it changes the DAO used by all of them.
        return listRcptValidationConfigDAO;
    }
}

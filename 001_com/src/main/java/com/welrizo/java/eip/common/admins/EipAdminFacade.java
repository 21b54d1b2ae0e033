package com.welrizo.java.eip.common.admins;

import com.pa.fw.common.admin.facade.AdminSecurityFacade;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.perspective.VersionedPerspective;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.facade.annotations.Facade;

import java.util.Collection;
import java.util.Map;

/**
 * Every operation takes the UserContext of the user performing it.
 */
@Facade
public interface EipAdminFacade extends AdminSecurityFacade<EipAdmin> {

    /**
     * Takes the same name argument as findAllViewedAdminsAsListPerspective but no ordering, since
     * it only counts.
     */
    long countAllViewedAdmins(String name, UserContext userContext);

    /**
     * Returns rows as maps of named values rather than EipAdmin entities.
     */
    Collection<Map<String, Object>> findAllViewedAdminsAsListPerspective(String name, OrderByClause orderByClause, UserContext userContext);

    EipAdmin findAdminByUsernameAndEmail(String username, String email, UserContext userContext);

    /**
     * Finds the ids of revision info records that are not associated with a
     * known admin.
     *
     * @param revInfos
     *            Collection of <code>EipAdminRevisionInfo</code> records to
     *            filter.
     * @param userContext
     *            The user that is executing this method.
     *
     * @return Admin ids that are not traceable to an admin object.
     */
    Collection<String> findUnknownAdministratorIds(final Collection<EipAdminRevisionInfo> revInfos,
                                                   UserContext userContext);

    Collection<EipAdmin> getAdminsRelevantToApplication(final String applicationName, final UserContext userContext);

    void deleteMultipleAdminsByPerspective(Collection<VersionedPerspective> perspectives, UserContext userContext);

    Collection<EipAdmin> createMultipleAdmins(final Collection<EipAdmin> admins, final Long[] applicationIds, final UserContext userContext);

    EipAdmin createAdmin(EipAdmin admin, Long[] applicationIdsMask, UserContext userContext);

    EipAdmin updateAdmin(EipAdmin admin, final Long[] applicationIds, UserContext userContext);

    boolean isExistAdminsWithUpgradeOrMergeProblems(final UserContext userContext);
}

package com.pa.fw.server.dao.codedecode;

import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.server.dao.DAO;

import java.util.List;

/**
 * The <code> CodeDecodeDao</code> isn't just a normal <code>DAO</code>, it also supports the following methods:
 * <ul>
 * <li> {@link #findByFamily(String)} which will aid in fetching code decodes records that are part of the same
 * family. </li>
 * <li> {@link #findByParentKey(String)} which will aid in fetching code decodes records that are the children of the
 * parentKey. </li>
 * </ul>
 */

public interface CodeDecodeDao extends DAO<CodeDecode> {

    /**
     * @param cdcFamily
     *            the cdcFamily discriminator
     * @return list of CodeDecodes that matches the given cdcFamily, empty list, when no match is found.
     */
    List<CodeDecode> findByFamily(String cdcFamily);

    /**
     * @param parentKey
     *            the parent key discriminator
     * 
     * @return list of CodeDecodes that matches the given parent Key, empty list if no match is found.
     * @throws org.springframework.dao.DataAccessException
     *             when no code decode with the given pk exists
     */
    List<CodeDecode> findByParentKey(String parentKey);

    /**
     * Finds the code decode of the given family that has the given extra data.
     */
    CodeDecode findByFamilyAndExtraData(String family, String extraData);

}

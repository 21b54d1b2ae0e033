/*
 * Accepts a file name when it fully matches at least one regular expression in a set. With no
 * expressions, it accepts nothing. Patterns are compiled again on each accept call, and the
 * directory argument is not used.
 */
package com.pa.util.files;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.log4j.Logger;

public class FilenameFilterImpl implements FilenameFilter {
    /**
     * Null when built from a null or empty single expression; accept then returns false for every
     * name.
     */
    private Set<String> fileNameFilters = null;
    private static final Logger logger = Logger.getLogger(FilenameFilterImpl.class);    
    public FilenameFilterImpl(Set<String> regExFilenameFilters) {
        // The caller's set is kept by reference, so later changes to it change what is accepted; a
        // null set becomes an empty one.
        fileNameFilters = null != regExFilenameFilters ? regExFilenameFilters : new HashSet<String>();
    }
    
    public FilenameFilterImpl(String reqExFilenameFilter) {
        if (reqExFilenameFilter != null && reqExFilenameFilter.length() > 0) {
            fileNameFilters = new HashSet<String>(1);
            fileNameFilters.add(reqExFilenameFilter);
        }
    }

    @Override
    public boolean accept(File dir,
                           String name) {

        boolean isAccepted = false;
        if (name != null && name.length() > 0) {
            try {
                if (fileNameFilters != null) {
                    for (String filter : fileNameFilters) {
                        if (null == filter) {
                        	continue;
                        }
                        // matches() needs the whole name to fit, so ".*\\.txt" accepts "a.txt" but
                        // not "a.txt.bak".
                        isAccepted = Pattern.compile(filter).matcher(name).matches();
                        if (isAccepted) {
                        	break;
                        }
                    }
                }
            } catch (PatternSyntaxException pe) {
                    // An invalid expression ends the search, so the result is false even when a
                    // filter not yet tried would have matched.
                    isAccepted = false;
                    logger.warn("Unable to compile filter expression" + pe.getMessage(), pe);
            }
        }
        else {
            logger.warn("File name is null or empty");
        }
        return isAccepted;
    }
}

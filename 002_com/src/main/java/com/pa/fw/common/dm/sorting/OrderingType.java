package com.pa.fw.common.dm.sorting;

/**
 * Defines order by type. 
 */
public enum OrderingType { 
    
    /**
     * Ascending order by
     */
    ASCENDING {
      
        @Override
        public String getAsEJB3QL() {
            // Order-by elements append this keyword only for DESCENDING.
            return "ASC";
        }
        
        @Override
        public Boolean getAsBoolValue() {
            return Boolean.TRUE;
        }
    },
    
    /**
     * Descending order
     */
    DESCENDING {

        @Override
        public String getAsEJB3QL() {
            return "DESC";
        }
        
        @Override
        public Boolean getAsBoolValue() {
            return Boolean.FALSE;
        }

    };

    /**
     * @return The EJB3 QL keyword of this ordering ('ASC' or 'DESC')
     */
    public abstract String getAsEJB3QL();
    
    
    /**
     * @return Boolean.TRUE for ASCENDING, Boolean.FALSE for DESCENDING
     */
    public abstract Boolean getAsBoolValue();
    
    /**
     * The inverse of getAsBoolValue: true gives ASCENDING and false gives DESCENDING.
     */
    public static OrderingType getOrderingType(boolean isAscending) {
    	if(isAscending) {
    		return ASCENDING;
    	} 
    	return DESCENDING;
    }
}

package com.welrizo.esg.common.policy.filter.dto;

/**
 * A bypass entry of the file sandbox filter: messages from the sender, or with an attachment whose
 * name contains the file name, skip the filter.
 */
public class ThreatScopeByPassDTO extends BaseByPassDTO {

}

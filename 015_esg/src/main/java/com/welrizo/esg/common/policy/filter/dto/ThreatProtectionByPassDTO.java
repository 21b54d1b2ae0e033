package com.welrizo.esg.common.policy.filter.dto;

/**
 * A bypass entry of threat protection: messages from the sender, or with an attachment whose name
 * contains the file name, skip the check.
 */
public class ThreatProtectionByPassDTO extends BaseByPassDTO {

}

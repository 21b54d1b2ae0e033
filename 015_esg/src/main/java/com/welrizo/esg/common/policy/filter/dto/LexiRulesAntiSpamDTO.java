/*
 * Anti-spam filter that adds nothing but its "lexirules" type tag.
 */
package com.welrizo.esg.common.policy.filter.dto;

public class LexiRulesAntiSpamDTO extends AntiSpamDTO {
    public String getType() {
        return "lexirules";
    }
}

/*
 * Holds one email address string and a Long id on top of the fields inherited from BaseLogDTO. The
 * id is boxed, so it is null until set.
 */
package com.welrizo.esg.common.setting.validation.dto;

import com.welrizo.esg.common.base.dto.BaseLogDTO;

public class UDEmailAddressDTO extends BaseLogDTO {
    private Long id;

    private String emaillAddress;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    
    public String getEmaillAddress() {
        return emaillAddress;
    }

    public void setEmaillAddress(String emaillAddress) {
        this.emaillAddress = emaillAddress;
    }
}

/*
 * An embeddable name/value pair stored as one row of an agent's configuration property collection.
 * Bean validation requires both parts to be non-null, with the name 1 to 256 characters long and
 * the value 1 to 4096 characters long. The name is the only business key property.
 */
package com.welrizo.java.eip.common.cluster;

import com.pa.fw.common.dm.BaseDM;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

/**
 * @description A configuration property for an EipAgent
 * 
 */
@Embeddable
public class EipAgentConfigurationProperty extends BaseDM {
    private static final long serialVersionUID = -3154143265739439738L;

    private static final String[] bkProperties = new String[] { "name" };
    
    @Length(min = 1, max = 256)
    @NotNull
    @Column(name = "PROP_NAME", nullable = false)
    private String name;
    
    @NotNull
    @Length(min = 1, max = 4096)
    @Column(name = "PROP_VAL", nullable = false)
    private String value;

    public EipAgentConfigurationProperty(String name, String value) {
        super();
        this.name = name;
        this.value = value;
    }
    
    protected EipAgentConfigurationProperty() {
        super();
    }

    /**
     * @see EipAgentConfigurationProperty#name
     */
    public String getName() {
        return name;
    }

    protected void setName(String name) {
        this.name = name;
    }

    /**
     * @see EipAgentConfigurationProperty#value
     */
    public String getValue() {
        return value;
    }

    protected void setValue(String value) {
        this.value = value;
    }
    
    /**
     * Returns "name" as the single business key property.
     */
    protected String[] initBusinessKeyProperties() {
        return bkProperties;
    };
    
    @Override
    public String toString() {
        return "EipAgentConfigurationProperty [name=" + name + ", value="
                + value + "]";
    }
    
}

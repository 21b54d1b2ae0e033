/*
 * Pairs an admin eipId with a version in a serializable holder whose fields are public and final.
 * equals and hashCode cover both fields, so instances can serve as keys in hash sets and maps.
 */
package com.welrizo.java.eip.common.admins;

import java.io.Serializable;

/**
 * Admin id and version pair.
 */
public class EipAdminRevisionInfo implements Serializable {
    private static final long serialVersionUID = -6994486051730624078L;
    public final String eipId;
    public final long EipVersion;

    public EipAdminRevisionInfo(final String eipId, final long version) {
        this.eipId = eipId;
        EipVersion = version;
    }

    public EipAdminRevisionInfo(final String eipId) {
        // Long.MIN_VALUE marks an absent version, so an instance built here equals another only if
        // that one also has Long.MIN_VALUE and the same eipId.
        this(eipId, Long.MIN_VALUE);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit version into 32 bits by XORing its two halves; a null eipId contributes
        // 0.
        result = prime * result + (int) (EipVersion ^ (EipVersion >>> 32));
        result = prime * result + ((eipId == null) ? 0 : eipId.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final EipAdminRevisionInfo other = (EipAdminRevisionInfo) obj;
        if (EipVersion != other.EipVersion) {
            return false;
        }
        if (eipId == null) {
            if (other.eipId != null) {
                return false;
            }
        } else if (!eipId.equals(other.eipId)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "EipAdminRevisionInfo [EipVersion=" + EipVersion + ", eipId=" + eipId + "]";
    }
}

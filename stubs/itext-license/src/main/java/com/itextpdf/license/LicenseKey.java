/*
 * Stand-in for iText's commercial licence-key loader (com.itextpdf.license.LicenseKey), which no
 * public registry serves. It is a licence check, so it accepts no key file: every file is refused
 * and iText goes on as it does when no licence is loaded.
 */
package com.itextpdf.license;

public final class LicenseKey {

    private LicenseKey() {
    }

    /**
     * Refuses the licence file at the given path; no key is ever loaded.
     */
    public static void loadLicenseFile(String licenseFilePath) {
        System.err.println("iText licence key refused: " + licenseFilePath);
    }
}

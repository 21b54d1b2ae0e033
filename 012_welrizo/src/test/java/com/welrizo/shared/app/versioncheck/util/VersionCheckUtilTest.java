package com.welrizo.shared.app.versioncheck.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The version check at start: init() parses the versionCheck.json that ships with the code.
 */
public class VersionCheckUtilTest {

    @Test
    public void initLoadsTheShippedVersionCheckFile() {
        new VersionCheckUtil().init();

        assertEquals(Arrays.asList("8.1.0"), VersionCheckUtil.getSupportedVersionList());
        assertEquals("", VersionCheckUtil.getSuffixForMethodByVersion("8.1.0", "anyMethod"));
    }
}

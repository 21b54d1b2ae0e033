package com.welrizo.shared.app.userassistance.timer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welrizo.shared.app.userassistance.util.AnswerStationUtil;
import com.welrizo.shared.app.versioncheck.util.VersionCheckUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The three developer main() methods run without their hard-coded files: the checksum check reports a
 * mismatch, the version check prints its error, and the help model loads from the bundles in the code.
 */
public class LeftoverMainsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theMainsRunWithoutTheirHardCodedFiles() throws Exception {
        File helpBaseDir = folder.newFolder("help");
        assertTrue(new File(helpBaseDir, "ResourceBundles").mkdir());
        new AnswerStationUpdateTask("http://127.0.0.1:9/", helpBaseDir.getPath()) {
        };
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            AnswerStationUpdateTask.main(new String[0]);
            VersionCheckUtil.main(new String[0]);
            AnswerStationUtil.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }

        assertTrue(printed.toString().contains("Check sum of walkthru is false"));
        assertFalse(AnswerStationUtil.getWalkthruItemListForPage("localSettingsPage").isEmpty());
    }
}

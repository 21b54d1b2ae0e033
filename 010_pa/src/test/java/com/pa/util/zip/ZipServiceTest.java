/*
 * Tests ZipService on files in a temporary folder. One test zips two files, removes one entry into
 * a copy of the archive, and checks that the original archive still lists both entries. The other
 * zips a single file, deletes the source, and checks that unzipping brings it back at the same
 * path with the same bytes. The helpers write UTF-8 files into the rule's folder and read back an
 * archive's entry names in stored order.
 */
package com.pa.util.zip;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates the file directly in the rule's root folder, so each name can be used only once per
     * test.
     */
    private File file(String name, String content) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * The ZipFile is closed before returning, so the next step can read or replace the archive.
     */
    private static List<String> entries(String zip) throws Exception {
        List<String> names = new ArrayList<String>();
        try (ZipFile z = new ZipFile(zip)) {
            for (java.util.zip.ZipEntry e : Collections.list(z.entries())) {
                names.add(e.getName());
            }
        }
        return names;
    }

    @Test
    public void entryIsRemovedIntoACopyOfTheZip() throws Exception {
        // A LinkedHashMap keeps insertion order, so the expected entry order Report.pdf then
        // summary.txt is deterministic.
        Map<String, File> files = new LinkedHashMap<String, File>();
        files.put("report", file("Report.pdf", "pdf"));
        files.put("summary", file("summary.txt", "text"));
        String zip = ZipService.zipFiles(files, "Report.zip", tmp.getRoot().getPath() + File.separator);
        assertEquals(List.of("Report.pdf", "summary.txt"), entries(zip));

        String copy = ZipService.removeEntryFromZip("Report.pdf", zip);
        // The copy is written beside the original with "_" put before its name, so "Report.zip"
        // becomes "_Report.zip".
        assertEquals(new File(tmp.getRoot(), "_Report.zip").getPath(), copy);
        assertEquals(List.of("summary.txt"), entries(copy));
        assertEquals(List.of("Report.pdf", "summary.txt"), entries(zip));
    }

    @Test
    public void zippedFileUnzipsBesideTheZip() throws Exception {
        File dir = tmp.newFolder("in");
        File original = new File(dir, "data.csv");
        Files.write(original.toPath(), "1,2".getBytes(StandardCharsets.UTF_8));
        String zip = ZipService.zipFile(original.getPath());
        // With the source deleted, the content check below can pass only if fileUnzip recreated
        // the file.
        original.delete();

        assertEquals(original.getPath(), ZipService.fileUnzip(zip));
        assertEquals("1,2", new String(Files.readAllBytes(original.toPath()), StandardCharsets.UTF_8));
    }
}

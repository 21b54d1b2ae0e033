/*
 * Writes CSV from an in-memory collection to a StringWriter and from a chunked, scrollable source
 * to a file, checking quoting, escaping, separators and line endings.
 */
package com.pa.util.csv;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSVWriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rowsAreQuotedAndEscaped() throws Exception {
        StringWriter out = new StringWriter();
        CSVWriter writer = new CSVWriter(out);
        writer.write(new CSVWriterCollectionDataSource(Arrays.asList(
                new String[] {"name", "comment"}, new String[] {"a,b", "say \"hi\""})));
        writer.flush();
        // Every field is quoted, the comma inside "a,b" stays in its field, embedded quotes are
        // doubled, and each row ends with a bare \n.
        assertEquals("\"name\",\"comment\"\n\"a,b\",\"say \"\"hi\"\"\"\n", out.toString());
    }

    @Test
    public void scrollableSourceIsWrittenChunkByChunkToAFile() throws Exception {
        final Iterator<Collection<String[]>> chunks = Arrays.<Collection<String[]>>asList(
                Arrays.asList(new String[] {"1"}, new String[] {"2"}), Arrays.<String[]>asList(new String[] {"3"})).iterator();
        File file = tmp.newFile("out.csv");
        CSVWriter writer = new CSVWriter(file);
        // Quotes are off and the separator is ';', but with single-column rows no separator
        // appears in the output.
        writer.disableQuotes();
        writer.setSeparator(';');
        writer.write(new CSVWriterScrollableDataSource() {
            @Override
            protected Collection<String[]> getNextChunk() {
                // null ends the data; chunks of two rows and one row give 1, 2, 3.
                return chunks.hasNext() ? chunks.next() : null;
            }
        });
        // Closed before the file is read back, so the whole output is on disk.
        writer.close();
        assertEquals("1\n2\n3\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}

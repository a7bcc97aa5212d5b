/*
 * Builds files of known size in a temporary folder and checks where copyDatabaseFiles puts them.
 * With no target it copies them into a backup directory beside them, and otherwise into the given
 * directory. It must throw when the target is missing, is a plain file, or already holds a file of
 * the same name.
 */
package com.taldevex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class toolsBackupDefaultTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each byte written is the low eight bits of its index, so a 10000-byte file cycles through 0
     * to 255.
     */
    private String file(String name, int size) throws Exception {
        File f = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(f);
        for (int i = 0; i < size; i++)
            out.write(i);
        out.close();
        return f.getPath();
    }

    /**
     * Passes on any exception; a return without one fails the test.
     */
    private static void refused(String[] paths, String to) {
        try {
            new toolsBackupDefault().copyDatabaseFiles(paths, to);
            fail("copied into " + to);
        } catch (Exception expected) {
        }
    }

    @Test
    public void copiesFilesIntoTheDefaultAndAGivenDirectory() throws Exception {
        String[] paths = {file("db.dbn", 10000), file("db$1.dbn", 3)};
        new toolsBackupDefault().copyDatabaseFiles(paths, null);
        File copy = new File(folder.getRoot(), "backup/db.dbn");
        assertTrue(Files.readAllBytes(copy.toPath()).length == 10000);
        String dir = folder.newFolder("elsewhere").getPath();
        new toolsBackupDefault().copyDatabaseFiles(paths, dir);
        assertEquals(3, new File(dir, "db$1.dbn").length());
    }

    @Test
    public void refusesMissingDirectoryPlainFileAndExistingName() throws Exception {
        String[] paths = {file("db.dbn", 5)};
        refused(paths, new File(folder.getRoot(), "missing").getPath());
        refused(paths, file("plain", 1));
        String dir = folder.newFolder("full").getPath();
        // This first copy into full succeeds, so the next attempt meets an existing db.dbn.
        new toolsBackupDefault().copyDatabaseFiles(paths, dir);
        refused(paths, dir);
    }
}

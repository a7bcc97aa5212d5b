package com.taldevex.file;

import java.io.File;
import java.io.IOException;

/**
 * Temporary files, deleted when the process ends.
 */
public class ScratchFiles {
    public static File create(String prefix) throws IOException {
        File f = File.createTempFile(prefix, ".dbn");
        f.deleteOnExit();
        return f;
    }
}

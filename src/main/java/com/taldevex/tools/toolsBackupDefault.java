package com.taldevex.tools;

import com.taldevex.file.NetworkHost;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class toolsBackupDefault implements toolsBackup {
    /**
     * Chunk size in bytes for copyFile, shared by all instances.
     */
    static int bufferSize = 4096;
    
     /**
      * Copies each file into toPath under its own name. If any name already exists there, the
      * batch is refused before anything is copied. With a null toPath, filePaths must be
      * non-empty, since the default comes from the first file's parent.
      */
     public void copyDatabaseFiles(String filePaths[], 
                                   String toPath) 
         throws Exception {
	

	File[] sourceFiles = new File[filePaths.length];
	for (int i = 0; i < filePaths.length; i++) {
	    sourceFiles[i] = new File(filePaths[i]);
	}
	
	// If toPath is not set, dump the files in a directory
	// called backup next to the first file.
        boolean defaultDest = (toPath == null);
        if (toPath == null) {
            toPath = sourceFiles[0].getAbsoluteFile().getParent() + "/backup";
        }
        File dest = new File(toPath);

        // Only the default directory is created; a caller-given toPath must already exist.
        if (defaultDest) {
            // Create default backup dir in same dir as source
            if (!NetworkHost.exists(dest)) { 
                NetworkHost.mkdirs(dest);
                
            }
        }
        
        // If the destination directory does not exist, then
        // throw an exception.
        if (! NetworkHost.exists(dest)) {
            throw new Exception("The destination directory "
                                + toPath + " does not exist");
        }
        
       
        
        // Make sure the destination argument is a directory.
        if (!NetworkHost.isDirectory(dest)) {
            throw new Exception("The destination is not a directory");
        }
        
        // Check to see if the individual files will clobber existing files
        // in the destination directory.
        for (int i = 0; i < sourceFiles.length; i++)
        {
            File destFile = new File(dest, sourceFiles[i].getName());
            if (NetworkHost.exists(destFile)) {
                throw new Exception("The destination directory"
                                    + " already contains file " + destFile);
            }
        }
        
        // Copy the files.
        for (int i = 0; i < sourceFiles.length; i++) {
            File destFile = new File(dest, sourceFiles[i].getName());
            
            // The destination is created first, then filled by copyFile.
            NetworkHost.createFile(destFile);
            
	    copyFile(sourceFiles[i], destFile);
        }
    }
    
    
    
    private void copyFile(File srcFile, File destFile)
        throws IOException {
        int n;
        InputStream infp = new BufferedInputStream(new FileInputStream(srcFile));
        OutputStream outfp = null;
        try {
            outfp = new BufferedOutputStream(new FileOutputStream(destFile));
            // The loop runs on the source length taken before copying, and stops early at end of stream.
            long len = srcFile.length();
            byte buf[] = new byte[bufferSize];

            while (len > 0) {
                n = infp.read(buf);
                if (n < 0)
                    break;
                len -= n;
                outfp.write(buf, 0, n);
            }
        } finally {
            if (outfp != null)
                outfp.close();
            infp.close();
        }
    }
}

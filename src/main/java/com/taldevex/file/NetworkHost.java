/*
 * Wraps java.io.File, the file streams, RandomAccessFile and the socket calls in one static method
 * each, so file and network access goes through a single class; open is the one method that builds
 * an engine type, a DatabaseFile of fixed-size pages.
 */
package com.taldevex.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The one gateway of the engine to the host's files and sockets.
 */
public class NetworkHost {

    /**
     * IOException is declared here, but File.exists itself throws none.
     */
    public static boolean exists(File f) throws IOException {
        return f.exists();
    }

    public static boolean isDirectory(File f) {
        return f.isDirectory();
    }

    public static boolean canWrite(File f) {
        return f.canWrite();
    }

    /**
     * The boolean result of File.delete is dropped, so the caller is not told whether the file was
     * removed.
     */
    public static void delete(File f) throws IOException {
        f.delete();
    }

    public static void mkdirs(File f) {
        f.mkdirs();
    }

    /**
     * Unlike createNewFile below, this drops the result, so a file that already exists passes
     * without notice.
     */
    public static void createFile(File f) throws IOException {
        f.createNewFile();
    }

    public static boolean createNewFile(File f) throws IOException {
        return f.createNewFile();
    }

    public static InputStream openInputStream(File f) throws IOException {
        return new FileInputStream(f);
    }

    public static FileOutputStream openOutputStream(File f) throws IOException {
        return new FileOutputStream(f);
    }

    public static RandomAccessFile openRandomAccessFile(File f, String mode) throws IOException {
        return new RandomAccessFile(f, mode);
    }

    /**
     * File.list gives null rather than an empty array when dir is not a directory or cannot be
     * read.
     */
    public static String[] list(File dir, PrefixFilter filter) {
        return dir.list(filter);
    }

    /**
     * Opens a page file of pageKB kilobyte pages in mode "r", "rw" or "rwd".
     * @throws IllegalArgumentException for a mode the host does not support
     */
    public static DatabaseFile open(File f, int pageKB, String mode) throws IOException {
        // The page size in bytes is pageKB * 1024, so 4 gives 4096-byte pages.
        return new DatabaseFile(new RandomAccessFile(f, mode), pageKB * 1024);
    }

    public static InetAddress getLocalAddress() throws IOException {
        return InetAddress.getLocalHost();
    }

    public static Socket connect(InetAddress address, int port) throws IOException {
        return new Socket(address, port);
    }

    /**
     * Blocks until a client connects.
     */
    public static Socket accept(ServerSocket serverSocket) throws IOException {
        return serverSocket.accept();
    }
}

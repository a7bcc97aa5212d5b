package com.taldevex.database;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.NetworkHost;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * The SystemLock class is used to place a soft lock on the
 * database. This lock is beyond the lock on the file: it is a
 * socket lock on a TCP/IP port on localhost. The port number is
 * written into the database's lock file, so another process can
 * connect to that port and ask which database owns the lock.
 */
class SystemLock implements Runnable {

    // static members

    private static final boolean debugEnabled = false;
    /**
     * Ports from basePort up to basePort + portRange are the only ones this lock protocol treats
     * as its own. A port read from a lock file outside that span marks the file as foreign.
     */
    private static final int basePort = 0x4e21;
    private static final int portRange = 0x3e8;

    // instance variables

    private String databaseName;            // name of this database
    private File lockFile;                  // pointer to the lock file
    private RandomAccessFile lockFileAccess; // the lock file access reference
    private int port = basePort;            // the port we are using
    private ServerSocket serverSocket;      // the server socket we are listening on
    private boolean portBusy;               // is the port busy?
    private Thread lockThread;              // the thread we are currently listening on

    public SystemLock(String dbname, String databaseHome) throws dbexcpException {
        this.databaseName = dbname;
        try {
            // The lock file is named after the lower-cased database name plus ".lck", so names
            // that differ only in case share one lock file.
            lockFile = new File(databaseHome, dbname.toLowerCase() + ".lck");
            // isPortAvailable probes a fixed localhost port just below the lock range. When that
            // probe fails, no socket lock or lock file is taken here, and shutdown only deletes
            // the lock file.
            portBusy = !this.isPortAvailable();
            if (!portBusy) {
                if (NetworkHost.exists(lockFile)) {
                    // lock file exists. make sure we can access it in non-shared mode:
                    lockFileAccess = NetworkHost.openRandomAccessFile(lockFile, "r");
                    int ownerPort;
                    try {
                        // The lock file holds the owner's port as a 4-byte int at offset 0, as
                        // run() writes it. An empty file raises 2014.
                        ownerPort = lockFileAccess.readInt();
                    } catch (EOFException ex) {
                        lockFileAccess.close();
                        throw new dbexcpException(dbexcpConstants.dbexcpLockedByAnotherProcess);
                    }
                    // lockFileAccess stays non-null after this close, so if the recorded port is
                    // reused below, run() does not rewrite the file.
                    lockFileAccess.close();
                    if (ownerPort >= basePort && ownerPort <= (basePort + portRange)) {
                        try {
                            // If the recorded port can be bound, no live listener holds it, so
                            // this process takes over that port and keeps the existing file.
                            ServerSocket sock = new ServerSocket(ownerPort, 1, InetAddress.getByName("localhost"));
                            port = ownerPort;
                            serverSocket = sock;
                        } catch (IOException ex) {
                            // The port is held, so ask its listener which database it serves. A
                            // reply equal to this name means the database is already locked by
                            // another process.
                            String otherdb = queryLockOwner("PointBase: What Database?", ownerPort);
                            if (databaseName.equals(otherdb)) {
                                throw new dbexcpException(dbexcpConstants.dbexcpLockedByAnotherProcess);
                            } else {
                                // The port belongs to another database, or to a program that
                                // sends no name, so the file is stale.
                                // Clearing lockFileAccess makes run() write the newly found port.
                                NetworkHost.delete(lockFile);
                                lockFileAccess = null;
                                findFreePort();
                            }
                        }
                    } else {
                        // This Lock does not follow our protocol and so may have been left
                        // over after a crash, delete it.
                        NetworkHost.delete(lockFile);
                        lockFileAccess = null;
                        findFreePort();
                    }
                } else {
                    findFreePort();
                }
                // A null handle means a fresh lock file must be created. createNewFile returning
                // false means another process created it first.
                if (lockFileAccess == null) {
                    try {
                        if (!NetworkHost.createNewFile(lockFile)) {
                            if (serverSocket != null) {
                                serverSocket.close();
                            }
                            throw new dbexcpException(dbexcpConstants.dbexcpLockedByAnotherProcess);
                        }
                    } catch (NoSuchMethodError e) {
                        // Fallback when the runtime lacks the method used to create the lock file.
                        if (NetworkHost.exists(lockFile)) {
                            // File now exists, cannot open database twice in non shared mode.
                            throw new dbexcpException(dbexcpConstants.dbexcpLockedByAnotherProcess);
                        }
                    }
                }
                if (serverSocket == null) {
                    return;
                }
                // Run our server listener thread:
                lockThread = new Thread(this);
                // As a daemon, the listener never keeps the JVM alive on its own.
                lockThread.setDaemon(true);
                lockThread.start();
            }
        } catch (IOException ex) {
            throw new dbexcpException(dbexcpConstants.dbexcpCacheErrIOError, ex.getMessage());
        }
    }

    private void findFreePort() {
        port = basePort;
        // Scans upward from basePort and stops at the first port that binds. serverSocket stays
        // null if every port in the range is taken.
        while (serverSocket == null && port < basePort + portRange) {
            try {
                serverSocket = new ServerSocket(port, 1, InetAddress.getByName("localhost"));
            } catch (IOException ex) {
                port++;
                serverSocket = null;
            }
        }
    }

    /**
     * Sends one newline-terminated message and returns the single reply line. An I/O failure while
     * connecting or talking returns the empty string.
     */
    private String queryLockOwner(String message, int port) {
        String ret = "";
        Socket sock = null;
        try {
            sock = NetworkHost.connect(InetAddress.getByName("localhost"), port);
            writeMessage(sock, message);
            ret = readMessage(sock);

        } catch (IOException ex) {
        } finally {
            if (sock != null) {
                try {
                    sock.close();
                } catch (IOException ex) {
                    System.out.println("cacheManager:SystemLock");
                    ex.printStackTrace();
                }
            }
        }
        return ret;
    }

    private String readMessage(Socket s) throws IOException {
        InputStream inps = s.getInputStream();
        InputStreamReader inpsr = new InputStreamReader(inps);
        BufferedReader reader = new BufferedReader(inpsr);
        // Reads up to the first line end, so the peer must terminate its message with '\n', as
        // writeMessage does.
        return reader.readLine();
    }

    private void writeMessage(Socket s, String message) throws IOException {
        OutputStream outps = s.getOutputStream();
        OutputStreamWriter outpsr = new OutputStreamWriter(outps);
        // Both ends use the platform default charset, since readMessage and writeMessage build
        // their readers and writers the same way.
        outpsr.write(message, 0, message.length());
        outpsr.write('\n');
        outpsr.flush();
    }

    /**
     * Listener thread: records the port in the lock file first, then answers one request per
     * connection until told to destroy the lock.
     */
    public void run() {
        try {
            if (lockFileAccess == null) {
                // record our port in the lock file
                lockFileAccess = NetworkHost.openRandomAccessFile(lockFile, "rw");
                // RandomAccessFile.writeInt stores the port big-endian at offset 0, the format the
                // constructor reads back with readInt.
                lockFileAccess.seek(0);
                lockFileAccess.writeInt(port);
                lockFileAccess.close();
            }
            Socket s = null;
            try {
                while (true) {
                    s = NetworkHost.accept(serverSocket);
                    String message = readMessage(s);
                    // This message is sent by shutdown() of this same object. It ends the loop,
                    // and the finally block closes the server socket.
                    if ("PointBase: Destroy Lock.".equals(message)) {
                        s.close();
                        return;
                    } else if ("PointBase: What Database?".equals(message)) {
                        writeMessage(s, databaseName);
                    }
                    s.close();
                }
            } catch (Exception ex) {
                System.out.println("cacheManager:SystemLock");
                ex.printStackTrace();
            } finally {
                // Closing frees the port so a later open can bind it again.
                serverSocket.close();
                serverSocket = null;
            }
        } catch (Exception ex) {
            System.out.println("cacheManager:SystemLock");
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the lock file, then signals the listener and waits for it, so the port has been
     * released when this returns.
     */
    public void shutdown() {
        if (portBusy) {
            // no socket lock was taken; just delete the lock file
            try {
                NetworkHost.delete(lockFile);
            } catch (IOException ex) {
            }
        } else {
            if (serverSocket != null) {
                try {
                    // delete the lock file we put up
                    NetworkHost.delete(lockFile);
                } catch (IOException ex) {
                }
                // The listener exits only on this message, so the join() below waits until the
                // message has been handled.
                queryLockOwner("PointBase: Destroy Lock.", port);
                try {
                    lockThread.join();
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    /**
     * Returns false only on a SocketException while binding the fixed port. Any other failure
     * counts as available.
     */
    private boolean isPortAvailable() {
        boolean isBound = true;
        try {
            ServerSocket socket = new ServerSocket(0x4e20, 1, InetAddress.getByName("localhost"));
            socket.close();
        } catch (SocketException e) {
            // Server Port is busy.
            isBound = false;
        } catch (Exception e) {
        }
        return isBound;
    }

}

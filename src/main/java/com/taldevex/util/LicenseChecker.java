/*
 * Loads a license properties file, checks that its stored signature matches a two-stage hex digest
 * of its other entries, and checks its product entry against the requested product. validate
 * drives the steps in order: loadProperties (which finds the file by product when no path is
 * given), checkProduct, a fresh signature over buildSignatureText, then refreshLicense. When the
 * license holds a relative auto-expire day count, the first successful validation turns it into a
 * fixed yyyy-mm-dd expiration, signs the entries again and rewrites the file at the path kept in
 * licenseFile. Signing and writing both walk keys in the order that sortedKeys produces, so the
 * signed text and the written file share one ordering.
 */
package com.taldevex.util;

import com.taldevex.crypto.HashDigester;
import com.taldevex.file.NetworkHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Callers share one instance from getInstance, and validate is synchronized, so two validations
 * never interleave their use of licenseFile.
 */
public final class LicenseChecker {
    private static LicenseChecker instance = null;
    /**
     * Path of the license being validated; validate sets it from its argument, loadProperties
     * replaces it with the located file when it has to search, and store writes to it.
     */
    String licenseFile = null;

    /**
     * Creates the instance on the first call; synchronized so concurrent first calls get the same
     * object.
     */
    public synchronized static LicenseChecker getInstance() {
        if (instance == null) {
            instance = new LicenseChecker();
        }
        return instance;
    }

    /**
     * Loads and verifies a license.
     * Returns 0 when valid, 1 when the file could not be read or updated,
     * 2 when the signature does not match and 3 when the product differs.
     */
    public synchronized int validate(String file, String prod, Properties p) {
        // Recorded before loading so a later rewrite goes to the same file.
        licenseFile = file;
        int loadStatus = loadProperties(file, prod, p);
        // loadProperties only returns 0 or 1, so 0 falls through to the product check.
        if (loadStatus == 1) {
            return loadStatus;
        }
        // A missing product entry also yields 3, because equalsIgnoreCase against null is false.
        int productStatus = checkProduct(prod, p);
        if (productStatus == 3) {
            return productStatus;
        }
        // The expected signature is two hex digests joined: the digest of the signature text, then
        // the digest taken after the first hex string is fed back into the same digester.
        StringBuffer signature = new StringBuffer();
        String text = buildSignatureText(p);
        HashDigester digester = new HashDigester();
        try {
            byte[] bytes = text.getBytes("UTF8");
            digester.update(bytes, 0, bytes.length);
            String firstHash = digester.hexDigest();
            signature.append(firstHash);
            byte[] hashBytes = firstHash.getBytes("UTF8");
            digester.update(hashBytes, 0, hashBytes.length);
            signature.append(digester.hexDigest());
        } catch (UnsupportedEncodingException e) {
            // Without a UTF8 encoding no signature can be computed, so the license is reported as
            // not matching.
            return 2;
        }
        String storedSignature = p.getProperty("signature");
        // A license with no signature entry compares against null and fails here with 2.
        if (!signature.toString().equals(storedSignature)) {
            return 2;
        }
        try {
            // Only reached after the product and signature checks pass, so productStatus is 0
            // here; a failed rewrite of the file is reported as 1.
            refreshLicense(p);
            return productStatus;
        } catch (IOException e) {
            return 1;
        }
    }

    /**
     * args[0] is the license path, or "null" to search by product, and args[1] is the product
     * name; on success the license entries are printed, statuses 1 and 2 print a message and 3
     * prints nothing.
     */
    public static void main(String args[]) {
        Properties p = new Properties();
        int status = getInstance().validate(args[0], args[1], p);
        if (status == 0) {
            System.out.println(new StringBuffer().append("The product Name is: ")
                    .append(p.getProperty("product")).toString());
            System.out.println(new StringBuffer().append("The auto expire is: ")
                    .append(p.getProperty("autoexpire")).toString());
            System.out.println(new StringBuffer().append("The expiration  is: ")
                    .append(p.getProperty("expiration")).toString());
            System.out.println(new StringBuffer().append("The database size is: ")
                    .append(p.getProperty("database_size")).toString());
            System.out.println(new StringBuffer().append("The licensee is: ")
                    .append(p.getProperty("licensee")).toString());
            System.out.println(new StringBuffer().append("The version is: ")
                    .append(p.getProperty("version")).toString());
            System.out.println(new StringBuffer().append("The connections is: ")
                    .append(p.getProperty("connections")).toString());
            System.out.println(new StringBuffer().append("The spokes is: ")
                    .append(p.getProperty("spokes")).toString());
            System.out.println(new StringBuffer().append("The encryption is: ")
                    .append(p.getProperty("encryption")).toString());
        } else if (status == 1) {
            System.out.println("License file could not be located");
        } else if (status == 2) {
            System.out.println("License file is corrupted");
        }
    }

    private int checkProduct(String prod, Properties p) {
        int status = 0;
        // The comparison ignores case, so product names that differ only in case match.
        if (!prod.equalsIgnoreCase(p.getProperty("product"))) {
            status = 3;
        }
        return status;
    }

    private boolean isUnlimited(Properties p) {
        // Only the exact text "-1" counts as unlimited; a missing entry or any other value is
        // handed to computeExpirationDate as a day count.
        boolean unlimited = false;
        String autoExpire = p.getProperty("autoexpire");
        if (autoExpire != null && autoExpire.equals("-1")) {
            unlimited = true;
        }
        return unlimited;
    }

    // Turns a relative auto-expire period into a fixed expiration date and rewrites the license.
    private void refreshLicense(Properties prop) throws IOException {
        // After one refresh autoexpire is "-1", so later validations skip the rewrite and keep the
        // fixed expiration; with no autoexpire entry computeExpirationDate returns null and
        // nothing is written.
        if (!isUnlimited(prop)) {
            String expDate = computeExpirationDate(prop);
            if (expDate != null) {
                // The new entries are set before signing, so the stored signature covers the fixed
                // expiration and the next validate still matches.
                setExpiration(expDate, prop);
                signProperties(prop);
            }
        }
    }

    private void store(Properties p) throws IOException {
        // Overwrites the file at licenseFile, so licenseFile must already hold the path that was
        // loaded.
        writeProperties(NetworkHost.openOutputStream(new File(licenseFile)), p);
    }

    private void writeProperties(java.io.FileOutputStream pOut, Properties prop) throws IOException {
        // Writes one key=value line per entry in sorted key order, with values written as they are
        // and no escaping; the writer flushes after each line, and closing it at the end closes
        // the stream too.
        PrintWriter writer = new PrintWriter(pOut);
        Object[] keys = sortedKeys(prop);
        for (int i = 0; i < keys.length; i++) {
            StringBuffer line = new StringBuffer();
            String key = (String) keys[i];
            String value = prop.getProperty(key);
            line.append(key);
            line.append("=");
            line.append(value);
            writer.println(line.toString());
            writer.flush();
        }
        writer.close();
    }

    private void signProperties(Properties prop) throws IOException {
        // Uses the same text and two-stage digest as validate, so a file written here passes
        // validation afterwards; a missing UTF8 encoding becomes an IOException, which validate
        // reports as status 1.
        String text = buildSignatureText(prop);
        StringBuffer signature = new StringBuffer();
        HashDigester digester = new HashDigester();
        try {
            byte[] bytes = text.getBytes("UTF8");
            digester.update(bytes, 0, bytes.length);
            String firstHash = digester.hexDigest();
            signature.append(firstHash);
            byte[] hashBytes = firstHash.getBytes("UTF8");
            digester.update(hashBytes, 0, hashBytes.length);
            signature.append(digester.hexDigest());
        } catch (UnsupportedEncodingException e) {
            throw new IOException(e.getMessage());
        }
        // buildSignatureText skips the signature entry, so the old signature has no effect on the
        // new one.
        prop.put("signature", signature.toString());
        store(prop);
    }

    private void setExpiration(String expDate, Properties prop) {
        // "-1" makes isUnlimited true, which stops repeat refreshes; expiration holds the computed
        // date.
        prop.put("autoexpire", "-1");
        prop.put("expiration", expDate);
    }

    private Calendar getCurrentCalendar() {
        // The JVM default time zone is used, so the base date is the local calendar date.
        TimeZone zone = TimeZone.getDefault();
        Calendar calendar = new GregorianCalendar(zone);
        calendar.setTime(new Date());
        return calendar;
    }

    // Returns today plus the auto-expire days as yyyy-mm-dd, or null without an auto-expire entry.
    private String computeExpirationDate(Properties prop) {
        String expDate = null;
        String autoExpire = prop.getProperty("autoexpire");
        if (autoExpire != null) {
            Calendar calendar = getCurrentCalendar();
            // Calendar.add rolls over months and years as needed, and a negative count moves the
            // date back.
            calendar.add(Calendar.DATE, Integer.parseInt(autoExpire));
            int year = calendar.get(Calendar.YEAR);
            // Calendar months count from 0, hence the +1; month index 2 becomes 3 and is then
            // padded to "03", and day 7 becomes "07".
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String yearText = Integer.toString(year);
            String monthText = Integer.toString(month);
            String dayText = Integer.toString(day);
            if (monthText.length() == 1) {
                monthText = new StringBuffer().append("0").append(monthText).toString();
            }
            if (dayText.length() == 1) {
                dayText = new StringBuffer().append("0").append(dayText).toString();
            }
            expDate = new StringBuffer().append(yearText).append("-").append(monthText).append("-")
                    .append(dayText).toString();
        }
        return expDate;
    }

    private int loadProperties(String file, String prod, Properties p) {
        int status = 0;
        // A null path, or the text "null" in any case, means the file is searched for by product
        // name.
        if (file == null || file.equalsIgnoreCase("null")) {
            try {
                File found = findLicenseFile(prod);
                // An unrecognized product or no existing candidate file gives null and status 1.
                if (found == null) {
                    return 1;
                }
                // Records the located path so a later rewrite goes to the same file.
                licenseFile = found.toString();
                p.load(NetworkHost.openInputStream(found));
                return status;
            } catch (IOException e) {
                return 1;
            }
        }
        try {
            p.load(NetworkHost.openInputStream(new File(file)));
            return status;
        } catch (IOException e) {
            return 1;
        }
    }

    // Looks in the working directory first, then in the product directory.
    private File findLicenseFile(String product) throws IOException {
        File found = null;
        // Built as a separator followed by a lower-cased name, so on a Unix-like system it names a
        // directory directly under the file-system root.
        String dir = new StringBuffer().append(File.separator).append("PointBase".toLowerCase()).toString();
        // Each recognized product tries four files in order: the plain name in the working
        // directory, its _OEM variant there, then the same two names inside dir; the first that
        // exists wins, and other products find nothing.
        if (product.equalsIgnoreCase("Pointbase_Embedded")) {
            File local = new File("pbembedded.lic");
            if (NetworkHost.exists(local)) {
                found = local;
            } else {
                File localOem = new File("pbembedded_OEM.lic");
                if (NetworkHost.exists(localOem)) {
                    found = localOem;
                } else {
                    File inDir = new File(dir, "pbembedded.lic");
                    if (NetworkHost.exists(inDir)) {
                        found = inDir;
                    } else {
                        File inDirOem = new File(dir, "pbembedded_OEM.lic");
                        if (NetworkHost.exists(inDirOem)) {
                            found = inDirOem;
                        }
                    }
                }
            }
        } else if (product.equalsIgnoreCase("Pointbase_Micro")) {
            File local = new File("pbmic.lic");
            if (NetworkHost.exists(local)) {
                found = local;
            } else {
                File localOem = new File("pbmic_OEM.lic");
                if (NetworkHost.exists(localOem)) {
                    found = localOem;
                } else {
                    File inDir = new File(dir, "pbmic.lic");
                    if (NetworkHost.exists(inDir)) {
                        found = inDir;
                    } else {
                        File inDirOem = new File(dir, "pbmic_OEM.lic");
                        if (NetworkHost.exists(inDirOem)) {
                            found = inDirOem;
                        }
                    }
                }
            }
        } else if (product.equalsIgnoreCase("Pointbase_Unisync")) {
            File local = new File("pbunisync.lic");
            if (NetworkHost.exists(local)) {
                found = local;
            } else {
                File localOem = new File("pbunisync_OEM.lic");
                if (NetworkHost.exists(localOem)) {
                    found = localOem;
                } else {
                    File inDir = new File(dir, "pbunisync.lic");
                    if (NetworkHost.exists(inDir)) {
                        found = inDir;
                    } else {
                        File inDirOem = new File(dir, "pbunisync_OEM.lic");
                        if (NetworkHost.exists(inDirOem)) {
                            found = inDirOem;
                        }
                    }
                }
            }
        }
        return found;
    }

    // Concatenates all keys and values except the signature, in key order.
    private String buildSignatureText(Properties prop) {
        // Example: entries a=1, b=2 and signature=x give "a1b2"; keys named signature in any case
        // are left out.
        StringBuffer text = new StringBuffer();
        Object[] keys = sortedKeys(prop);
        for (int i = 0; i < keys.length; i++) {
            String key = (String) keys[i];
            if (!key.equalsIgnoreCase("signature")) {
                String value = prop.getProperty(key);
                text.append(key);
                text.append(value);
            }
        }
        return text.toString();
    }

    public static Object[] sortedKeys(Properties prop) {
        // Each key is inserted at its binary-search position, so the vector stays sorted after
        // every insertion; every key must be a String or the cast fails.
        Vector keys = new Vector();
        Enumeration enumeration = prop.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            keys.insertElementAt(key, findInsertionIndex(key, keys));
        }
        return keys.toArray();
    }

    // Binary search for the position that keeps the vector sorted.
    private static int findInsertionIndex(String o, Vector v) {
        // Example: inserting "d" into [a, c, e]: "d" is not greater than "e", so search; mid 1
        // ("c") is smaller, so low becomes 2; mid 2 ("e") is larger, so high becomes 1 and the
        // loop ends; the last compare was negative, so 2 is returned, giving [a, c, d, e].
        int low = 0;
        int high = v.size() - 1;
        int mid = 0;
        // An empty vector takes the key at index 0.
        if (high == -1) {
            return 0;
        }
        // Comparing with the last element first appends keys that arrive in ascending order
        // without a search.
        int compare = ((Comparable) o).compareTo(v.elementAt(high));
        if (compare > 0) {
            return high + 1;
        }
        while (low <= high) {
            mid = low + (high - low) / 2;
            compare = ((Comparable) o).compareTo(v.elementAt(mid));
            // An equal key returns the existing position, so the new key goes just before it.
            if (compare == 0) {
                return mid;
            }
            if (compare < 0) {
                high = mid - 1;
                continue;
            }
            low = mid + 1;
        }
        // When the loop ends, mid is the last element probed: a smaller key goes at its index and
        // a larger one just after it.
        return compare < 0 ? mid : mid + 1;
    }
}

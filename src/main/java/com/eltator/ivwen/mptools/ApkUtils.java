package com.eltator.ivwen.mptools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Reads the signing certificate of an archive on disk, and hands an APK file to the system
 * installer.
 */
public class ApkUtils {
    private static final Object mSync = new Object();
    private static WeakReference<byte[]> mReadBuffer;

    /**
     * MD5 hex of the first certificate's encoded bytes, as produced by getSignatureBytes.
     */
    public static String getMD5Signature(String path) {
        return EncryptUtils.toMD5HexString(getSignatureBytes(path));
    }

    private static byte[] getSignatureBytes(String path) {
        JarFile jar = null;
        byte[] buf;
        WeakReference<byte[]> readBufferRef;

        // The cached buffer is removed from the shared slot while in use, so two concurrent
        // callers never read into the same array.
        synchronized (mSync) {
            byte[] tempRead = null;
            readBufferRef = mReadBuffer;
            if (readBufferRef != null) {
                mReadBuffer = null;
                tempRead = readBufferRef.get();
            }
            if (tempRead == null) {
                // Allocated when nothing is cached or the cached array was already collected.
                tempRead = new byte[8192];
                readBufferRef = new WeakReference<>(tempRead);
            }
            buf = tempRead;
        }

        try {
            jar = new JarFile(path);
            Enumeration entries = jar.entries();
            Certificate[] certs = null;
            while (entries.hasMoreElements()) {
                JarEntry je = (JarEntry) entries.nextElement();
                if (je.isDirectory()) continue;
                // Files under META-INF hold the signature itself and carry no certificates, so
                // they are not compared.
                if (je.getName().startsWith("META-INF/")) continue;
                Certificate[] localCerts = loadCertificates(jar, je, buf);
                // Every other entry must be signed; one entry without certificates makes the whole
                // call return null.
                if (localCerts == null) {
                    System.err.println("Package has no certificates at entry "
                            + je.getName() + "; ignoring!");
                    jar.close();
                    return null;
                } else if (certs == null) {
                    certs = localCerts;
                } else {
                    for (int i = 0; i < certs.length; i++) {
                        boolean found = false;
                        for (int j = 0; j < localCerts.length; j++) {
                            if (certs[i] != null && certs[i].equals(localCerts[j])) {
                                found = true;
                                break;
                            }
                        }
                        // The sets match only when sizes are equal and each stored certificate
                        // appears among this entry's, in any order.
                        if (!found || certs.length != localCerts.length) {
                            System.err
                                    .println("Package has mismatched certificates at entry "
                                            + je.getName() + "; ignoring!");
                            jar.close();
                            return null;
                        }
                    }
                }
            }
            jar.close();
            // The buffer goes back to the slot only after a complete scan; on the early returns
            // the slot stays empty and the next call allocates.
            synchronized (mSync) {
                mReadBuffer = readBufferRef;
            }
            if (certs != null && certs.length > 0) {
                if (certs.length > 0) {
                    byte[] tmpcert;
                    // Only the first certificate counts; the caller gets its own copy of the
                    // encoded bytes.
                    tmpcert = certs[0].getEncoded();
                    tmpcert = tmpcert.clone();
                    byte[] newByte = new byte[tmpcert.length];
                    System.arraycopy(tmpcert, 0, newByte, 0, tmpcert.length);
                    return newByte;
                } else {
                    return null;
                }
            } else {
                System.err.println("Package has no certificates; ignoring!");
                return null;
            }

        } catch (CertificateEncodingException e) {
            // DO nothing
        } catch (IOException e) {
            System.err.println("Exception reading " + path + "\n" + e);
        } catch (RuntimeException e) {
            System.err.println("Exception reading " + path + "\n" + e);
            try {
                if (jar != null) jar.close();
            } catch (IOException ignored) {
            }
            return null;
        }

        // Reached after CertificateEncodingException or IOException, so every failure ends in
        // null.
        return null;
    }

    private static void writeToTextFile(String ansString) {
        BufferedWriter output = null;
        try {
            output = new BufferedWriter(new FileWriter("outagainTxt.txt"));
            output.write(ansString);
        } catch (Exception e) {
            System.err.println("Exception !");
        } finally {
            if (output != null) try {
                output.close();
            } catch (Exception e) {
                System.err.println("Exception !");
            }
        }
    }

    private static void writeToFile(Certificate[] certs) {
        FileOutputStream output = null;

        try {
            output = new FileOutputStream("outagain.txt");
            byte[] tmpcert = certs[0].getEncoded();
            tmpcert = tmpcert.clone();
            for (int j = 0; j < tmpcert.length; j++) {
                output.write(tmpcert[j]);
            }
        } catch (Exception e) {
            System.err.println("Exception !");
        } finally {
            if (output != null) try {
                output.close();
            } catch (Exception e) {
                System.err.println("Exception !");
            }
        }
    }

    /**
     * Yields "N/A" when decoding throws.
     */
    private static String bArrToString(byte[] bArr) {
        String content = "N/A";
        try {
            content = new String(bArr, "UTF-8");
        } catch (Exception e) {
            //DO nothing
        }
        return content;
    }

    /**
     * Signed decimal values joined by commas, e.g. {1, -2} gives "1,-2"; an empty array gives "".
     */
    private static String bytesToString(byte[] bArr) {
        String content = new String();
        for (int i = 0; i < bArr.length; i++) {
            content += Byte.toString(bArr[i]);
            if (i < bArr.length - 1) {
                content += ",";
            }
        }
        return content;
    }

    /**
     * Lowercase hex, two chars per byte, high nibble first, e.g. -1 (0xff) gives "ff" and 10 gives
     * "0a".
     */
    private static char[] toChars(byte[] mByteArr) {
        int offset = 0;
        char[] mCArray = new char[mByteArr.length * 2];
        for (int mBByte : mByteArr) {
            int bval = mBByte;
            // Masking drops the sign extension so a negative byte maps to 0..255.
            bval = bval & 0xff;
            int temp = bval >> 4;
            char val = (char) ((temp >= 0xa) ? (temp - 0xa + 'a') : temp + '0');
            mCArray[offset++] = val;
            temp = bval & 0xf;
            val = (char) ((temp >= 0xa) ? (temp - 0xa + 'a') : temp + '0');
            mCArray[offset++] = val;
        }
        return mCArray;
    }

    private static Certificate[] loadCertificates(JarFile jarFile,
                                                  JarEntry je, byte[] readBuffer) {
        try {

            // We must read the stream for the JarEntry to retrieve
            // its certificates.
            InputStream is = jarFile.getInputStream(je);
            @SuppressWarnings("unused") int n;
            while ((n = is.read(readBuffer, 0, readBuffer.length)) != -1) {
                // not using
            }
            is.close();
            // Null means the entry is unsigned; the caller then rejects the whole archive.
            return je != null ? je.getCertificates() : null;
        } catch (IOException e) {
            System.err.println("Exception reading " + je.getName() + " in "
                    + jarFile.getName() + ": " + e);
        }
        return null;
    }

    private static String SHA1Hash(byte[] sig) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            sha1.update(sig);
            byte[] sigHash = sha1.digest();
            return Base64.encodeToString(sigHash, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String MD5Hash(String sig) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] sigByteArr = sig.getBytes("UTF-8");
            md5.update(sigByteArr, 0, sigByteArr.length);
            return new String(toChars(md5.digest()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String MD5HashAndShift(String sig) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] sigByteArr = sig.getBytes("UTF-8");
            md5.update(sigByteArr, 0, sigByteArr.length);
            return shiftBytes(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Uppercase hex, high nibble first, e.g. 0x3C gives "3C"; a 16-byte MD5 digest becomes 32
     * characters.
     */
    private static String shiftBytes(byte[] data) {
        char[] md5res = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int idx = data[i] & 0xFF;
            md5res[2 * i] = HEX_DIGITS[idx >>> 4];
            md5res[2 * i + 1] = HEX_DIGITS[idx & 0xF];
        }
        return new String(md5res);
    }

    /**
     * 调用系统安装未知应用
     *
     * @param context
     * @param packFile
     * @param authority
     */
    public static void install(Context context, File packFile, String authority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required because context need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(context, authority, packFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(packFile);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

}

/*
 * Encrypts downloaded audio files for offline play, decrypts them back into a playable temporary
 * file, and separately encrypts short strings and URLs. encryptOffline makes a fresh AES key for
 * each Rcode and encrypts in CBC mode. It stores the Base64 key and IV through
 * OfflineDownloadStatus and writes ciphertext to a cache temp file, which copyFile copies to the
 * files directory as Rcode plus ".bts". decrypt reads that key and IV back by Rcode, and both file
 * paths first empty the cache directory through deleteTempFiles. The string helpers use ECB with
 * the fixed key from getTextCipher and return their input unchanged when encryption fails.
 */
package com.sydetix.vodafone_ghana.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils {


    /**
     * Suffix for the encrypted temp file and for the final stored name, so an Rcode of "R123" ends
     * up as "R123.bts" in the files directory.
     */
    public static final String DOWNLOAD_SONG_EXTENSION = ".bts";

    private static final String UTF_8 = "UTF-8";


    private static final String IV = "Vodafone";
    private static IvParameterSpec gloIV = null;
    /**
     * Bits passed to KeyGenerator.init, so every key stored per Rcode is 16 bytes before Base64
     * encoding.
     */
    private static int keySize = 128;

    /**
     * Shared by encryptOffline and decrypt; both sides must use the same mode and padding or the
     * stored IV and key cannot restore the file.
     */
    private static String transformation = "AES/CBC/PKCS5Padding";
    private static String algorithm = "AES";
    /**
     * Static and replaced on every encryptOffline call, so it only holds the key of the most
     * recent encryption.
     */
    public static Key key = null;
    private static Cipher cipher = null;
    private static SecureRandom random = new SecureRandom();

    private SecretKey s_KEY;

    private static final String AES = "AES";
    private static final String AES_ECB_PKCS5PADDING = "AES/ECB/PKCS5PADDING";

    private static IvParameterSpec generateIV() {
        byte seed[] = random.generateSeed(16);
        random.setSeed(seed);
        byte byteIV[] = new byte[16];
        random.nextBytes(byteIV);
        gloIV = new IvParameterSpec(byteIV);
        return gloIV;
    }

    public static void generateGloKey() throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance(algorithm);
        generator.init(keySize); // The AES key size in number of bits
        SecretKey secKey = generator.generateKey();
        key = secKey;
    }

    /**
     * The key bytes are the IV constant followed by its first four characters; plain "AES" leaves
     * mode and padding to the provider default, and the method returns null if initialisation
     * throws.
     */
    public static Cipher getCipher(int Mode) {
        String temp = IV.concat(IV.substring(0, 4));
        Key secretKey = new SecretKeySpec(temp.getBytes(), AES);
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(AES);
            cipher.init(Mode, secretKey);
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return cipher;
    }

    /**
     * Encrypts the file with a newly generated key, stores the key and IV for the rcode
     * and copies the result into the app's files directory.
     */
    public static void encryptOffline(String filetoencrypt, Context context,
                                      String Rcode) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {

        // fileName is only logged and plays no part in naming the output.
        String fileName = filetoencrypt.substring(filetoencrypt.lastIndexOf("/") + 1);
        Log.e("File Path", filetoencrypt + "");
        Log.e("File name", fileName + "");
        Log.e("Song name", Rcode + "");
        // deleteTempFiles returns true only when the cache directory itself was deleted; otherwise
        // nothing is encrypted and the method returns without error.
        if (deleteTempFiles(context.getCacheDir())) {
            File tempFile;
            // createTempFile inserts generated characters between prefix and suffix and throws
            // IllegalArgumentException if Rcode is shorter than three characters.
            tempFile = File.createTempFile(Rcode, DOWNLOAD_SONG_EXTENSION, context.getCacheDir());
            InputStream is = new FileInputStream(filetoencrypt);
            OutputStream outs = new FileOutputStream(tempFile);

            generateGloKey();
            cipher = Cipher.getInstance(transformation);
            // No IV is supplied, so in CBC mode the provider generates a random one, which getIV
            // reads back on the next step and which must be saved for decryption.
            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] iv = cipher.getIV();


            String encoded_key = Base64.encodeToString(key.getEncoded(),
                    Base64.DEFAULT);

            // IV and key are saved for the Rcode before any data is written; encrypting the same
            // Rcode again overwrites both, making older ciphertext for it unreadable.
            OfflineDownloadStatus.updateSecretKeyIV(context, Base64.encodeToString(iv, Base64.DEFAULT), Rcode);
            OfflineDownloadStatus.updateSecretKeyDataOffline(context, encoded_key, Rcode);

            CipherOutputStream os = new CipherOutputStream(outs, cipher);
            byte[] buffer = new byte[64];
            int numread = 0;
            while ((numread = is.read(buffer)) != -1) {
                os.write(buffer, 0, numread);
            }
            os.flush();
            // Closing the CipherOutputStream runs the final block with PKCS5 padding, so the
            // output is rounded up to the next multiple of 16 bytes, for example 100 bytes become
            // 112 and 96 become 112; copying before this close would lose the tail.
            os.close();
            is.close();
            copyFile(tempFile, filetoencrypt, context, Rcode);
        }
    }

    /**
     * Copies the temp file in 128-byte chunks to the files directory under fname plus ".bts"; the
     * nested finally blocks close both streams even when a read or write throws.
     */
    private static void copyFile(File tempFile, String to, Context context, String fname) throws IOException {
        byte[] buffer = new byte[128];
        int numOfBytesRead;
        fname = fname + DOWNLOAD_SONG_EXTENSION;
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + fname);
        InputStream is = new FileInputStream(tempFile);
        try {
            OutputStream os = new FileOutputStream(file);
            try {
                while ((numOfBytesRead = is.read(buffer)) != -1) {
                    os.write(buffer, 0, numOfBytesRead);
                }
                os.flush();
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
        tempFile.delete();
        // The temp file is removed and the cache directory cleared once the copy has succeeded.
        deleteTempFiles(context.getCacheDir());
    }


    /**
     * Copies the file's bytes into a "Vodafone Music" folder under external storage, keeping the
     * file name and creating the folder if needed.
     */
    public static void moveFile(File Jfile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;
        File Paths = new File(Environment.getExternalStorageDirectory() + "/Vodafone Music");
        if (!Paths.exists()) {
            Paths.mkdirs();
        }

        File destFile = new File(Paths, Jfile.getName());

        try {
            destination = new FileOutputStream(destFile).getChannel();
            source = new FileInputStream(Jfile).getChannel();
            long count = 0;
            long size = source.size();
            // Transfers from position 0 for the whole source size in a single call.
            source.transferTo(count, size, destination);
            source.close();
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }


    /***
     * Decrypts the file with the key stored for the rcode into a temporary file in the cache directory.
     *
     * @return the path of the decrypted file, or an empty string if no key is stored
     */
    public static String decrypt(Context context, String filetoDecrypt, String Artist, String Rcode) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {

        File plainTempFile = null;
        if (deleteTempFiles(context.getCacheDir())) {
            // Same cache gate as encryption; the temp name uses Artist as prefix, which must be at
            // least three characters, and an ".mp3" suffix.
            plainTempFile = File.createTempFile(Artist, ".mp3", context.getCacheDir());

            String key = OfflineDownloadStatus.secretKeybyRcode(context, Rcode);
            // The stored value "-" marks an Rcode with no key; the method returns before
            // decrypting, leaving the new empty temp file in the cache until the next clear.
            if (key.equalsIgnoreCase("-")) {
                return "";
            }

            byte[] secretKey = Base64.decode(key, Base64.DEFAULT);

            SecretKeySpec skeySpec = new SecretKeySpec(secretKey, "AES");
            Cipher d = Cipher.getInstance(transformation);
            // The IV is read separately by Rcode and must be the one saved by encryptOffline, or
            // CBC decryption garbles the start of the output.
            d.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(Base64.decode(OfflineDownloadStatus.secretKeyIVbyRcode(context, Rcode), Base64.DEFAULT)));

            InputStream is = new FileInputStream(filetoDecrypt);
            OutputStream outs = new FileOutputStream(plainTempFile);

            // CipherInputStream decrypts while reading and strips the padding at the end, so the
            // output has the original file length.
            CipherInputStream in = new CipherInputStream(is, d);
            byte[] buffer = new byte[256];
            int numRead = 0;
            while ((numRead = in.read(buffer)) != -1) {
                outs.write(buffer, 0, numRead);
            }
            outs.flush();
            outs.close();
            in.close();
        }

        return plainTempFile.getAbsolutePath();
    }

    /**
     * Deletes files and subdirectories recursively and then the directory itself, for example a
     * cache holding file a and folder b with c deletes a, then c, then b, then the cache folder.
     */
    private static boolean deleteTempFiles(File file) {
        File[] tempFiles;
        if (file.isDirectory()) {
            tempFiles = file.listFiles();
            if (tempFiles != null) {
                for (File tempFile : tempFiles) {
                    if (tempFile.isDirectory()) {
                        deleteTempFiles(tempFile);
                    } else {
                        tempFile.delete();
                    }
                }
            }
        }
        // The result reflects only the deletion of the given directory, not of its contents.
        return file.delete();
    }

    /**
     * Encrypts the UTF-8 bytes with the ECB cipher and returns them as single-line Base64; empty
     * or null input, or a padding or block-size error, returns the input unchanged.
     */
    private static String getEncryptedString(String input) {
        String result = input;
        if (!TextUtils.isEmpty(input)) {
            try {
                Cipher encryptCipher = getTextCipher(Cipher.ENCRYPT_MODE);
                byte[] encryptedBytes = encryptCipher.doFinal(input.getBytes(UTF_8));
                result = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Wraps the ciphertext in a second Base64 layer and then URL-encodes it, so the result can sit
     * in a query string.
     */
    public static String getEncryptedUrl(String url) {
        String result = url;
        try {
            String encryptedString = getEncryptedString(url);
            encryptedString = Base64.encodeToString(encryptedString.getBytes(), Base64.NO_WRAP);
            result = URLEncoder.encode(encryptedString, UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * URL-decodes the input and hands it straight to getDecryptedString, returning the input
     * unchanged if the charset is unsupported.
     */
    public static String getDecryptedUrl(String encryptedUrl) {
        String result = encryptedUrl;
        try {
            String decodedUrl = URLDecoder.decode(encryptedUrl, UTF_8);
            result = getDecryptedString(decodedUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes single-line Base64 and decrypts it with the ECB cipher; empty input or a padding or
     * block-size error returns the input, while malformed Base64 throws IllegalArgumentException
     * to the caller.
     */
    public static String getDecryptedString(String encrypted) {
        String result = encrypted;
        if (!TextUtils.isEmpty(encrypted)) {
            try {
                Cipher decryptCipher = getTextCipher(Cipher.DECRYPT_MODE);
                byte[] encryptedBytes = Base64.decode(encrypted, Base64.NO_WRAP);
                byte[] decryptedBytes = decryptCipher.doFinal(encryptedBytes);
                // Builds the string with the platform default charset, which on Android is UTF-8,
                // matching the encoding used by getEncryptedString.
                result = new String(decryptedBytes);
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds an ECB cipher whose key is the raw bytes of the constant below; the Lint warning
     * about ECB from Cipher.getInstance is suppressed, and the method returns null if
     * initialisation throws.
     */
    @SuppressLint("GetInstance")
    private static Cipher getTextCipher(int Mode) {
        String temp1 = "REPLACE_WITH_KEY";
        Key secretKey = new SecretKeySpec(temp1.getBytes(), AES);
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(AES_ECB_PKCS5PADDING);
            cipher.init(Mode, secretKey);
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return cipher;
    }
}

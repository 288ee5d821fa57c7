/*
 * Reads a whole asset into a byte array and lists asset folders, turning every IOException into a
 * logged null result. readAsset uses available() as a size guess and reads that many bytes in one
 * call. It then appends whatever the stream still holds, trims a short read, or, when the guess is
 * zero, falls back to readPerByte. closeStream is the shared close step, and it logs rather than
 * throws if close fails.
 */
package game.klebendev.one.swipe.line.storage;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * Clase encargada de leer un archivo completo desde assets.
 */
public class AssetReader {

    public static byte[] readAsset(Context context, String filepath) {
        return readAsset(context.getAssets(), filepath);
    }

    /**
     * Returns null when the asset cannot be opened or any read fails; an empty asset comes back as
     * a zero-length array through readPerByte.
     */
    public static byte[] readAsset(AssetManager assetManager, String filepath) {
        InputStream is = null;
        try {
            is = assetManager.open(filepath);
            if (is != null) {
                try {
                    byte[] bytes;

                    // available() is only an estimate of the bytes readable without blocking, so
                    // it sizes the first buffer but is not trusted as the full length.
                    int size = is.available();
                    int nbytes;

                    if (size != 0) {
                        bytes = new byte[size];
                        try {
                            nbytes = is.read(bytes);
                        } catch (IOException e) {
                            Log.e("error", "AsstesFileReader.read (stream.read size!=0): " + filepath);
                            e.printStackTrace();
                            closeStream(is, filepath);
                            return null;
                        }

                        // A full buffer may still leave data behind, so one more byte is probed.
                        // For example, available() says 8 for a 10-byte asset: the first read
                        // fills 8, the probe and the loop collect 2 more, and a 10-byte array is
                        // returned.
                        if (nbytes == size) {
                            try {
                                int b = is.read();

                                if (b != -1) { //найден дополнительный байт
                                    final List<Byte> added = new LinkedList<>();

                                    while (b != -1) {
                                        added.add((byte) b);

                                        b = is.read();
                                    }

                                    final byte[] tmp = new byte[bytes.length + added.size()];
                                    System.arraycopy(bytes, 0, tmp, 0, bytes.length);
                                    int index = 0;
                                    for (Byte byte_ : added) {
                                        tmp[bytes.length + index] = byte_;
                                        ++index;
                                    }

                                    bytes = tmp;

                                }

                                closeStream(is, filepath);
                                return bytes;
                            } catch (IOException e) {
                                Log.e("error", "AsstesFileReader.read (stream.read size!=0 nbtyes == size): " + filepath);
                                e.printStackTrace();
                                closeStream(is, filepath);
                                return null;
                            }
                        } else if (nbytes == -1) {
                            closeStream(is, filepath);
                            return null;
                        } else {
                            byte[] realBytes = new byte[nbytes];
                            System.arraycopy(bytes, 0, realBytes, 0, realBytes.length);
                            closeStream(is, filepath);
                            return realBytes;
                        }

                    } else { //stream.avaiable == 0
                        Log.e("error", "AsstesFileReader.read (stream size == 0): " + filepath);
                        // readPerByte closes the stream on both success and failure.
                        return readPerByte(is, filepath);
                    }
                } catch (IOException e) {
                    Log.e("error", "AsstesFileReader.read (stream.available): " + filepath);
                    e.printStackTrace();
                    closeStream(is, filepath);
                    return null;
                }

            } else {
                Log.e("error", "AsstesFileReader.read (stream == null): " + filepath);
                return null;
            }
        } catch (IOException e) {
            Log.e("error", "AsstesFileReader.read (assetManager.open): " + filepath);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * errorIntent is only the log tag and defaults to "error" when null; a failed listing returns
     * null, so callers must check before using the length.
     */
    public static String[] listAssets(Context context, String folder, String errorIntent) {
        String[] files;
        if (errorIntent == null) {
            errorIntent = "error";
        }
        try {
            files = context.getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(errorIntent, "AssetsFileReader readFiles");
            files = null;
        }
        return files;
    }

    private static void closeStream(InputStream is, String filepath) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                Log.e("error", "AsstesFileReader.cerrarStream: " + filepath);
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects bytes one at a time into a list until the end of the stream, then copies them into
     * an array of exactly that size.
     */
    private static byte[] readPerByte(InputStream stream, String filepath) {
        final List<Byte> list = new LinkedList<>();

        try {
            int bi = stream.read();
            while (bi != -1) {
                list.add((byte) bi);
                bi = stream.read();
            }

            closeStream(stream, filepath);

            final byte[] byteArray = new byte[list.size()];
            int index = 0;
            for (byte b : list) {
                byteArray[index] = b;
                ++index;
            }

            return byteArray;
        } catch (IOException e) {
            Log.e("error", "AsstesFileReader.readPerByte: " + filepath);
            e.printStackTrace();
            closeStream(stream, filepath);
            return null;
        }
    }
}

package game.klebendev.one.swipe.line.storage;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

/**
 * Level file manager.
 * Creates paths to levels and a Java representation of the resolved file.
 */
public class LevelFiles {

    //"nivel_xxx"
    public static int parseLevelNumber(String levelFileName) {
        // Expects "nivel_" followed by digits, so "nivel_007" gives 7. A shorter name or
        // non-digits throw.
        String levelNum = levelFileName.substring("nivel_".length());
        return Integer.parseInt(levelNum);
    }

    public static String levelPath(int levelFolder) {
        StringBuilder strNum = new StringBuilder(String.valueOf(levelFolder));
        // Pads to at least three digits: 7 gives "niveles/serie_007", while 1234 stays
        // "serie_1234".
        while (strNum.length() < 3) {
            strNum.insert(0, "0");
        }

        return "niveles/serie_" + strNum;
    }

    private static String solvedPath(Context context, int levelFolder) {
        StringBuilder strNum = new StringBuilder(String.valueOf(levelFolder));
        while (strNum.length() < 3) {
            strNum.insert(0, "0");
        }
        // Uses the same padding as levelPath, placed under the app's internal files directory.
        return context.getFilesDir() + "/resueltos/serie_" + strNum;
    }

    //levelFolder: e.g., 1 for serie_001
    //levelCount: number of levels in the folder
    public static boolean[] loadSolved(Context context, int levelFolder, int levelCount) {
        // Stores one byte per level, where nonzero means solved. A missing file is created filled
        // with levelCount zero bytes.
        final File file = new File(solvedPath(context, levelFolder));
        byte[] bytes;

        if (file.exists()) {
            bytes = FileManager.read(file);
            FileManager.write(file, bytes);
        } else {
            bytes = new byte[levelCount];
            Arrays.fill(bytes, (byte) 0);
            FileManager.write(file, bytes);
        }

        final boolean[] solved = new boolean[levelCount];
        for (int i = 0; i < levelCount; ++i) {
            // Levels past the end of a short file count as unsolved. Extra bytes in a longer file
            // are ignored.
            solved[i] = i < bytes.length && bytes[i] != 0;
        }

        return solved;
    }

    /**
     * Sets the byte at levelNumber - 1, levelNumber being the 1-based position of the level being
     * marked. For example, 3 sets bytes[2].
     */
    public static void markSolved(Context context, int levelFolder, int levelNumber) {
        final File file = new File(solvedPath(context, levelFolder));
        byte[] bytes;
        if (file.exists()) {
            byte[] prev = FileManager.read(file);

            // Grows the array so that index levelNumber - 1 exists. New slots start at zero.
            if (prev.length < levelNumber) {
                bytes = new byte[levelNumber];
                System.arraycopy(prev, 0, bytes, 0, prev.length);
                Arrays.fill(bytes, prev.length, levelNumber - 1, (byte) 0);
            } else {
                bytes = prev;
            }
        } else {
            // Without a file, the size comes from the number of entries in the level's asset
            // folder.
            String[] levels = AssetReader.listAssets(context, levelPath(levelFolder), "ERROR");
            bytes = new byte[levels.length];
            Arrays.fill(bytes, (byte) 0);
        }

        bytes[levelNumber - 1] = (byte) 1;

        FileManager.write(file, bytes);
    }
}

/*
 * Tests how LevelFiles keeps series 1's solved marks in resueltos/serie_001 under the files dir,
 * one byte per level, read back raw through FileManager.
 */
package game.klebendev.one.swipe.line.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import game.klebendev.one.swipe.line.App;

@RunWith(RobolectricTestRunner.class)
public class LevelFilesTest {
    @Test
    public void solvedLevelsAreStoredOneBytePerLevel() {
        File file = new File(App.context().getFilesDir(), "resueltos/serie_001");

        // With no file yet, marking sizes it by the level files in assets.
        LevelFiles.markSolved(App.context(), 1, 3);
        // Level 3 lands at index 2, so levels count from 1; there are six bytes, one per level
        // file of serie_001 in assets.
        assertArrayEquals(new byte[] {0, 0, 1, 0, 0, 0}, FileManager.read(file));
        assertArrayEquals(new boolean[] {false, false, true, false, false, false},
                LevelFiles.loadSolved(App.context(), 1, 6));

        // A shorter file counts the missing levels unsolved, and marking grows it.
        assertTrue(FileManager.write(file, new byte[] {1, 0}));
        assertArrayEquals(new boolean[] {true, false, false, false, false, false},
                LevelFiles.loadSolved(App.context(), 1, 6));
        // Marking level 5 grows the two-byte file to exactly five bytes, not to all six levels.
        LevelFiles.markSolved(App.context(), 1, 5);
        assertArrayEquals(new byte[] {1, 0, 0, 0, 1}, FileManager.read(file));
    }
}

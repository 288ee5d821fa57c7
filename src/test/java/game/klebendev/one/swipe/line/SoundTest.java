/*
 * Checks which sounds play and how the sound bank manages its pool. Clicks play the click sound at
 * half volume, and a level's strokes play the line, error and completion sounds at the right
 * steps. The bank counts acquires and releases: the pool is released only when the count reaches
 * zero, never goes below zero, and is built new on the next acquire, with sounds loaded earlier
 * still playing into the new pool.
 */
package game.klebendev.one.swipe.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import game.klebendev.one.swipe.line.activities.MainActivity;
import game.klebendev.one.swipe.line.activities.Select_Level_Activity;
import game.klebendev.one.swipe.line.sound.SoundBank;
import game.klebendev.one.swipe.line.sound.SoundPlayer;
import game.klebendev.one.swipe.line.views.TableroView.TableroView;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    @Test
    public void clicksPlayAtHalfVolumeAndGameEventsPlayTheirOwnSounds() throws Exception {
        MainActivity main = App.mainScreen();
        // Clears plays from reaching the main screen, so the help click is the first playback.
        App.soundPool().clearPlayed();
        main.findViewById(R.id.btn_help).performClick();
        ShadowSoundPool.Playback click = App.soundPool().getResourcePlaybacks(R.raw.main_click).get(0);
        // Compared exactly, with a delta of 0.
        assertEquals(0.5f, click.leftVolume, 0f);

        // Level 1 is a triangle 0 - 1 - 2.
        main.findViewById(R.id.btn_play).performClick();
        TableroView board = App.play(App.follow(main, Select_Level_Activity.class), 1);
        // One shadow, read after the game screen opens, is used for every check below.
        ShadowSoundPool pool = App.soundPool();
        App.touch(board, MotionEvent.ACTION_DOWN, 0);
        App.touch(board, MotionEvent.ACTION_MOVE, 1);
        // Drawing 0 to 1 plays the line sound and no error.
        assertTrue(pool.wasResourcePlayed(R.raw.line_draw));
        assertFalse(pool.wasResourcePlayed(R.raw.error));
        App.touch(board, MotionEvent.ACTION_MOVE, 0);
        // Going back to 0 over the line just used plays the error sound.
        assertTrue(pool.wasResourcePlayed(R.raw.error));
        App.touch(board, MotionEvent.ACTION_MOVE, 2);
        assertFalse(pool.wasResourcePlayed(R.raw.level_complete));
        App.touch(board, MotionEvent.ACTION_MOVE, 0);
        // The completion sound plays only when the last line, 2 to 0, is drawn, not at 0 to 2
        // before it.
        assertTrue(pool.wasResourcePlayed(R.raw.level_complete));
    }

    @Test
    public void bankReleasesItsPoolAtZeroAndReloadsOnTheNextAcquire() throws Exception {
        SoundBank bank = new SoundBank(2);
        // Loaded before any acquire; the later play into the second pool shows that loaded sounds
        // carry over to each new pool.
        SoundPlayer.Sound sound = bank.load(App.context(), R.raw.line_draw);
        bank.acquire();
        SoundPool first = App.poolOf(bank);
        bank.acquire();
        bank.release();
        bank.acquire();
        // The count went 1, 2, 1, 2 and never reached zero, so the pool is the same one.
        assertSame(first, App.poolOf(bank));

        // The count goes 2, 1, 0, and the pool is let go at zero.
        bank.release();
        bank.release();
        // An extra release doesn't count below zero: one acquire brings the pool back.
        bank.release();
        // Back to 1 after the extra release: a new pool.
        bank.acquire();
        SoundPool second = App.poolOf(bank);
        assertNotSame(first, second);
        sound.play();
        assertTrue(shadowOf(second).wasResourcePlayed(R.raw.line_draw));
        bank.release();
        bank.acquire();
        // Another trip through zero, 1 to 0 to 1, again gives a new pool.
        assertNotSame(second, App.poolOf(bank));
    }
}

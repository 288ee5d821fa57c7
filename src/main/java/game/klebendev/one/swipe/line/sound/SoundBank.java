/*
 * Keeps a SoundPlayer together with a record of every sound loaded through it, so the pool can be
 * torn down and rebuilt without losing sounds. load() goes through the player and remembers the
 * context and resource id. acquire() and release() keep a use count, and the first acquire() while
 * the count is zero rebuilds the pool and reloads every recorded sound into the same Sound
 * objects.
 */
package game.klebendev.one.swipe.line.sound;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import game.klebendev.one.swipe.line.sound.SoundPlayer.Sound;

public class SoundBank {

    private SoundPlayer player;
    private List<SoundEntry> entries;
    /**
     * Number of outstanding acquire() calls; release() never leaves it below zero.
     */
    private int acquireCount;

    public SoundBank(int maxStreams) {
        if (player != null) {
            player.release();
        }
        player = new SoundPlayer(maxStreams);
        entries = new LinkedList<>();
        acquireCount = 0;
    }

    private void reloadSounds() {
        for (SoundEntry entry : entries) {
            // Reloading into the existing Sound updates its id in place, so callers already
            // holding it keep working.
            entry.sound.load(entry.context, entry.resId);
        }
    }

    public Sound load(Context context, int resId) {
        final Sound sound = player.loadSound(context, resId);
        entries.add(new SoundEntry(sound, context, resId));
        return sound;
    }

    public SoundPlayer getSoundPlayer() {
        return player;
    }

    //Reference counted: the pool is released when the count drops to zero
    //and recreated (with sounds reloaded) by the next acquire()
    public void release() {
        --acquireCount;
        if (acquireCount <= 0) {
            acquireCount = 0;
        }

        if (acquireCount == 0) {
            player.release();
        }
    }

    public void acquire() {
        if (acquireCount == 0) {
            player.recreatePool();
            reloadSounds();
        }

        ++acquireCount;
    }

    private class SoundEntry {
        private Sound sound;
        private Context context;
        private int resId;

        private SoundEntry(Sound sound, Context context, int resId) {
            this.sound = sound;
            this.context = context;
            this.resId = resId;
        }
    }
}

/*
 * Wraps a SoundPool with a player-wide volume and mute flag, and hands out Sound handles that play
 * through it. Below Lollipop the pool is built with the legacy stream-type arguments; from
 * Lollipop on it is built with AudioAttributes. The construction settings are kept so
 * recreatePool() can rebuild an identical pool after release(). Each Sound holds its owner and the
 * id from the current pool, so after a rebuild it must be loaded again before it plays.
 */
package game.klebendev.one.swipe.line.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

@SuppressWarnings("deprecation")
public class SoundPlayer {

    private SoundPool pool;
    private int maxStreams;
    private int streamType;
    private int usage;
    private int contentType;
    private boolean muted;
    /**
     * Master volume, multiplied into each Sound's per-side volume at play time; the constructor
     * sets it to 1.
     */
    private float volume;

    public SoundPlayer(int maxStreams) {
        this(maxStreams, AudioManager.STREAM_MUSIC, AudioAttributes.USAGE_GAME, AudioAttributes.CONTENT_TYPE_SONIFICATION);
    }

    public SoundPlayer(int maxStreams, int streamType, int usage, int contentType) {
        createPool(maxStreams, streamType, usage, contentType);

        muted = false;
        volume = 1;
        this.maxStreams = maxStreams;
        this.streamType = streamType;
        this.usage = usage;
        this.contentType = contentType;
    }

    private void createPool(int maxStreams, int streamType, int usage, int contentType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            pool = new SoundPool(maxStreams, streamType, 0);
        } else {
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setUsage(usage);
            attrBuilder.setContentType(contentType);
            AudioAttributes attributes = attrBuilder.build();
            SoundPool.Builder poolBuilder = new SoundPool.Builder();
            poolBuilder.setMaxStreams(maxStreams);
            poolBuilder.setAudioAttributes(attributes);
            pool = poolBuilder.build();
        }
    }

    /**
     * SoundPool loads asynchronously, so a returned Sound may not be ready to play at once.
     */
    public Sound loadSound(Context context, int resId) {
        if (pool != null) {
            final Sound sound = new Sound(this);
            final int soundId = sound.load(context, resId);
            if (soundId != -1) {
                return sound;
            }
        }
        return null;
    }

    public void release() {
        if (pool != null) {
            pool.release();
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setMuted(boolean muted) {
        boolean wasMuted = this.muted;
        this.muted = muted;

        // Muting pauses the pool and also makes play calls return 0 until unmuted. autoResume runs
        // only on a muted-to-unmuted change.
        if (this.muted) {
            pool.autoPause();
        } else {
            if (wasMuted) {
                pool.autoResume();
            }
        }
    }

    /**
     * Releases the old pool and rebuilds with the settings given at construction. Sounds from the
     * old pool must be loaded again with Sound.load.
     */
    public void recreatePool() {
        release();
        createPool(maxStreams, streamType, usage, contentType);
    }

    public boolean isMuted() {
        return muted;
    }

    public static class Sound {

        private SoundPlayer owner;
        private int soundId;
        private float volume;
        private int loop;
        private int priority;
        private float rate;

        private Sound(SoundPlayer owner) {
            this.owner = owner;
            volume = 1;
            // SoundPool counts loop as extra repeats, so the default of 1 plays the clip twice; 0
            // plays once and -1 repeats until stopped.
            loop = 1;
            priority = 0;
            rate = 1;
        }

        public int play() {
            return playWithOptions(volume, volume, loop, priority, rate);
        }

        public int playWithOptions(float leftVolume, float rightVolume, int loop, int priority, float rate) {
            if (owner != null && !owner.muted) {
                // Both sides are scaled by the player volume: an owner volume of 0.5 and a left
                // volume of 0.8 give 0.4. The result is SoundPool's stream id, with 0 meaning
                // nothing started.
                return owner.pool.play(soundId, owner.volume * leftVolume, owner.volume * rightVolume, loop, priority, rate);
            }
            return 0;
        }

        protected int load(Context context, int resId) {
            // The id is overwritten on each call, which is how a reload after recreatePool makes
            // this Sound playable again.
            soundId = owner.pool.load(context, resId, 1);
            return soundId;
        }
    }
}

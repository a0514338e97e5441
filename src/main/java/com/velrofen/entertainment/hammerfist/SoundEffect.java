/*
 * Wraps a SoundPool on the music stream. Sounds are loaded by raw resource id and mapped to pool
 * sound ids, then played once or looped. Looping stream ids are kept per resource so that stop can
 * silence them. A sound must be added before play or playLoop, and release ends the pool.
 */
package com.velrofen.entertainment.hammerfist;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.HashMap;

/**
 * Soundeffect class for sound effects playing
 */
public class SoundEffect {
    private SoundPool soundPool;
    /**
     * Maps a raw resource id to its SoundPool sound id; filled by addSound and addLoopSound.
     */
    private HashMap<Integer, Integer> soundPoolMap;
    /**
     * Maps a raw resource id to the stream id of its latest playLoop, or 0 before it loops.
     */
    private SparseIntArray loopStreamMap = new SparseIntArray();
    /**
     * Music stream volume read once at construction and used as both channel volumes for loops.
     */
    private int volume;
    protected Context context;
    /**
     * Stream id of the latest one-shot play.
     */
    int streamID;
    public boolean released = false;
    
	protected SoundEffect(int maxstreams, Context context) {
		this.context = context;
        // Allows 20 streams beyond the requested count.
        soundPool = new SoundPool(maxstreams + 20 , AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<Integer, Integer>();       
        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        volume = mgr.getStreamVolume( AudioManager.STREAM_MUSIC );
	}
	
	/*
	 * load a sound
	 */
	public void addSound(int index) {
                   int soundid = soundPool.load( context, index, 1);
                   soundPoolMap.put( index, soundid);                 
                   soundPool.setLoop(soundid, 1);
	}
	
	/*
	 * load a loop sound
	 */
	public void addLoopSound(int index) {
		int soundid = soundPool.load( context, index, 1);
		soundPoolMap.put( index, soundid);                 
		soundPool.setLoop(soundid, -1);
	}
	
	/*
	 * play sound once only
	 */
	public void play(int index) {
        // Unboxing throws NullPointerException if this index was never added.
        int soundid = soundPoolMap.get(index);
        soundPool.setLoop(soundid, 0);
        // Plays at full volume with priority 1, no repeat and normal rate.
        streamID = soundPool.play(soundid, 1.0f, 1.0f, 1, 0, 1.0f);   
	}
	
	/*
	 * play loop sound
	 */
	public void playLoop(int index) {
        int soundid = soundPoolMap.get(index);
        soundPool.setLoop(soundid, -1);
        // A loop of -1 repeats until stopped; the new stream id replaces any earlier one for this
        // resource, so stop reaches only the latest.
        loopStreamMap.put(index, soundPool.play(soundid, volume, volume, 1, -1, 1.0f));
	}
	
	public void stop(int index) {
		// Gives 0 for a resource that has never been looped.
		int streamid = loopStreamMap.get(index);
		soundPool.setLoop(streamid, 0);
		// Ends the looping and mutes the stream rather than stopping it.
		soundPool.setVolume(streamid, 0f, 0f);
	}
	
	public void release() {
		// The pool cannot be used after this; callers can check the released flag first.
		released = true;
		soundPool.release();
	}
	
	
	public void setVolume(int streamID, float leftvol, float rightvol) {
		soundPool.setVolume(streamID, leftvol, rightvol);
	}
}

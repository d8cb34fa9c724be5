/*
 * Plays short feedback sounds for door opening and shake results through one shared SoundPool.
 * getInstance lazily creates a single instance. addSound must run before any play call, because it
 * stores the context, creates the pool and starts loading the three sounds, keyed 0, 1 and 2.
 * release frees the pool.
 */
package com.fentato.zexinlejia.shake;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.HashMap;

public class NeedForSound {
    private SoundPool sndPool=null;
    private HashMap<Integer, Integer> soundPoolMap=null;
    private Context mContext;


    private static NeedForSound needForSound;
    public static NeedForSound getInstance() {
        if (needForSound==null)needForSound=new NeedForSound();

        return needForSound;
    }
    public void addSound(final Context context) {
        mContext=context;
        soundPoolMap = new HashMap<Integer, Integer>();
        // At most three streams play at once on the system audio stream, and the last argument is
        // the sample-rate quality.
        sndPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 5);
        // Loading runs on a background thread, so a play call made before it finishes can find no
        // id in the map. Unboxing that null throws NullPointerException, which the play methods
        // catch and ignore.
        new Thread(){
            @Override
            public void run() {
                try{
                    soundPoolMap.put(0, sndPool.load(context, R.raw.open_door_success, 1));
                    soundPoolMap.put(1, sndPool.load(context, R.raw.open_door_fail, 1));
                    soundPoolMap.put(2, sndPool.load(context, R.raw.shake_nomatch, 1));
                }catch (NullPointerException e){
                }

            }
        }.start();

    }


    public void playStartSound() {
        // The sound plays only when the audio_yes_no preference is true, at full volume on both
        // channels, with no loop and at normal rate.
        if (SPrefUtils.getBoolean(mContext,"audio_yes_no")) {
            try{
                sndPool.play(soundPoolMap.get(0), 1, 1, 1, 0, 1f);
            }catch (NullPointerException | IndexOutOfBoundsException e){
            }


        }

    }


    public void playEndSound() {
        if (SPrefUtils.getBoolean(mContext,"audio_yes_no")) {
            try{
                sndPool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1f);
            }catch (NullPointerException | IndexOutOfBoundsException e){
            }


        }
    }


    public void playcloseSound() {
        try{
            // autoPause pauses every active stream of the pool, not one particular sound.
            sndPool.autoPause();
        }catch (NullPointerException | IndexOutOfBoundsException e){
        }

    }

    /**
     * 播放摇一摇未匹配的提示音
     */
    public void playNothingSound() {
        // Unlike the start and end sounds, this sound ignores the audio_yes_no preference.
        try{
            sndPool.play(soundPoolMap.get(2), 1, 1, 0, 0, 1f);
        }catch (NullPointerException | IndexOutOfBoundsException e){
        }

    }


    public void release() {
        if (null != sndPool) sndPool.release();
    }


}

/*
 * Stand-in for GSYVideoPlayer's exo2 player manager (not served here): keeps the seek parameters
 * that the app sets.
 */
package tv.danmaku.ijk.media.exo2;

import com.google.android.exoplayer2.SeekParameters;

public class Exo2PlayerManager {
    private SeekParameters seekParameters;

    /**
     * Only stored; GSYVideoPlayer's manager passes it to its player.
     */
    public void setSeekParameter(SeekParameters seekParameters) {
        this.seekParameters = seekParameters;
    }
}

/*
 * Playback callbacks; PipController's receiver calls only startVideoPlayer and pauseVideoPlayer.
 */
package player.pip;

public interface PlaybackListener
{
    void onPause();

    void onResume();

    void onRestart();

    void startVideoPlayer();

    void pauseVideoPlayer();
}

/*
 * Combines the playback setup API with the controller's playback-control API.
 */
package ucux.mdl.media.player

interface MediaPlayerView : MediaPlayer,
        MediaController.MediaPlayerControl

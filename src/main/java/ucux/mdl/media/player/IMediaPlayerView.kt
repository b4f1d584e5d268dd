/*
 * Joins source setting and playback control into one player view contract.
 */
package ucux.mdl.media.player

interface IMediaPlayerView : IMediaPlayer, IMediaPlayerControl

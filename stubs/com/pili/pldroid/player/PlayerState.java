// Stand-in for com.pili.pldroid.player.PlayerState (Qiniu PLDroidPlayer), written for this project's callers.
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE,
    PREPARING,
    PREPARED,
    PLAYING,
    PAUSED,
    COMPLETED,
    ERROR
}

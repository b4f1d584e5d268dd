/*
 * Callback interface with one method that receives a PlayerInfo result object.
 */
package com.belmerex.api.player.application;

public interface OnGetSwlInfoStatus {
    void OnSwlInfoStatus(PlayerInfo playerInfo);
}

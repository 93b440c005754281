package com.ixvador.videodirect.media.listener;

/**
 * Implemented by whoever handles the player's back action.
 */
public interface OnPlayerBackListener {

    /**
     * Media player back event
     */
    void onPlayerBack();
}

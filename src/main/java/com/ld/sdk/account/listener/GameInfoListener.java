package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.GameInfoResult;

/**
 * A game's store entry, or null.
 */
public interface GameInfoListener {
    void listener(GameInfoResult result);
}

package com.calvaria.sisa.com.cydebex.Bratetix;

/**
 * The owner of a BratetixPlayerListener that takes its playback events (setEventListener); nothing
 * in the app implements a player yet, so no event is named here.
 */
public interface PlayerEventListener {
}

// Stand-in for the global leaderboard client's Game: a small in-process replacement, not the real library.
package com.scoreloop.client.android.core.model;

/**
 * A game on the leaderboard. The stand-in only needs it as a type.
 */
public class Game {
}

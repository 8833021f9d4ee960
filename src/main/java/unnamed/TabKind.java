/*
 * Append new pages only at the end, because inserting one earlier shifts ordinals 1 and 2.
 */
package unnamed;

/**
 * The card pages of EpisodeList. ContentLoadContinuation kind 4 reads ordinal 1 as movies only and
 * 2 as series only, so the order stays.
 */
public enum TabKind {
    HOME, MOVIES, SERIES, RECENT, FAVORITES
}

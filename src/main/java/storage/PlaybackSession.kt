/*
 * Mutable holder pairing a token with start and end times.
 */
package storage

class PlaybackSession {
    var token: String = ""
    var startTime: Long = 0L
    var endTime: Long = 0L
}

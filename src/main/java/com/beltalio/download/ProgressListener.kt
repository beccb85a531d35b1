/*
 * Receives progress reports: total bytes, bytes read so far, and whether it has finished.
 */
package com.beltalio.download

interface ProgressListener {
    fun onProgressUpdate(totalBytes: Long, bytesRead: Long, done: Boolean)
}

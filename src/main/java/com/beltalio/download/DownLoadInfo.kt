/*
 * A fixed total byte count, with a bytes-read count and a done flag that can change.
 */
package com.beltalio.download

class DownLoadInfo(val totalByte: Long, var byteRead: Long, var done: Boolean)

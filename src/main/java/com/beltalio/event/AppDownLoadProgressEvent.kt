/*
 * Progress and name are fixed at construction; apkFile starts null and can be set later.
 */
package com.beltalio.event

import java.io.File

class AppDownLoadProgressEvent(val progress: String, val name: String) {
    var apkFile: File? = null
}

package com.beltalio.mvvm.model.entity

/**
 * link: the invite page, sharePicPath: the banner image's address, localPath: the saved share
 * image.
 */
class ShareInfo(val link: String, val sharePicPath: String, val localPath: String)

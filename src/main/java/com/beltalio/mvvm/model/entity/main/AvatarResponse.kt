package com.beltalio.mvvm.model.entity.main

/**
 * Description: Avatar Response Data Class.
 */
data class AvatarResponse(
    var file_url: String
)

package com.beltalio.mvvm.model.entity.main

/**
 * VIP开通记录
 */
data class VipRecordModel(
    var list: List<VipRecordItem>,
    var hasNextPage: Int
)

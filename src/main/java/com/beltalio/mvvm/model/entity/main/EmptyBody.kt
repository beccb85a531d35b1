package com.beltalio.mvvm.model.entity.main

/**
 * Description: 空的数据实体类
 */
class EmptyBody

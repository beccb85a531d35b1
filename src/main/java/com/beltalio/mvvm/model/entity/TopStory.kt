package com.beltalio.mvvm.model.entity

/**
 * A mutable holder for a title, an image string and an integer id.
 */
class TopStory(var title: String, var image: String, var id: Int)

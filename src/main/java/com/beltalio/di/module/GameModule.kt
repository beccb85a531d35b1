/*
 * Supplies the constructor's flag as a Boolean qualified @Named("isYesterday").
 */
package com.beltalio.di.module

import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class GameModule(private val isYesterday: Boolean) {

    @Provides
    @Named("isYesterday")
    fun provideDay(): Boolean = isYesterday
}

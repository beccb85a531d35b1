/*
 * Tells Dagger to satisfy IUserRepository with UserRepository and UserDataSource with
 * UserDataSourceImpl. Both implementations must themselves be obtainable from the graph, since
 * @Binds only aliases them.
 */
package com.beltalio.di.module

import com.beltalio.repository.IUserRepository
import com.beltalio.repository.UserRepository
import com.beltalio.repository.datasource.UserDataSource
import com.beltalio.repository.datasource.UserDataSourceImpl
import dagger.Binds
import dagger.Module

@Module
abstract class BindsModule {

    @Binds
    abstract fun bindUserRepository(userRepository: UserRepository): IUserRepository

    @Binds
    abstract fun bindUserDataSource(userDataSource: UserDataSourceImpl): UserDataSource
}

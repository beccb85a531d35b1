/*
 * Open user repository that receives its UserDataSource through javax.inject constructor
 * injection.
 */
package com.beltalio.repository

import com.beltalio.repository.datasource.UserDataSource

import javax.inject.Inject

open class UserRepository
@Inject constructor(var userDataSource: UserDataSource) : IUserRepository {
}

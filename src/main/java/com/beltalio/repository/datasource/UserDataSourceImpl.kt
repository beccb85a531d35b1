/*
 * Open, injectable UserDataSource implementation holding a UserDao received through its
 * constructor.
 */
package com.beltalio.repository.datasource

import com.beltalio.mvvm.model.entity.UserDao

import javax.inject.Inject

open class UserDataSourceImpl @Inject constructor(var userDao: UserDao) : UserDataSource {
}

/*
 * Holds an activity, a user DAO and a REST API, all supplied through constructor injection.
 */
package com.beltalio.mvvm.viewmodel

import android.support.v7.app.AppCompatActivity
import com.beltalio.mvvm.model.RestApi
import com.beltalio.mvvm.model.entity.UserDao
import javax.inject.Inject

class UserViewModel @Inject constructor(var activity: AppCompatActivity, var userDao: UserDao, var restApi: RestApi)

package com.beltalio.mvvm.model.entity

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import io.reactivex.Flowable

@Dao
interface UserDao {

    /**
     * REPLACE swaps out any existing row with the same phone instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addUser(user: User)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addUser(users: MutableList<User>)

    @Update
    fun updateUser(user: User)

    @Update
    fun updateUsers(users: MutableList<User>)

    @Query("SELECT * FROM User")
    fun getUsersSync(): MutableList<User>

    /**
     * The Flowable emits the full list again whenever the User table changes.
     */
    @Query("SELECT * FROM User")
    fun getUsers(): Flowable<MutableList<User>>

    /**
     * There is no ORDER BY, so which row comes first is not fixed. Null when no user is stored
     * (logged out).
     */
    @Query("select * from User limit 1")
    fun getFirstUser(): User?

    @Query("DELETE FROM User")
    fun deleteAll()
}

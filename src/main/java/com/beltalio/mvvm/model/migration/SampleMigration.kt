/*
 * A Room migration that runs one fixed SQL statement through execSQL when Room opens the database
 * at a version in the range given at construction.
 */
package com.beltalio.mvvm.model.migration

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.migration.Migration

class SampleMigration(startVersion: Int, endVersion: Int): Migration(startVersion, endVersion) {


    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALERT TABLE User  ADD COLUMN foo")
    }
}

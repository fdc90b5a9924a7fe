/*
 * Declares the Room database that exposes the token DAO, with a companion list of migrations
 * containing DatabaseMigration.
 */
package ru.brirolor.connect.repository

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import app.db.migration.DatabaseMigration
import app.data.token.TokenDao

abstract class Database: RoomDatabase() {

    abstract fun tokenDao(): TokenDao

    companion object {

        val migrations: List<Migration> = listOf(
            DatabaseMigration
        )

    }
}

/*
 * Room migration from schema version 1 to 2 that adds the subscribeUrl and unsubscribeUrl columns
 * to the Token table, logging start, failure and success.
 */
package app.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import timber.log.Timber

object DatabaseMigration : Migration(1, 2) {

    override fun migrate(database: SupportSQLiteDatabase) {
        Timber.i("Start DatabaseMigration to $endVersion")
        try {
            // SQLite needs a default to add a NOT NULL column, so existing rows get an empty
            // string.
            database.execSQL("ALTER TABLE Token ADD COLUMN subscribeUrl TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE Token ADD COLUMN unsubscribeUrl TEXT NOT NULL DEFAULT ''")
        } catch (e: Exception) {
            Timber.e(e, "DatabaseMigration to $endVersion failed")
            // Rethrown after logging so Room still sees the failure.
            throw e
        }
        Timber.i("DatabaseMigration to $endVersion success")
    }
}

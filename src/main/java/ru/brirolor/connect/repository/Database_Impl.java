/*
 * A Room database for a single Token table. createOpenHelper builds the SQLite open helper, whose
 * delegate creates, drops, opens and validates the schema. createInvalidationTracker watches
 * Token, clearAllTables empties it, and tokenDao lazily hands out one shared TokenDao. onOpen
 * stores the opened database in mDatabase and starts the invalidation tracker before the
 * registered callbacks run, so DAO queries and change notifications depend on the database having
 * been opened through this helper.
 */
package ru.brirolor.connect.repository;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.token.TokenDao;
import app.data.token.TokenDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Database_Impl extends Database {

    public static final int RESERVED;

    static {
        RESERVED = 0;
    }

    /**
     * Volatile, so the unlocked first check in tokenDao sees a fully built instance published by
     * another thread.
     */
    public volatile TokenDao _tokenDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate version 2 is the schema version that RoomOpenHelper compares with the stored
        // one to choose between creating and migrating. The two hashes passed at the end are
        // checked against room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // All eight columns are NOT NULL TEXT, with id as the primary key. These
                // definitions must match the expected columns in onValidateSchema, or validation
                // reports a mismatch.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Token` (`id` TEXT NOT NULL, `value` TEXT NOT NULL, `issuer` TEXT NOT NULL, `source` TEXT NOT NULL, `userId` TEXT NOT NULL, `userLogin` TEXT NOT NULL, `subscribeUrl` TEXT NOT NULL, `unsubscribeUrl` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE together with the IF NOT EXISTS creates lets this method run
                // again after dropAllTables without failing on existing rows or tables.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a1df75f26c7f926e1913482b8f6252f4')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only Token is dropped here, and room_master_table stays. Its row is rewritten
                // when createAllTables runs again.
                _db.execSQL("DROP TABLE IF EXISTS `Token`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Callbacks run in list order, and a null list is skipped.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is saved and the tracker is set up before user callbacks, so a
                // callback that queries or observes Token already has a working database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The Column arguments are name, type, not-null, and position in the primary key
                // (1 only for id, 0 meaning not part of it), then a default value of null.
                final HashMap<String, TableInfo.Column> _columnsToken = new HashMap<String, TableInfo.Column>(8);
                _columnsToken.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsToken.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
                _columnsToken.put("issuer", new TableInfo.Column("issuer", "TEXT", true, 0, null, 1));
                _columnsToken.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, 1));
                _columnsToken.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
                _columnsToken.put("userLogin", new TableInfo.Column("userLogin", "TEXT", true, 0, null, 1));
                _columnsToken.put("subscribeUrl", new TableInfo.Column("subscribeUrl", "TEXT", true, 0, null, 1));
                _columnsToken.put("unsubscribeUrl", new TableInfo.Column("unsubscribeUrl", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysToken = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesToken = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoToken = new TableInfo("Token", _columnsToken, _foreignKeysToken, _indicesToken);

                // Read the schema the Token table actually has in the database
                final TableInfo _existingToken = TableInfo.read(_db, "Token");
                // TableInfo equality compares columns, foreign keys and indices. Any difference,
                // such as a missing or nullable column, fails validation and puts both
                // descriptions in the message.
                if (! _infoToken.equals(_existingToken)) {
                    return new RoomOpenHelper.ValidationResult(false, "Token(ru.brirolor.connect.entity.Token).\n"
                            + " Expected:\n" + _infoToken + "\n"
                            + " Found:\n" + _existingToken);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a1df75f26c7f926e1913482b8f6252f4", "c4f48dd370a6b7ae5504ffc18135dfb9");
        final Context _context = config.context;
        final String _name = config.name;
        // The context is checked after the callback is built but before the factory is called, so
        // a null context fails before any database file is opened.
        if (_context == null) {
          throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context)
                .name(_name)
                .callback(_openCallback)
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: there are no shadow tables and no views, so only changes to Token
        // are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Token");
    }

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread, because the delete and the VACUUM can block
        // for a long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Token`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the log into the main file,
            // then VACUUM reclaims freed pages. VACUUM cannot run inside a transaction, so it is
            // skipped while an outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TokenDao tokenDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check under the lock stops two threads from each creating one.
        if (_tokenDao != null) {
            return _tokenDao;
        } else {
            synchronized(this) {
                if(_tokenDao == null) {
                    _tokenDao = new TokenDaoImpl(this);
                }
                return _tokenDao;
            }
        }
    }
}

package ru.brirolor.connect.repository;

import android.content.Context;
import android.database.Cursor;

import app.data.token.TokenDao;
import app.data.token.TokenDaoImpl;

import g.q.e_2;
import g.q.g_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Room-style database whose only table is Token; schema creation and validation live in the open
 * callback built by f.
 */
public final class Database_Impl extends Database {

    public static final int RESERVED;

    static {
        RESERVED = 0;
    }

    public volatile TokenDao _tokenDao;

    /**
     * Builds the open helper: a create step writes the Token table and identity record, a
     * validation step compares the on-disk Token schema with the expected one.
     */
    @Override
    public g.s.a.c f(g.q.a config) {
        // The 2 passed here is the schema version handed to the callback; the two hash strings at
        // the end must match the identity hash stored in room_master_table.
        final g_2 _openCallback = new g_2(config, new g_2.a(2) {
            @Override
            public void a(g.s.a.b _db) {
                final g.s.a.f.a _frameworkDb = (g.s.a.f.a) _db;
                _frameworkDb.a.execSQL("CREATE TABLE IF NOT EXISTS `Token` (`id` TEXT NOT NULL, `value` TEXT NOT NULL, `issuer` TEXT NOT NULL, `source` TEXT NOT NULL, `userId` TEXT NOT NULL, `userLogin` TEXT NOT NULL, `subscribeUrl` TEXT NOT NULL, `unsubscribeUrl` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table holds one row (id 42) with the identity hash; a schema change
                // that does not update this hash alongside the constructor arguments makes
                // validation report a mismatch.
                _frameworkDb.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _frameworkDb.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a1df75f26c7f926e1913482b8f6252f4')");
            }

            // Returns a failed result with both schemas printed when the live Token table differs
            // from the expected one, otherwise a success result with no message.
            @Override
            public g_2.b b(g.s.a.b _db) {
                // Expected columns: all eight are TEXT NOT NULL with no default; only id has
                // primary key position 1, the rest 0.
                final HashMap<String, g.q.q.c.a> _columnsToken = new HashMap<String, g.q.q.c.a>(8);
                _columnsToken.put("id", new g.q.q.c.a("id", "TEXT", true, 1, null, 1));
                _columnsToken.put("value", new g.q.q.c.a("value", "TEXT", true, 0, null, 1));
                _columnsToken.put("issuer", new g.q.q.c.a("issuer", "TEXT", true, 0, null, 1));
                _columnsToken.put("source", new g.q.q.c.a("source", "TEXT", true, 0, null, 1));
                _columnsToken.put("userId", new g.q.q.c.a("userId", "TEXT", true, 0, null, 1));
                _columnsToken.put("userLogin", new g.q.q.c.a("userLogin", "TEXT", true, 0, null, 1));
                _columnsToken.put("subscribeUrl", new g.q.q.c.a("subscribeUrl", "TEXT", true, 0, null, 1));
                _columnsToken.put("unsubscribeUrl", new g.q.q.c.a("unsubscribeUrl", "TEXT", true, 0, null, 1));
                final HashSet<g.q.q.c.b> _foreignKeysToken = new HashSet<g.q.q.c.b>(0);
                final HashSet<g.q.q.c.d> _indicesToken = new HashSet<g.q.q.c.d>(0);
                final g.q.q.c _infoToken = new g.q.q.c("Token", _columnsToken, _foreignKeysToken, _indicesToken);

                // Read the schema the Token table actually has in the database
                final g.s.a.f.a _frameworkDb = (g.s.a.f.a) _db;
                // Rows with an empty column set leave this map empty, so a missing table compares
                // as a mismatch rather than throwing.
                final HashMap<String, g.q.q.c.a> _existingColumns = new HashMap<String, g.q.q.c.a>();
                final Cursor _columnsCursor = _frameworkDb.b(new g.s.a.a("PRAGMA table_info(`Token`)"));
                try {
                    if (_columnsCursor.getColumnCount() > 0) {
                        final int _nameIndex = _columnsCursor.getColumnIndex("name");
                        final int _typeIndex = _columnsCursor.getColumnIndex("type");
                        final int _notNullIndex = _columnsCursor.getColumnIndex("notnull");
                        final int _pkIndex = _columnsCursor.getColumnIndex("pk");
                        final int _defaultValueIndex = _columnsCursor.getColumnIndex("dflt_value");
                        while (_columnsCursor.moveToNext()) {
                            final String _name = _columnsCursor.getString(_nameIndex);
                            final String _type = _columnsCursor.getString(_typeIndex);
                            final boolean _notNull = _columnsCursor.getInt(_notNullIndex) != 0;
                            final int _primaryKeyPosition = _columnsCursor.getInt(_pkIndex);
                            final String _defaultValue = _columnsCursor.getString(_defaultValueIndex);
                            // The last argument is 2 here and 1 for expected columns, marking
                            // where each description came from.
                            _existingColumns.put(_name, new g.q.q.c.a(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, 2));
                        }
                    }
                } finally {
                    _columnsCursor.close();
                }

                final HashSet<g.q.q.c.b> _existingForeignKeys = new HashSet<g.q.q.c.b>();
                final Cursor _foreignKeysCursor = _frameworkDb.b(new g.s.a.a("PRAGMA foreign_key_list(`Token`)"));
                try {
                    final int _idIndex = _foreignKeysCursor.getColumnIndex("id");
                    final int _seqIndex = _foreignKeysCursor.getColumnIndex("seq");
                    final int _tableIndex = _foreignKeysCursor.getColumnIndex("table");
                    final int _onDeleteIndex = _foreignKeysCursor.getColumnIndex("on_delete");
                    final int _onUpdateIndex = _foreignKeysCursor.getColumnIndex("on_update");
                    // Column mappings are read once from the same cursor, then matched to each key
                    // by its id.
                    final List<g.q.q.c.c_2> _fieldMappings = g.q.q.c.a(_foreignKeysCursor);
                    final int _count = _foreignKeysCursor.getCount();
                    for (int _i = 0; _i < _count; _i++) {
                        _foreignKeysCursor.moveToPosition(_i);
                        // Only the first row of each foreign key describes the key itself
                        if (_foreignKeysCursor.getInt(_seqIndex) != 0) {
                            continue;
                        }
                        final int _id = _foreignKeysCursor.getInt(_idIndex);
                        final ArrayList<String> _fromColumns = new ArrayList<String>();
                        final ArrayList<String> _toColumns = new ArrayList<String>();
                        // A compound key has one mapping per column; every mapping with this id is
                        // gathered, keeping from and to lists in step.
                        for (g.q.q.c.c_2 _mapping : _fieldMappings) {
                            if (_mapping.a == _id) {
                                _fromColumns.add(_mapping.c);
                                _toColumns.add(_mapping.d);
                            }
                        }
                        _existingForeignKeys.add(new g.q.q.c.b(_foreignKeysCursor.getString(_tableIndex),
                                _foreignKeysCursor.getString(_onDeleteIndex), _foreignKeysCursor.getString(_onUpdateIndex),
                                _fromColumns, _toColumns));
                    }
                } finally {
                    _foreignKeysCursor.close();
                }

                HashSet<g.q.q.c.d> _existingIndices;
                final Cursor _indicesCursor = _frameworkDb.b(new g.s.a.a("PRAGMA index_list(`Token`)"));
                try {
                    final int _indexNameIndex = _indicesCursor.getColumnIndex("name");
                    final int _originIndex = _indicesCursor.getColumnIndex("origin");
                    final int _uniqueIndex = _indicesCursor.getColumnIndex("unique");
                    if (_indexNameIndex == -1 || _originIndex == -1 || _uniqueIndex == -1) {
                        _existingIndices = null;
                    } else {
                        _existingIndices = new HashSet<g.q.q.c.d>();
                        while (_indicesCursor.moveToNext()) {
                            // Only indices created by CREATE INDEX statements are compared
                            if (!"c".equals(_indicesCursor.getString(_originIndex))) {
                                continue;
                            }
                            final g.q.q.c.d _index = g.q.q.c.b(_frameworkDb, _indicesCursor.getString(_indexNameIndex),
                                    _indicesCursor.getInt(_uniqueIndex) == 1);
                            // One unreadable index makes the whole set null instead of comparing a
                            // partial set.
                            if (_index == null) {
                                _existingIndices = null;
                                break;
                            }
                            _existingIndices.add(_index);
                        }
                    }
                } finally {
                    _indicesCursor.close();
                }

                final g.q.q.c _existingToken = new g.q.q.c("Token", _existingColumns, _existingForeignKeys, _existingIndices);
                if (! _infoToken.equals(_existingToken)) {
                    return new g_2.b(false, "Token(ru.brirolor.connect.entity.Token).\n"
                            + " Expected:\n" + _infoToken + "\n"
                            + " Found:\n" + _existingToken);
                }
                return new g_2.b(true, null);
            }
        }, "a1df75f26c7f926e1913482b8f6252f4", "c4f48dd370a6b7ae5504ffc18135dfb9");
        final Context _context = config.b;
        final String _name = config.c;
        // The context is checked only after the callback is built; without it no helper can be
        // created.
        if (_context == null) {
          throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return config.a.a(new g.s.a.c.b(_context, _name, _openCallback));
    }

    @Override
    public e_2 e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new e_2(this, _shadowTablesMap, _viewTables, "Token");
    }

    /**
     * Double-checked lazy creation: the volatile field lets the unlocked read skip locking once
     * set, and the second check under the lock stops two threads creating two DAOs.
     */
    @Override
    public TokenDao getTokenDao() {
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

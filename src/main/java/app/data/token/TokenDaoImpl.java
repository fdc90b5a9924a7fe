/*
 * Implements Token data access on a Room database. Writes and deletes run synchronously inside a
 * transaction, while reads return RxJava types that run one of the query callables on
 * subscription. The constructor prepares an insert adapter and a shared delete statement, and both
 * are reused across calls. Each read acquires a pooled RoomSQLiteQuery, binds its arguments and
 * hands it to a callable that reads dao.database, so those callables depend on this object's
 * database field.
 */
package app.data.token;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.auth.model.Token;
import app.auth.model.TokenSource;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public final class TokenDaoImpl implements TokenDao {

    /**
     * The query callables read this field directly through their dao reference.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<Token> insertAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public TokenDaoImpl(final RoomDatabase __db) {
        database = __db;
        insertAdapter = new EntityInsertionAdapter<Token>(__db) {
                @Override
                public String createQuery() {
                    // With OR REPLACE, when the new row breaks a uniqueness constraint, SQLite
                    // deletes the conflicting row and inserts this one instead of failing.
                    return "INSERT OR REPLACE INTO `Token` (`id`,`value`,`issuer`,`source`,`userId`,`userLogin`,`subscribeUrl`,`unsubscribeUrl`) VALUES (?,?,?,?,?,?,?,?)";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, Token token) {
                    if (token.getId() == null) {
                        stmt.bindNull(1);
                    } else {
                        stmt.bindString(1, token.getId());
                    }
                    if (token.getValue() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, token.getValue());
                    }
                    if (token.getIssuer() == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, token.getIssuer());
                    }
                    TokenSource src = token.getSource();
                    // The enum is stored by its constant name, the same form findTokens binds, so
                    // a lookup by source matches what was written.
                    String _tmp = src.name();
                    if (_tmp == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, _tmp);
                    }
                    if (token.getUserId() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, token.getUserId());
                    }
                    if (token.getUserLogin() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, token.getUserLogin());
                    }
                    if (token.getSubscribeUrl() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, token.getSubscribeUrl());
                    }
                    if (token.getUnsubscribeUrl() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, token.getUnsubscribeUrl());
                    }
                }
            };
        deleteStatement = new SharedSQLiteStatement(__db) {
                @Override
                public String createQuery() {
                    final String _query = "DELETE FROM Token WHERE id = ?";
                    return _query;
                }
            };
    }

    public void insert(final Token token) {
        database.assertNotSuspendingTransaction();
        // The adapter call runs inside a transaction that commits only if the call returns. If it
        // throws, setTransactionSuccessful is skipped and endTransaction rolls the write back.
        database.beginTransaction();
        try {
            insertAdapter.insert(token);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteToken(final String id) {
        database.assertNotSuspendingTransaction();
        // The shared statement is borrowed here and handed back in finally, so the next delete can
        // reuse it even when this execution throws.
        final SupportSQLiteStatement stmt = deleteStatement.acquire();
        stmt.bindString(1, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(stmt);
        }
    }

    public void deleteTokens(final List<String> ids) {
        database.assertNotSuspendingTransaction();
        final StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("DELETE FROM Token WHERE id IN(");
        // One placeholder per id: for three ids the SQL becomes DELETE FROM Token WHERE id
        // IN(?,?,?), bound 1 to 3 in list order.
        StringUtil.appendPlaceholders(sql, ids.size());
        sql.append(")");
        // The statement is compiled fresh on each call because its placeholder count depends on
        // the list size.
        final SupportSQLiteStatement stmt = database.compileStatement(sql.toString());
        int index = 1;
        for (String id : ids) {
            stmt.bindString(index++, id);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public Maybe<Token> getToken(final String id) {
        // Acquired from Room's query pool with one argument slot; SingleTokenQuery releases it
        // when finalized.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Token WHERE id = ?", 1);
        statement.bindString(1, id);
        // fromCallable defers the read until subscription, and each subscription runs the query
        // again.
        return Maybe.fromCallable(new SingleTokenQuery(this, statement));
    }

    public Single<List<Token>> getTokens() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Token", 0);
        return Single.fromCallable(new AllTokensQuery(this, statement));
    }

    public Observable<List<Token>> observeTokens() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Token", 0);
        // RxRoom re-runs TokensQuery whenever the Token table is reported as changed, and emits a
        // fresh list each time.
        return RxRoom.createObservable(database, new String[] {"Token"}, new TokensQuery(this, statement));
    }

    public Single<List<Token>> findTokens(final TokenSource source, final String issuer, final String userId, final String userLogin) {
        // All four columns are compared with =, so a row whose column is NULL never matches,
        // because NULL = value is not true in SQL.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Token WHERE source = ? AND issuer = ? AND userId = ? AND userLogin = ?", 4);
        statement.bindString(1, source.name());
        statement.bindString(2, issuer);
        statement.bindString(3, userId);
        statement.bindString(4, userLogin);
        return Single.fromCallable(new UserTokensQuery(this, statement));
    }
}

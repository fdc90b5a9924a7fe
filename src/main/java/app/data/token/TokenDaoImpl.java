package app.data.token;

import g.q.n_2;

import app.auth.model.Token;
import app.auth.model.TokenSource;

/**
 * Writes Token rows; every method holds the database in a transaction so a failed write leaves
 * nothing behind.
 */
public final class TokenDaoImpl implements TokenDao {

    public final g.q.f_2 database;
    public final g.q.b<Token> insertAdapter;
    public final n_2 deleteStatement;

    public TokenDaoImpl(final g.q.f_2 __db) {
        database = __db;
        insertAdapter = new g.q.b<Token>(__db) {
                @Override
                public String b() {
                    // INSERT OR REPLACE means a token with an existing id overwrites the old row
                    // instead of failing.
                    return "INSERT OR REPLACE INTO `Token` (`id`,`value`,`issuer`,`source`,`userId`,`userLogin`,`subscribeUrl`,`unsubscribeUrl`) VALUES (?,?,?,?,?,?,?,?)";
                }

                @Override
                public void d(g.s.a.f.f_2 stmt, Token token) {
                    // Each nullable field binds NULL explicitly, because binding a null string
                    // would throw.
                    if (token.tokenId == null) {
                        stmt.a.bindNull(1);
                    } else {
                        stmt.a.bindString(1, token.tokenId);
                    }
                    if (token.tokenValue == null) {
                        stmt.a.bindNull(2);
                    } else {
                        stmt.a.bindString(2, token.tokenValue);
                    }
                    if (token.tokenIssuer == null) {
                        stmt.a.bindNull(3);
                    } else {
                        stmt.a.bindString(3, token.tokenIssuer);
                    }
                    TokenSource src = token.tokenSource;
                    // The enum is stored by name, so renaming a TokenSource constant orphans rows
                    // already saved; a null source throws here before anything is written.
                    String _tmp = src.name();
                    if (_tmp == null) {
                        stmt.a.bindNull(4);
                    } else {
                        stmt.a.bindString(4, _tmp);
                    }
                    if (token.tokenUserId == null) {
                        stmt.a.bindNull(5);
                    } else {
                        stmt.a.bindString(5, token.tokenUserId);
                    }
                    if (token.tokenUserLogin == null) {
                        stmt.a.bindNull(6);
                    } else {
                        stmt.a.bindString(6, token.tokenUserLogin);
                    }
                    if (token.tokenSubscribeUrl == null) {
                        stmt.a.bindNull(7);
                    } else {
                        stmt.a.bindString(7, token.tokenSubscribeUrl);
                    }
                    if (token.tokenUnsubscribeUrl == null) {
                        stmt.a.bindNull(8);
                    } else {
                        stmt.a.bindString(8, token.tokenUnsubscribeUrl);
                    }
                }
            };
        deleteStatement = new n_2(__db) {
                @Override
                public String b() {
                    final String _query = "DELETE FROM Token WHERE id = ?";
                    return _query;
                }
            };
    }

    public void insert(final Token token) {
        // The order matters: check the database state, begin the transaction, mark it successful,
        // then always end it in finally.
        database.b();
        database.c();
        try {
            g.q.b<Token> adapter = insertAdapter;
            g.s.a.f.f_2 statement = adapter.a();
            try {
                adapter.d(statement, token);
                statement.b.executeInsert();
            } catch (Throwable e) {
                // On failure the statement is released before rethrowing, so a later insert can
                // reuse or recreate it.
                adapter.c(statement);
                throw e;
            }
            // hand the shared statement back to the adapter
            if (statement == adapter.c) {
                adapter.a.set(false);
            }
            // Only reached when the insert succeeded; without this the finally block would roll
            // the transaction back.
            database.k();
        } finally {
            database.g();
        }
    }
}

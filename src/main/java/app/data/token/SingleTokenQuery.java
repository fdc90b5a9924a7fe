package app.data.token;

import android.database.Cursor;

import g.q.h_2;

import app.token.util.SourceParser;
import app.auth.model.Token;
import app.auth.model.TokenSource;

import java.util.concurrent.Callable;

/**
 * Reads at most one Token; it yields null when the query returns no rows.
 */
public class SingleTokenQuery implements Callable<Token> {

    public final TokenDaoImpl dao;

    public final h_2 statement;

    public SingleTokenQuery(TokenDaoImpl dao, h_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Token call() {
        g.q.f_2 database = dao.database;
        h_2 statement = this.statement;
        // Column indexes are looked up by name, so the query may return columns in any order.
        Cursor cursor = g.q.q.b.a(database, statement, false, null);
        try {
            int _cursorIndexOfId = g.h.b.f_2.y(cursor, "id");
            int _cursorIndexOfValue = g.h.b.f_2.y(cursor, "value");
            int _cursorIndexOfIssuer = g.h.b.f_2.y(cursor, "issuer");
            int _cursorIndexOfSource = g.h.b.f_2.y(cursor, "source");
            int _cursorIndexOfUserId = g.h.b.f_2.y(cursor, "userId");
            int _cursorIndexOfUserLogin = g.h.b.f_2.y(cursor, "userLogin");
            int _cursorIndexOfSubscribeUrl = g.h.b.f_2.y(cursor, "subscribeUrl");
            int _cursorIndexOfUnsubscribeUrl = g.h.b.f_2.y(cursor, "unsubscribeUrl");
            Token _result;
            // Only the first row is read; further rows are ignored.
            if (cursor.moveToFirst()) {
                final String _tmpTokenId;
                _tmpTokenId = cursor.getString(_cursorIndexOfId);
                final String _tmpTokenValue;
                _tmpTokenValue = cursor.getString(_cursorIndexOfValue);
                final String _tmpTokenIssuer;
                _tmpTokenIssuer = cursor.getString(_cursorIndexOfIssuer);
                final TokenSource _tmpTokenSource;
                final String _tmp;
                _tmp = cursor.getString(_cursorIndexOfSource);
                // The stored enum name goes back through the parser, so it must accept every name
                // the insert writes with name().
                _tmpTokenSource = SourceParser.parse(_tmp);
                final String _tmpTokenUserId;
                _tmpTokenUserId = cursor.getString(_cursorIndexOfUserId);
                final String _tmpTokenUserLogin;
                _tmpTokenUserLogin = cursor.getString(_cursorIndexOfUserLogin);
                final String _tmpTokenSubscribeUrl;
                _tmpTokenSubscribeUrl = cursor.getString(_cursorIndexOfSubscribeUrl);
                final String _tmpTokenUnsubscribeUrl;
                _tmpTokenUnsubscribeUrl = cursor.getString(_cursorIndexOfUnsubscribeUrl);
                _result = new Token(_tmpTokenId,_tmpTokenValue,_tmpTokenIssuer,_tmpTokenSource,_tmpTokenUserId,_tmpTokenUserLogin,_tmpTokenSubscribeUrl,_tmpTokenUnsubscribeUrl);
            } else {
                // An empty result gives null, not an exception, so callers must check for it.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed even when mapping a row throws.
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        statement.h();
    }
}

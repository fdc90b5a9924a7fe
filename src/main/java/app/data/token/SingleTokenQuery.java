/*
 * Reads at most one Token for TokenDaoImpl.getToken, which binds the id and wraps this callable in
 * a Maybe. call queries the DAO's database with the prepared statement, maps the first row's eight
 * columns onto a Token and closes the cursor. When there is no row it returns null, which
 * Maybe.fromCallable turns into an empty completion. The pooled query is released back to Room in
 * finalize, not after each call.
 */
package app.data.token;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.token.util.SourceParser;
import app.auth.model.Token;
import app.auth.model.TokenSource;

import java.util.concurrent.Callable;

public class SingleTokenQuery implements Callable<Token> {

    public final TokenDaoImpl dao;

    public final RoomSQLiteQuery statement;

    public SingleTokenQuery(TokenDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Token call() {
        RoomDatabase database = dao.database;
        RoomSQLiteQuery statement = this.statement;
        // The cursor is not copied into memory (false) and cannot be cancelled (null); it is read
        // directly and closed below.
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Every column is resolved before the cursor moves, so a schema mismatch throws even
            // when no row matches.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int _cursorIndexOfIssuer = CursorUtil.getColumnIndexOrThrow(cursor, "issuer");
            int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int _cursorIndexOfUserLogin = CursorUtil.getColumnIndexOrThrow(cursor, "userLogin");
            int _cursorIndexOfSubscribeUrl = CursorUtil.getColumnIndexOrThrow(cursor, "subscribeUrl");
            int _cursorIndexOfUnsubscribeUrl = CursorUtil.getColumnIndexOrThrow(cursor, "unsubscribeUrl");
            Token _result;
            // Only the first row is read, and any further rows are ignored.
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
                // The source is stored as text and turned back into the enum by SourceParser.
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
                // No row for the id: returning null here makes the Maybe complete without a value
                // instead of failing.
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        statement.release();
    }
}

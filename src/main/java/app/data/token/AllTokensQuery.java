/*
 * Loads every row of the Token table into a list for TokenDaoImpl.getTokens, which wraps it in a
 * Single. The DAO supplies the database and a query it has already acquired. call runs that query,
 * maps each row's eight columns onto a Token and closes the cursor. The statement goes back to
 * Room's pool only in finalize, so one instance can be called repeatedly with the same statement.
 */
package app.data.token;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.token.util.SourceParser;
import app.auth.model.Token;
import app.auth.model.TokenSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AllTokensQuery implements Callable<List<Token>> {

    public final TokenDaoImpl dao;

    public final RoomSQLiteQuery statement;

    public AllTokensQuery(TokenDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<Token> call() {
        // false asks Room for the live cursor instead of an in-memory copy, and null passes no
        // cancellation signal.
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, so a missing column
            // throws here rather than partway through the rows.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int _cursorIndexOfIssuer = CursorUtil.getColumnIndexOrThrow(cursor, "issuer");
            int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int _cursorIndexOfUserLogin = CursorUtil.getColumnIndexOrThrow(cursor, "userLogin");
            int _cursorIndexOfSubscribeUrl = CursorUtil.getColumnIndexOrThrow(cursor, "subscribeUrl");
            int _cursorIndexOfUnsubscribeUrl = CursorUtil.getColumnIndexOrThrow(cursor, "unsubscribeUrl");
            // Presized to the row count; an empty table yields an empty list, never null.
            List<Token> _result = new ArrayList<Token>(cursor.getCount());
            while (cursor.moveToNext()) {
                Token _item;
                String _tmpTokenId;
                _tmpTokenId = cursor.getString(_cursorIndexOfId);
                String _tmpTokenValue;
                _tmpTokenValue = cursor.getString(_cursorIndexOfValue);
                String _tmpTokenIssuer;
                _tmpTokenIssuer = cursor.getString(_cursorIndexOfIssuer);
                TokenSource _tmpTokenSource;
                String _tmp;
                _tmp = cursor.getString(_cursorIndexOfSource);
                // The source column holds text, and SourceParser turns it back into the
                // TokenSource enum that the DAO's insert writes with name().
                _tmpTokenSource = SourceParser.parse(_tmp);
                String _tmpTokenUserId;
                _tmpTokenUserId = cursor.getString(_cursorIndexOfUserId);
                String _tmpTokenUserLogin;
                _tmpTokenUserLogin = cursor.getString(_cursorIndexOfUserLogin);
                String _tmpTokenSubscribeUrl;
                _tmpTokenSubscribeUrl = cursor.getString(_cursorIndexOfSubscribeUrl);
                String _tmpTokenUnsubscribeUrl;
                _tmpTokenUnsubscribeUrl = cursor.getString(_cursorIndexOfUnsubscribeUrl);
                _item = new Token(_tmpTokenId,_tmpTokenValue,_tmpTokenIssuer,_tmpTokenSource,_tmpTokenUserId,_tmpTokenUserLogin,_tmpTokenSubscribeUrl,_tmpTokenUnsubscribeUrl);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed in finally so the cursor is freed even when a lookup or the Token constructor
            // throws.
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        statement.release();
    }
}

/*
 * Maps the whole Token table to a list for TokenDaoImpl.observeTokens, where RxRoom calls it again
 * each time the table changes. Each call runs the same pooled query through the DAO's database,
 * converts every row's eight columns into a Token and closes its cursor before returning. One
 * instance serves every re-run, and the statement is released to Room's pool only in finalize.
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

public class TokensQuery implements Callable<List<Token>> {

    public final TokenDaoImpl dao;

    public final RoomSQLiteQuery statement;

    public TokensQuery(TokenDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<Token> call() {
        // false skips copying the cursor into memory and null gives no cancellation signal, so a
        // long read cannot be cancelled from here.
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // Indexes are found once by column name; a renamed or missing column throws
            // IllegalArgumentException before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int _cursorIndexOfIssuer = CursorUtil.getColumnIndexOrThrow(cursor, "issuer");
            int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int _cursorIndexOfUserLogin = CursorUtil.getColumnIndexOrThrow(cursor, "userLogin");
            int _cursorIndexOfSubscribeUrl = CursorUtil.getColumnIndexOrThrow(cursor, "subscribeUrl");
            int _cursorIndexOfUnsubscribeUrl = CursorUtil.getColumnIndexOrThrow(cursor, "unsubscribeUrl");
            // The capacity is the row count, so the list does not grow while it fills; zero rows
            // give an empty list.
            List<Token> _result = new ArrayList<Token>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Token _item;
                final String _tmpTokenId;
                _tmpTokenId = cursor.getString(_cursorIndexOfId);
                final String _tmpTokenValue;
                _tmpTokenValue = cursor.getString(_cursorIndexOfValue);
                final String _tmpTokenIssuer;
                _tmpTokenIssuer = cursor.getString(_cursorIndexOfIssuer);
                final TokenSource _tmpTokenSource;
                final String _tmp;
                _tmp = cursor.getString(_cursorIndexOfSource);
                // Text in the source column is converted back into a TokenSource by SourceParser.
                _tmpTokenSource = SourceParser.parse(_tmp);
                final String _tmpTokenUserId;
                _tmpTokenUserId = cursor.getString(_cursorIndexOfUserId);
                final String _tmpTokenUserLogin;
                _tmpTokenUserLogin = cursor.getString(_cursorIndexOfUserLogin);
                final String _tmpTokenSubscribeUrl;
                _tmpTokenSubscribeUrl = cursor.getString(_cursorIndexOfSubscribeUrl);
                final String _tmpTokenUnsubscribeUrl;
                _tmpTokenUnsubscribeUrl = cursor.getString(_cursorIndexOfUnsubscribeUrl);
                _item = new Token(_tmpTokenId,_tmpTokenValue,_tmpTokenIssuer,_tmpTokenSource,_tmpTokenUserId,_tmpTokenUserLogin,_tmpTokenSubscribeUrl,_tmpTokenUnsubscribeUrl);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing in finally frees the cursor on every exit path, including a throw from
            // SourceParser or the Token constructor.
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        statement.release();
    }
}

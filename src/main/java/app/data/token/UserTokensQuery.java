/*
 * Returns the tokens that match one source, issuer, userId and userLogin for
 * TokenDaoImpl.findTokens, which binds those four values and wraps this callable in a Single. call
 * executes the bound query on the DAO's database, builds a Token from each result row and closes
 * the cursor; no match gives an empty list. Rerunning the Single reuses the same bound statement,
 * which returns to Room's pool only when this object is finalized.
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

public class UserTokensQuery implements Callable<List<Token>> {

    public final TokenDaoImpl dao;

    public final RoomSQLiteQuery statement;

    public UserTokensQuery(TokenDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<Token> call() {
        // Reads the live cursor, with no in-memory copy and no cancellation signal.
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // All eight columns are resolved by name up front, since SELECT * leaves their
            // positions to the table layout.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int _cursorIndexOfIssuer = CursorUtil.getColumnIndexOrThrow(cursor, "issuer");
            int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int _cursorIndexOfUserLogin = CursorUtil.getColumnIndexOrThrow(cursor, "userLogin");
            int _cursorIndexOfSubscribeUrl = CursorUtil.getColumnIndexOrThrow(cursor, "subscribeUrl");
            int _cursorIndexOfUnsubscribeUrl = CursorUtil.getColumnIndexOrThrow(cursor, "unsubscribeUrl");
            // Presized with the match count; for example, two matching rows give capacity 2 and a
            // list of two Tokens.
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
                // The source is stored as the enum's text name and parsed back here.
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
            // finally makes sure the cursor closes even if reading a row throws.
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        statement.release();
    }
}

package app.data.token;

import android.database.Cursor;

import g.q.h_2;

import app.token.util.SourceParser;
import app.auth.model.Token;
import app.auth.model.TokenSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps every row returned by the given statement to a Token; no rows give an empty list.
 */
public class TokensQuery implements Callable<List<Token>> {

    public final TokenDaoImpl dao;

    public final h_2 statement;

    public TokensQuery(TokenDaoImpl dao, h_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<Token> call() {
        // Which tokens come back depends only on the statement passed into the constructor.
        Cursor cursor = g.q.q.b.a(dao.database, statement, false, null);
        try {
            // Indexes are resolved by column name once, before the loop, so every row reuses them.
            int _cursorIndexOfId = g.h.b.f_2.y(cursor, "id");
            int _cursorIndexOfValue = g.h.b.f_2.y(cursor, "value");
            int _cursorIndexOfIssuer = g.h.b.f_2.y(cursor, "issuer");
            int _cursorIndexOfSource = g.h.b.f_2.y(cursor, "source");
            int _cursorIndexOfUserId = g.h.b.f_2.y(cursor, "userId");
            int _cursorIndexOfUserLogin = g.h.b.f_2.y(cursor, "userLogin");
            int _cursorIndexOfSubscribeUrl = g.h.b.f_2.y(cursor, "subscribeUrl");
            int _cursorIndexOfUnsubscribeUrl = g.h.b.f_2.y(cursor, "unsubscribeUrl");
            // Capacity matches the row count, so adding rows never resizes the list.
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
                // The enum name saved by the insert is turned back into a TokenSource here.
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
            // The finally block closes the cursor even if building a Token throws.
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        statement.h();
    }
}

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
 * Loads every row the statement returns into Tokens, keeping cursor order; an empty table gives an
 * empty list.
 */
public class AllTokensQuery implements Callable<List<Token>> {

    public final TokenDaoImpl dao;

    public final h_2 statement;

    public AllTokensQuery(TokenDaoImpl dao, h_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<Token> call() {
        // The bound statement comes from the caller and is not changed here.
        Cursor cursor = g.q.q.b.a(dao.database, statement, false, null);
        try {
            // Name lookups happen once up front, so the loop only reads by index.
            int _cursorIndexOfId = g.h.b.f_2.y(cursor, "id");
            int _cursorIndexOfValue = g.h.b.f_2.y(cursor, "value");
            int _cursorIndexOfIssuer = g.h.b.f_2.y(cursor, "issuer");
            int _cursorIndexOfSource = g.h.b.f_2.y(cursor, "source");
            int _cursorIndexOfUserId = g.h.b.f_2.y(cursor, "userId");
            int _cursorIndexOfUserLogin = g.h.b.f_2.y(cursor, "userLogin");
            int _cursorIndexOfSubscribeUrl = g.h.b.f_2.y(cursor, "subscribeUrl");
            int _cursorIndexOfUnsubscribeUrl = g.h.b.f_2.y(cursor, "unsubscribeUrl");
            // Presizing to the row count avoids regrowing the list.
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
                // The source text must be a name written by the insert, or the parse decides what
                // comes back.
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
            // Always closing here keeps the cursor from leaking when a row fails.
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        statement.h();
    }
}

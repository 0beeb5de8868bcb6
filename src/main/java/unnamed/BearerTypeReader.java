/*
 * Reads a token-type string from JSON and accepts only "Bearer" or "bearer". Any other text is
 * rejected with a JsonReadException that points at the token's location.
 */
package unnamed;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParser;
import com.dropbox.core.util.StringUtil;
import com.dropbox.core.json.JsonReadException;
import com.fasterxml.jackson.core.JsonParseException;

public final class BearerTypeReader extends com.dropbox.core.json.JsonReader {
	@Override
	public final Object read(JsonParser jsonParser) throws IOException, JsonReadException {

		try {
			// Keeps the checked JsonParseException reachable for the catch below.
			if (false) {
				throw (JsonParseException) null;
			}
			String tokenType = jsonParser.getText();
			// Only these two exact spellings pass, so "BEARER" or " Bearer" fails.
			if (!tokenType.equals("Bearer") && !tokenType.equals("bearer")) {
				throw new JsonReadException("expecting \"Bearer\": got " + StringUtil.jq(tokenType), jsonParser.getTokenLocation());
			}
			// Advances past the accepted string so the parser is left on the next token for the
			// caller.
			jsonParser.nextToken();
			return tokenType;
		} catch (JsonParseException e) {
			// Jackson parse errors are rewrapped as the reader's own exception type.
			throw JsonReadException.fromJackson(e);
		}

	}
}

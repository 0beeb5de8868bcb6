/*
 * Writes the braces of JSON objects and tracks how deeply objects are nested. That depth is used
 * when indenting a closing brace.
 */
package unnamed;

import java.io.Serializable;

public final class DefaultPrettyPrinter implements PrettyPrinter, Serializable {

	public static final SeparatorString DEFAULT_SEPARATOR = new SeparatorString();
	public transient int nestingLevel;
	public ObjectIndenter objectIndenter;
	public boolean spacesInObjectEntries;
	public final SeparatorString arrayIndenter;

	public DefaultPrettyPrinter() {
		SeparatorString separator = DEFAULT_SEPARATOR;
		ObjectIndenter indenter = ObjectIndenter.DEFAULT;
		this.spacesInObjectEntries = true;
		this.objectIndenter = indenter;
		this.arrayIndenter = separator;
	}

	public final void writeEndObject(JsonWriterBase jsonWriterBase, int i) {
		this.objectIndenter.getClass();
		// The depth drops before indenting, so the closing brace lines up with the level of its
		// opening brace.
		int i2 = this.nestingLevel - 1;
		this.nestingLevel = i2;
		// A positive entry count gets indentation at the new depth. An empty object gets a space
		// instead, so "{" followed at once by an end comes out as "{ }".
		if (i > 0) {
			this.objectIndenter.writeIndentation(jsonWriterBase, i2);
		} else {
			jsonWriterBase.writeChar(' ');
		}
		jsonWriterBase.writeChar('}');
	}

	public final void writeStartObject(JsonWriterBase jsonWriterBase) {
		jsonWriterBase.writeChar('{');
		this.objectIndenter.getClass();
		// Each start must be paired with a writeEndObject call, or the depth drifts.
		this.nestingLevel++;
	}

}

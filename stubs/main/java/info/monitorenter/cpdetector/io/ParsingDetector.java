// Stand-in for cpdetector (info.monitorenter.cpdetector.io), which Maven Central does not serve:
// a small working replacement with only the members LrcHandle.CpdetectorUtil calls.
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The charset that the text itself declares, as charset=... or encoding="...". */
public class ParsingDetector implements ICodepageDetector {
	private static final Pattern DECLARED = Pattern
			.compile("(?i)(?:charset|encoding)\\s*=\\s*[\"']?([\\w.:-]+)");

	/**
	 * The verbose flag is ignored here, while cpdetector's ParsingDetector prints its parser's
	 * debug output when it is true.
	 */
	public ParsingDetector(boolean verbose) {
	}

	@Override
	public Charset detectCodepage(byte[] bytes) {
		Matcher matcher = DECLARED.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
		if (matcher.find() && Charset.isSupported(matcher.group(1))) {
			return Charset.forName(matcher.group(1));
		}
		return null;
	}
}

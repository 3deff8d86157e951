// Stand-in for cpdetector (info.monitorenter.cpdetector.io), which Maven Central does not serve:
// a small working replacement with only the members LrcHandle.CpdetectorUtil calls.
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The Unicode charset that a byte-order mark names. */
public class UnicodeDetector implements ICodepageDetector {
	private static final UnicodeDetector instance = new UnicodeDetector();

	public static UnicodeDetector getInstance() {
		return instance;
	}

	@Override
	public Charset detectCodepage(byte[] bytes) {
		if (bytes.length >= 3 && (bytes[0] & 0xff) == 0xef && (bytes[1] & 0xff) == 0xbb
				&& (bytes[2] & 0xff) == 0xbf) {
			return StandardCharsets.UTF_8;
		}
		if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff) {
			return StandardCharsets.UTF_16BE;
		}
		if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xfe) {
			return StandardCharsets.UTF_16LE;
		}
		return null;
	}
}

// Stand-in for cpdetector (info.monitorenter.cpdetector.io), which Maven Central does not serve:
// a small working replacement with only the members LrcHandle.CpdetectorUtil calls.
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** US-ASCII when every byte is 7-bit. */
public class ASCIIDetector implements ICodepageDetector {
	private static final ASCIIDetector instance = new ASCIIDetector();

	public static ASCIIDetector getInstance() {
		return instance;
	}

	@Override
	public Charset detectCodepage(byte[] bytes) {
		for (byte b : bytes) {
			if (b < 0) {
				return null;
			}
		}
		return StandardCharsets.US_ASCII;
	}
}

// Stand-in for cpdetector (info.monitorenter.cpdetector.io), which Maven Central does not serve:
// a small working replacement with only the members LrcHandle.CpdetectorUtil calls.
package info.monitorenter.cpdetector.io;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsPSMDetector;

import java.nio.charset.Charset;

/** Guesses the charset by handing the bytes to jchardet. */
public class JChardetFacade implements ICodepageDetector {
	private static final JChardetFacade instance = new JChardetFacade();

	public static JChardetFacade getInstance() {
		return instance;
	}

	@Override
	public Charset detectCodepage(byte[] bytes) {
		nsDetector detector = new nsDetector(nsPSMDetector.ALL);
		final String[] found = new String[1];
		detector.Init(charset -> found[0] = charset);
		if (detector.isAscii(bytes, bytes.length)) {
			return Charset.forName("US-ASCII");
		}
		detector.DoIt(bytes, bytes.length, false);
		detector.DataEnd();
		// Without a sure answer, the most probable charset that Java knows is taken.
		String[] names = found[0] != null ? new String[] { found[0] } : detector.getProbableCharsets();
		for (String name : names) {
			if (Charset.isSupported(name)) {
				return Charset.forName(name);
			}
		}
		return null;
	}
}

// Stand-in for cpdetector (info.monitorenter.cpdetector.io), which Maven Central does not serve:
// a small working replacement with only the members LrcHandle.CpdetectorUtil calls.
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/** Asks its detectors in the order they were added: the first that names a charset wins. */
public class CodepageDetectorProxy {
	private static final CodepageDetectorProxy instance = new CodepageDetectorProxy();
	private final List<ICodepageDetector> detectors = new ArrayList<ICodepageDetector>();

	public static CodepageDetectorProxy getInstance() {
		return instance;
	}

	public boolean add(ICodepageDetector detector) {
		return detectors.add(detector);
	}

	public Charset detectCodepage(URL url) throws IOException {
		byte[] bytes;
		try (InputStream in = url.openStream()) {
			bytes = in.readAllBytes();
		}
		for (ICodepageDetector detector : detectors) {
			Charset charset = detector.detectCodepage(bytes);
			if (charset != null) {
				return charset;
			}
		}
		return null;
	}
}

// Stand-in for cpdetector (info.monitorenter.cpdetector.io), which Maven Central does not serve:
// a small working replacement with only the members LrcHandle.CpdetectorUtil calls.
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;

/** One way of telling a text's charset from its bytes: null when it can't tell. */
public interface ICodepageDetector {
	Charset detectCodepage(byte[] bytes);
}

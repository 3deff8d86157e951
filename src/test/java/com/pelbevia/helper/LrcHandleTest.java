/*
 * Tests how LrcHandle loads lyrics into a WordView and follows playback. It reads the .lrc file
 * that sits beside a song's path, whichever charset it is in. It parses every time tag, sorts the
 * rows and gives each one a duration. refreshWithTime then marks the row being sung.
 */
package com.pelbevia.helper;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.pelbevia.models.Lrc;
import com.pelbevia.views.WordView;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LrcHandleTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	LrcHandle handle = new LrcHandle();
	WordView view;

	@Before
	public void setUp() throws Exception {
		view = new WordView(RuntimeEnvironment.getApplication());
		handle.setWordView(view);
	}

	/** Writes song.lrc and reads it as the lyrics of song.mp3. */
	private List<Lrc> read(String text, Charset charset) throws Exception {
		Files.write(new File(folder.getRoot(), "song.lrc").toPath(), text.getBytes(charset));
		handle.readLRC(new File(folder.getRoot(), "song.mp3").getPath(), false);
		return view.mWordsList;
	}

	private static void assertLine(int start, int length, String text, Lrc lrc) {
		assertEquals(text, lrc.getText());
		assertEquals(start, lrc.getStartTime());
		assertEquals(length, lrc.getTimeLength());
	}

	@Test
	public void tagFormsSeveralTagsAndUntaggedLinesAreParsedAndSorted() throws Exception {
		List<Lrc> lrcs = read("[ti:song]\n[1:2]short form\n[00:10.50]dot\n[00:20:25]colon\n"
				+ "[00:05.00][00:30.00]twice\nno tag at all\n", UTF_8);
		assertEquals(5, lrcs.size());
		assertLine(0, 10500, "twice", lrcs.get(0));
		assertLine(10500, 9750, "dot", lrcs.get(1));
		assertLine(20250, 9750, "colon", lrcs.get(2));
		assertLine(30000, 32000, "twice", lrcs.get(3));
		assertLine(62000, 1000000, "short form", lrcs.get(4));
	}

	@Test
	public void linesSharingAStartSplitTheGapAndTheFirstStartsAtZero() throws Exception {
		List<Lrc> lrcs = read("[00:05.00]intro\n[00:10.00]a\n[00:10.00]b\n[00:10.00]c\n"
				+ "[00:16.00]d\n", UTF_8);
		assertLine(0, 10000, "intro", lrcs.get(0));
		assertLine(12000, 2000, "a", lrcs.get(1));
		assertLine(12000, 2000, "b", lrcs.get(2));
		assertLine(12000, 2000, "c", lrcs.get(3));
		assertLine(16000, 1000000, "d", lrcs.get(4));
	}

	@Test
	public void gbkAndUtf8FilesAreReadRight() throws Exception {
		String text = "[00:01.00]月亮代表我的心\n[00:05.00]你问我爱你有多深，我爱你有几分\n";
		assertEquals("你问我爱你有多深，我爱你有几分", read(text, Charset.forName("GBK")).get(1).getText());
		assertEquals("你问我爱你有多深，我爱你有几分", read(text, UTF_8).get(1).getText());
	}

	@Test
	public void refreshWithTimeMarksTheLineBeingSung() throws Exception {
		read("[00:00.00]a\n[00:03.00]b\n[00:05.00]c\n", UTF_8);
		handle.refreshWithTime(4000);
		assertEquals(1, view.mIndex);
		handle.refreshWithTime(4500);
		assertEquals(1, view.mIndex);
		assertEquals(4500, view.currentTime);
		handle.refreshWithTime(1000);
		assertEquals(0, view.mIndex);
		assertEquals(1000, view.currentTime);
	}
}

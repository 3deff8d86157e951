/*
 * Robolectric tests of how AppDocument stores songs and reloads the music folder. The song list
 * and the current song are kept as serialized objects on external storage and read back. Files
 * holding other classes, and saves made while storage is unmounted, read as null. Loading drops
 * missing and very short songs and adds each found song only once. Every test starts with an empty
 * temporary folder handed to PlayerHost and with MainActivity.mResolver set to the application's
 * content resolver.
 */
package com.pelbevia.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.pelbevia.diandianplayer.MainActivity;
import com.pelbevia.diandianplayer.MainActivityTest;
import com.pelbevia.diandianplayer.PlayerHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDocumentTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	File music;

	@Before
	public void setUp() throws Exception {
		AppDocument.musicList = null;
		music = folder.newFolder("music");
		PlayerHost.putMusic(music);
		MainActivity.mResolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * A stored song map with the keys the tests need; "selected" is the string "true", and idStr
	 * is just the name, not the form built for a real file.
	 */
	private static HashMap<String, Object> song(String name, String path) {
		HashMap<String, Object> song = new HashMap<String, Object>();
		song.put("musicName", name);
		song.put("musicPath", path);
		song.put("selected", "true");
		song.put("idStr", name);
		return song;
	}

	/**
	 * Writes a serialized object straight to a path under external storage without going through
	 * AppDocument, so that files AppDocument must refuse can be planted.
	 */
	private static void write(String path, Object object) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(object);
		}
	}

	@Test
	public void listAndCurrentSongAreSavedAndReadBack() {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		list.add(song("a", "/a.wav"));
		list.add(song("b", "/b.wav"));
		assertTrue(AppDocument.saveMusicList(list));
		assertTrue(AppDocument.saveCurrentMusic(list.get(1)));
		assertEquals(list, AppDocument.getMusicList());
		assertEquals(list.get(1), AppDocument.getCurrentMusic());
	}

	@Test
	public void filesHoldingOtherClassesAreRejected() throws Exception {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(new Date());
		write("/MODGPlayer/musicListInfo/musicList.infos", list);
		HashMap<String, Object> song = song("a", "/a.wav");
		song.put("added", new Date());
		write("/MODGPlayer/musicPlayInfo/music.infos", song);
		assertNull(AppDocument.getMusicList());
		assertNull(AppDocument.getCurrentMusic());
	}

	@Test
	public void nothingIsStoredWhenStorageIsNotMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		list.add(song("a", "/a.wav"));
		assertTrue(AppDocument.saveMusicList(list));
		assertTrue(AppDocument.saveCurrentMusic(list.get(0)));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertNull(AppDocument.getMusicList());
		assertNull(AppDocument.getCurrentMusic());
	}

	@Test
	public void goneAndSmallSongsAreDropped() throws Exception {
		File kept = MainActivityTest.wav(music, "kept", 1000);
		File small = MainActivityTest.wav(music, "small", 100);
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		list.add(song("gone", new File(music, "gone.wav").getPath()));
		list.add(song("small", small.getPath()));
		HashMap<String, Object> known = song("kept", kept.getPath());
		known.put("idStr", (kept.lastModified() / 1000) + "" + kept.length() + "kept");
		list.add(known);
		AppDocument.saveMusicList(list);
		PlayerHost.putMusic(music);
		assertEquals(1, AppDocument.loadMusicList().size());
		assertEquals(known, AppDocument.getMusicList().get(0));
		assertEquals(1, AppDocument.getMusicList().size());
	}

	@Test
	public void mediaStoreSongsAreAppendedOnceWithUnknownArtistShownAsUnknown() throws Exception {
		File song = MainActivityTest.wav(music, "song", 1000);
		assertEquals(1, AppDocument.loadMusicList().size());
		HashMap<String, Object> loaded = AppDocument.loadMusicList().get(0);
		assertEquals(1, AppDocument.loadMusicList().size());
		assertEquals("song", loaded.get("musicName"));
		assertEquals("未知", loaded.get("remark"));
		assertEquals(song.getPath(), loaded.get("musicPath"));
		assertEquals("true", loaded.get("selected"));
		assertEquals((song.lastModified() / 1000) + "" + song.length() + "song", loaded.get("idStr"));
		assertFalse(AppDocument.getMusicList().isEmpty());
	}
}

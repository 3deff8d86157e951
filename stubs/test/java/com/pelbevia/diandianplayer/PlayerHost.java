// The app's start in its host. Android is not here, so Robolectric stands in for the phone, and this
// class does the phone's part and no more: external storage mounted, the MediaStore audio table
// over one folder (a stand-in ContentProvider for the "media" authority), and the player given each
// song's duration, read from the file. Then it starts MainActivity and prints what the screen shows.
//   mvn -q test -Dtest=PlayerHost -Dmusic=<folder>
package com.pelbevia.diandianplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerHost {

	/** The device's MediaStore audio table: the audio files of one folder. */
	public static class MusicProvider extends ContentProvider {
		File folder;

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Projection, selection, arguments and sort order are all ignored, so every row has the
		 * same five columns and lists every audio file, unlike Android's MediaStore, which filters
		 * and sorts by them.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection,
				String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "title",
					"artist", "_data", "_size", "date_modified" });
			// audioFiles lists by name, which stands for the title_key order asked for.
			for (File file : audioFiles(folder)) {
				String name = file.getName();
				// The artist is always "<unknown>" and the title is always the file name without
				// its extension, whereas Android's media scanner takes both from the file's tags
				// where it finds them.
				cursor.addRow(new Object[] { name.substring(0, name.lastIndexOf('.')),
						"<unknown>", file.getPath(), file.length(),
						file.lastModified() / 1000 });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Insert, delete and update change nothing here, while MediaStore applies them to its
		 * table.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection,
				String[] selectionArgs) {
			return 0;
		}
	}

	/** Audio is what the JVM can read a length from (WAV, AIFF, AU), in title order. */
	static List<File> audioFiles(File folder) {
		List<File> files = new ArrayList<File>();
		File[] all = folder.listFiles();
		if (all != null) {
			for (File file : all) {
				// Files whose length the JVM cannot read, such as MP3, are left out, though
				// Android's MediaStore lists them.
				if (durationOf(file) >= 0) {
					files.add(file);
				}
			}
		}
		files.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
		return files;
	}

	static int durationOf(File file) {
		try {
			AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
			return (int) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
		} catch (Exception e) {
			return -1;
		}
	}

	/** Puts a folder of songs on the phone: storage, MediaStore and the player's durations. */
	public static void putMusic(File folder) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MusicProvider.class, "media").folder = folder;
		for (File file : audioFiles(folder)) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
					new ShadowMediaPlayer.MediaInfo(durationOf(file), 0));
		}
	}

	@Test
	public void start() {
		putMusic(new File(System.getProperty("music", ".")));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class)
				.create().start().resume().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("window: " + activity.getTitle());
		System.out.println("song: " + activity.titleTextView.getText());
		System.out.println("time: " + activity.currentTimeTextView.getText() + " / "
				+ activity.allTimeTextView.getText());
		System.out.println("list:");
		for (int i = 0; i < activity.musicList.size(); i++) {
			HashMap<String, Object> music = activity.musicList.get(i);
			System.out.println((i == activity.currentPalyIndex ? " > " : "   ")
					+ music.get("musicName") + "  " + music.get("remark"));
		}
		System.out.println("lyrics:");
		for (int i = 0; i < activity.lrcView.mWordsList.size(); i++) {
			System.out.println((i == activity.lrcView.mIndex ? " > " : "   ")
					+ activity.lrcView.mWordsList.get(i).getText());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			printTexts(dialog.getWindow().getDecorView());
		}
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

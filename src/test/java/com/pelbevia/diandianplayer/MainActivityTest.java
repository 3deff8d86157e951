/*
 * Robolectric tests that drive MainActivity much as a user would. Each test gets a fresh temporary
 * music folder with three silent WAVs (Alpha 20 s, Beta 3 s, Gamma 5 s) and a five-row lyric file
 * for Alpha. It then checks the song list, title, times, seek bar, lyric view and dialogs. Work
 * posted to the main looper runs only when idle is called, so each action that posts work is
 * followed by idle. The activity's timer task is cancelled after every test.
 */
package com.pelbevia.diandianplayer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbevia.documents.AppDocument;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	File music;
	MainActivity activity;

	/** A silent 8 kHz, 8-bit WAV of the given length: 8 bytes a millisecond. */
	public static File wav(File dir, String name, int ms) throws Exception {
		File file = new File(dir, name + ".wav");
		byte[] data = new byte[ms * 8];
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data),
				new AudioFormat(8000, 8, 1, true, false), data.length),
				AudioFileFormat.Type.WAVE, file);
		return file;
	}

	@Before
	public void setUp() throws Exception {
		// Cleared so that a list left in the static field by another test is not reused.
		AppDocument.musicList = null;
		music = folder.newFolder("music");
		wav(music, "Alpha", 20000);
		wav(music, "Beta", 3000);
		wav(music, "Gamma", 5000);
		// Rows of 4000 ms each, the last one long.
		Files.write(new File(music, "Alpha.lrc").toPath(),
				"[00:00.00]a\n[00:04.00]b\n[00:08.00]c\n[00:12.00]d\n[00:16.00]e\n".getBytes(UTF_8));
		// Called only after the WAVs exist; tests that add a file later call it again before the
		// app looks for songs.
		PlayerHost.putMusic(music);
	}

	@After
	public void tearDown() {
		// The periodic timer the activity started would otherwise keep running after the test
		// ends.
		if (activity != null) {
			((TimerTask) activity.task).cancel();
		}
	}

	private MainActivity start() {
		// Runs the whole start-up lifecycle, then drains the main looper so that work posted
		// during start-up has run before anything is checked.
		activity = Robolectric.buildActivity(MainActivity.class).create().start()
				.resume().visible().get();
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private void touch(int action, float y) {
		// A single-pointer event at x 0 and the given y, sent straight to the lyric view.
		activity.lrcView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, y, 0));
	}

	/** Runs the closing code and tells whether it called System.exit, which is stopped. */
	private static boolean exits(Runnable closing) {
		// A real System.exit would end the test JVM, so checkExit throws this private exception
		// instead. The empty checkPermission keeps everything else allowed, and the finally block
		// removes the manager whatever happens.
		class ExitStopped extends SecurityException {
		}
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitStopped();
			}
		});
		try {
			closing.run();
			return false;
		} catch (ExitStopped e) {
			return true;
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void startListsSongsAndPreparesTheFirst() {
		// Expects Alpha first, a missing artist shown as 未知 both in the remark and after two
		// spaces in the title, 20000 ms formatted as 0:20, the song prepared but not playing, and
		// Alpha.lrc loaded.
		start();
		assertEquals(3, activity.musicListView.getAdapter().getCount());
		assertEquals("Alpha", activity.musicList.get(0).get("musicName"));
		assertEquals("未知", activity.musicList.get(0).get("remark"));
		assertEquals("Alpha  未知", text(R.id.textViewTitle));
		assertEquals("0:20", text(R.id.textViewAllTime));
		assertFalse(activity.mediaPlayer.isPlaying());
		assertEquals(3, AppDocument.getMusicList().size());
		assertEquals("a", activity.lrcView.mWordsList.get(0).getText());
	}

	@Test
	public void startPreparesTheLastPlayedSong() {
		// Tapping Gamma stores it as the current song. After the in-memory list is cleared, a new
		// activity must start on index 2 with Gamma's title and 0:05, not on the first song.
		start();
		activity.musicListView.performItemClick(null, 2, 2);
		AppDocument.musicList = null;
		start();
		assertEquals(2, activity.currentPalyIndex);
		assertEquals("Gamma  未知", text(R.id.textViewTitle));
		assertEquals("0:05", text(R.id.textViewAllTime));
	}

	@Test
	public void startWithoutMusicShowsTheDialogWhoseBackCloses() throws Exception {
		AppDocument.musicList = null;
		PlayerHost.putMusic(folder.newFolder("empty"));
		start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(exits(() -> dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK))));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playButtonPlaysAndPauses() {
		start();
		click(R.id.buttonPlayRun);
		assertTrue(activity.mediaPlayer.isPlaying());
		click(R.id.buttonPlayRun);
		assertFalse(activity.mediaPlayer.isPlaying());
	}

	@Test
	public void previousAndNextWrap() {
		start();
		click(R.id.buttonPlayPrevious);
		assertEquals(2, activity.currentPalyIndex);
		assertEquals("Gamma  未知", text(R.id.textViewTitle));
		click(R.id.buttonPlayNext);
		assertEquals(0, activity.currentPalyIndex);
		click(R.id.buttonPlayNext);
		assertEquals(1, activity.currentPalyIndex);
		assertEquals("0:03", text(R.id.textViewAllTime));
	}

	@Test
	public void tappingASongPlaysMarksAndSavesIt() {
		start();
		click(R.id.buttonPlayRun);
		activity.musicListView.performItemClick(null, 1, 1);
		assertEquals(1, activity.currentPalyIndex);
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals("Beta", AppDocument.getCurrentMusic().get("musicName"));
		assertEquals(Color.LTGRAY, ((ColorDrawable) activity.musicListAdapter
				.getView(1, null, activity.musicListView).getBackground()).getColor());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) activity.musicListAdapter
				.getView(0, null, activity.musicListView).getBackground()).getColor());
	}

	@Test
	public void aSongThatEndsIsFollowedByTheNextOrRepeated() {
		start();
		click(R.id.buttonPlayPrevious);
		click(R.id.buttonPlayRun);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertEquals(0, activity.currentPalyIndex);
		assertTrue(activity.mediaPlayer.isPlaying());
		click(R.id.buttonPlayNext);
		click(R.id.buttonCircleModel);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(1, activity.currentPalyIndex);
		assertTrue(activity.mediaPlayer.isPlaying());
	}

	@Test
	public void viewButtonSwitchesThePages() {
		start();
		click(R.id.buttonViewModel);
		assertEquals(1, activity.viewPager.getCurrentItem());
		click(R.id.buttonViewModel);
		assertEquals(0, activity.viewPager.getCurrentItem());
	}

	@Test
	public void timerMovesTheLyricsTimeAndBar() {
		start();
		click(R.id.buttonPlayRun);
		SystemClock.sleep(6000);
		activity.timerHandler.sendEmptyMessage(0);
		idle();
		assertEquals(1, activity.lrcView.mIndex);
		assertEquals("0:06", text(R.id.textViewCurrentTime));
		assertEquals(30, activity.currentTimeSeekBar.getProgress());
	}

	@Test
	public void lyricsDragPreviewsAndSeeksOnLift() {
		start();
		activity.mediaPlayer.seekTo(6000);
		activity.lrcHandler.refreshWithTime(6000);
		idle();
		// The comments' example: a 4000 ms row touched 2000 ms in counts 25 px, so 80 px up makes
		// 105 px, two rows on and 5 px into the row: 12000 + 5 / 50 * 4000.
		touch(MotionEvent.ACTION_DOWN, 500);
		touch(MotionEvent.ACTION_MOVE, 420);
		// During the move the view only previews row 3; the player stays at 6000 until the finger
		// lifts.
		assertEquals(3, activity.lrcView.mIndex);
		assertEquals(6000, activity.mediaPlayer.getCurrentPosition());
		touch(MotionEvent.ACTION_UP, 420);
		idle();
		assertEquals(12400, activity.mediaPlayer.getCurrentPosition());
		assertEquals("0:12", text(R.id.textViewCurrentTime));
		// 12400 of 20000 ms is 62 on the 0 to 100 bar.
		assertEquals(62, activity.currentTimeSeekBar.getProgress());
	}

	@Test
	public void lyricsDragPastTheEndsLandsOnTheFirstOrLastRow() {
		start();
		activity.mediaPlayer.seekTo(6000);
		activity.lrcHandler.refreshWithTime(6000);
		idle();
		touch(MotionEvent.ACTION_DOWN, 500);
		touch(MotionEvent.ACTION_UP, 100);
		idle();
		assertEquals(16000, activity.mediaPlayer.getCurrentPosition());
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_UP, 900);
		idle();
		assertEquals(0, activity.mediaPlayer.getCurrentPosition());
		// Without lyrics the touch is not taken.
		click(R.id.buttonPlayNext);
		assertFalse(activity.lrcView.dispatchTouchEvent(MotionEvent.obtain(0, 0,
				MotionEvent.ACTION_DOWN, 0, 0, 0)));
	}

	@Test
	public void seekBarDragSeeksAndPausesWhileDragging() {
		start();
		click(R.id.buttonPlayRun);
		SeekBar bar = activity.currentTimeSeekBar;
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		assertFalse(activity.mediaPlayer.isPlaying());
		listener.onProgressChanged(bar, 50, true);
		idle();
		assertEquals(10000, activity.mediaPlayer.getCurrentPosition());
		assertEquals(2, activity.lrcView.mIndex);
		listener.onProgressChanged(bar, 80, false);
		idle();
		assertEquals(10000, activity.mediaPlayer.getCurrentPosition());
		listener.onStopTrackingTouch(bar);
		assertTrue(activity.mediaPlayer.isPlaying());
	}

	@Test
	public void refreshFindsNewSongsAndKeepsTheCurrentOne() throws Exception {
		start();
		click(R.id.buttonPlayRun);
		activity.musicListView.performItemClick(null, 2, 2);
		SystemClock.sleep(2000);
		activity.timerHandler.sendEmptyMessage(0);
		idle();
		wav(music, "Aardvark", 4000);
		PlayerHost.putMusic(music);
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		idle();
		assertEquals(4, activity.musicList.size());
		assertEquals("Aardvark", activity.musicList.get(3).get("musicName"));
		assertEquals(2, activity.currentPalyIndex);
		assertEquals(40, activity.currentTimeSeekBar.getProgress());
		assertTrue(activity.mediaPlayer.getCurrentPosition() >= 2000);
	}

	/**
	 * Robolectric only records the startActivityForResult intent, so the list screen is built from
	 * it by hand. Every row starts ticked, so the tap on row 0 unticks Alpha.
	 */
	private MusicListActivity openMusicList() {
		shadowOf(activity).clickMenuItem(R.id.menu_list);
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MusicListActivity.class.getName(), intent.getComponent().getClassName());
		MusicListActivity list = Robolectric.buildActivity(MusicListActivity.class, intent)
				.setup().get();
		shadowOf((ListView) list.findViewById(R.id.music_view_list))
				.performItemClick(0);
		return list;
	}

	@Test
	public void musicListSavesTheChosenSongs() {
		start();
		MusicListActivity list = openMusicList();
		shadowOf(list).clickMenuItem(R.id.action_save);
		assertTrue(list.isFinishing());
		shadowOf(activity).receiveResult(new Intent(activity, MusicListActivity.class),
				Activity.RESULT_CANCELED, null);
		assertEquals(2, activity.musicList.size());
		assertEquals("Beta", activity.musicList.get(0).get("musicName"));
		AppDocument.musicList = null;
		start();
		assertEquals(2, activity.musicList.size());
	}

	@Test
	public void musicListCancelKeepsTheSavedChoice() {
		start();
		MusicListActivity list = openMusicList();
		shadowOf(list).clickMenuItem(R.id.action_cancle);
		assertTrue(list.isFinishing());
		shadowOf(activity).receiveResult(new Intent(activity, MusicListActivity.class),
				Activity.RESULT_CANCELED, null);
		assertEquals(3, activity.musicList.size());
	}

	@Test
	public void nothingSelectedMarksTheFirstSong() {
		start();
		ArrayList<HashMap<String, Object>> list = AppDocument.loadMusicList();
		for (HashMap<String, Object> song : list) {
			song.put("selected", "false");
		}
		activity.refreshDatas();
		assertEquals(1, activity.musicList.size());
		assertEquals("Alpha", activity.musicList.get(0).get("musicName"));
		assertEquals("true", list.get(0).get("selected"));
	}

	@Test
	public void backTwiceExitsAndClosesTheOtherScreens() {
		start();
		MusicListActivity list = openMusicList();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(exits(() -> dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK))));
		idle();
		assertTrue(activity.isFinishing());
		assertTrue(list.isFinishing());
	}

	@Test
	public void firstBackAsksAndItsCancelResets() {
		start();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("再次点击[回退键]关闭APP!", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.wantToClose);
		assertFalse(exits(() -> activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}

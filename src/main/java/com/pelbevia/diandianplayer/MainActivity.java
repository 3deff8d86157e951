/*
 * Runs a music player screen: a MediaPlayer plays songs from a list loaded through AppDocument,
 * and a two-page pager shows either that list or a lyrics view driven by LrcHandle. refreshDatas
 * rebuilds the list and calls playMusic, the one method that loads a song and its lyrics and
 * resets the time display; the buttons, list clicks, completion listener and lyrics drag all go
 * through it or through seekTo. A background Timer fires every 300 ms and posts to TimerHandler on
 * the main thread, which advances the lyrics, time text and seek bar while playback runs. The
 * handlers share the play status, the loop and view modes, and currentPalyIndex, an index into
 * musicList.
 */
package com.pelbevia.diandianplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;

import com.pelbevia.documents.AppDocument;
import com.pelbevia.helper.LrcHandle;
import com.pelbevia.models.Lrc;
import com.pelbevia.views.AutoScrollTextView;
import com.pelbevia.views.CSTViewPager;
import com.pelbevia.views.WordView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "HandlerLeak", "NewApi" })
public class MainActivity extends CommonActivity {

	// 播放状态
	private static final int STATE_PLAY = 1;
	private static final int STATE_PAUSE = 2;
	// 循环模式
	private static final int CIRCLE_MODLE_ONE = 1;
	private static final int CIRCLE_MODLE_ALL = 2;
	// 显示模式
	private static final int VIEW_MODLE_LIST = 1;
	private static final int VIEW_MODLE_LRC = 2;

	// Starts paused, so the song that onCreate loads is prepared but not started until the play
	// button is pressed.
	private int playStatues = STATE_PAUSE;
	// Read only by the completion listener: ONE replays the current index, ALL moves to the next
	// song and wraps to the first after the last.
	private int controlCircleModle = CIRCLE_MODLE_ALL;
	// Tracks which pager page is showing: LIST is page 0, LRC is page 1.
	private int controlViewModle = VIEW_MODLE_LIST;

	ImageButton palyButton;
	AutoScrollTextView titleTextView;
	SeekBar currentTimeSeekBar;
	TextView allTimeTextView;
	TextView currentTimeTextView;
	MediaPlayer mediaPlayer = null;
	// Length in ms of the loaded song, used as the divisor for percent progress; set to 0 when the
	// song cannot be opened.
	int currentMusicAllTime;

	ListView musicListView;
	ArrayList<HashMap<String, Object>> musicList;
	// -1 means no song has been chosen yet; refreshDatas reads this to find the playing song again
	// after a reload.
	int currentPalyIndex = -1;
	WordView lrcView;
	MusicListAdapter musicListAdapter;

	CSTViewPager viewPager;
	// Page views in order: musicListView at 0 and lrcView at 1, the order the view-mode button's
	// setCurrentItem calls depend on.
	ArrayList<View> pagerDatas;

	LrcHandle lrcHandler;

	// Assigned in onCreate; because it is static, it holds the resolver of the most recently
	// created instance.
	public static ContentResolver mResolver;

	TimerHandler timerHandler;
	MyTimerTask task;
	// Set by the first back press; a back press while it is set exits the app.
	boolean wantToClose;
	ProgressDialog progressDialog;

	// Serves the prebuilt views in pagerDatas; instantiateItem returns the same view it adds, so
	// isViewFromObject can compare by identity.
	private class AwesomePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return pagerDatas.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			View view = pagerDatas.get(position);
			((ViewPager) collection).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {

			((ViewPager) collection).removeView(pagerDatas.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {

			return null;
		}
	}

	// Runs on the Timer's background thread and only posts an empty message, so the UI work
	// happens in TimerHandler on the main thread. The try block absorbs the case where the first
	// tick, scheduled with zero delay, runs before timerHandler is assigned.
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			try {
				timerHandler.sendEmptyMessage(0);
			} catch (Exception e) {
			}

		}
	}

	public class TimerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (musicList == null || musicList.size() == 0) {
				return;
			}
			if (mediaPlayer.isPlaying() == false) {
				return;
			}
			int currentTime = mediaPlayer.getCurrentPosition();
			// While the user drags the lyrics, the touch listener controls their position, so the
			// tick leaves them alone but still updates the time.
			if (lrcView.isTouching == false) {
				lrcHandler.refreshWithTime(currentTime);
			}

			// Example: at 90,000 ms into a 180,000 ms song, time is 90, shown as "1:30", and
			// progress is 90000*100/180000 = 50.
			int time = currentTime / 1000;
			currentTimeTextView.setText(String.format("%d:%02d", time / 60,
					time % 60));
			currentTimeSeekBar.setProgress(currentTime * 100
					/ currentMusicAllTime);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mResolver = getContentResolver();

		setTitle("点点你的音乐");

		palyButton = findViewById(R.id.buttonPlayRun);
		palyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// playMusic reads playStatues later to decide whether a newly loaded song starts
				// at once, so this toggle also carries over to the next song.
				switch (playStatues) {
				case STATE_PLAY:
					playStatues = STATE_PAUSE;
					palyButton.setBackgroundResource(R.drawable.control_play_run);
					mediaPlayer.pause();
					break;
				case STATE_PAUSE:
					playStatues = STATE_PLAY;
					palyButton
							.setBackgroundResource(R.drawable.control_play_pause);
					mediaPlayer.start();
					break;

				default:
					break;
				}
			}
		});
		ImageButton button;
		// 返回上一个播放的
		button = findViewById(R.id.buttonPlayPrevious);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Wraps before the pre-decrement: with 5 songs, index 0 becomes 5 and song 4
				// plays.
				if (currentPalyIndex == 0)
					currentPalyIndex = musicList.size();
				playMusic(--currentPalyIndex);
			}
		});
		// 播放下一个
		button = findViewById(R.id.buttonPlayNext);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Wraps before the pre-increment: from the last index, -1 becomes 0 and the first
				// song plays.
				if (currentPalyIndex == musicList.size() - 1)
					currentPalyIndex = -1;
				playMusic(++currentPalyIndex);
			}
		});
		button = findViewById(R.id.buttonCircleModel);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switch (controlCircleModle) {
				case CIRCLE_MODLE_ONE:
					controlCircleModle = CIRCLE_MODLE_ALL;
					v.setBackgroundResource(R.drawable.control_circle_all);
					break;
				case CIRCLE_MODLE_ALL:
					controlCircleModle = CIRCLE_MODLE_ONE;
					v.setBackgroundResource(R.drawable.control_circle_one);

					break;

				default:
					break;
				}
			}
		});

		viewPager = findViewById(R.id.viewPager);
		
		button = findViewById(R.id.buttonViewModel);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switch (controlViewModle) {
				case VIEW_MODLE_LIST:
					controlViewModle = VIEW_MODLE_LRC;
					v.setBackgroundResource(R.drawable.control_view_list);
					viewPager.setCurrentItem(1);
					break;
				case VIEW_MODLE_LRC:
					controlViewModle = VIEW_MODLE_LIST;
					v.setBackgroundResource(R.drawable.control_view_lrc);
					viewPager.setCurrentItem(0);
					break;

				default:
					break;
				}
			}
		});

		titleTextView = findViewById(R.id.textViewTitle);

		allTimeTextView = findViewById(R.id.textViewAllTime);
		currentTimeTextView = findViewById(R.id.textViewCurrentTime);
		currentTimeSeekBar = findViewById(R.id.seekBarCurrentTime);

		
		currentPalyIndex = -1;
		pagerDatas = new ArrayList<View>();

		// Both pager pages are built in code: the song list first, then the lyrics view.
		musicListView = new ListView(getBaseContext());
		pagerDatas.add(musicListView);

		// If anything in this block throws IOException, lrcHandler stays null.
		try {
			lrcView = new WordView(getBaseContext());
			pagerDatas.add(lrcView);
			lrcView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					Boolean returnValue = true;
					// With no lyrics loaded, returning false leaves the touch unconsumed.
					if (lrcView.mWordsList.size() == 0) {
						returnValue = false;
					} else {
						switch (event.getAction()) {
						// On press, records the start Y, the lyric line showing (clamped to the
						// last line when mIndex is past the end) and the playback time at that
						// moment.
						case MotionEvent.ACTION_DOWN:
							lrcView.isTouching = true;
							lrcView.startY = event.getY();
							if (lrcView.mIndex < lrcView.mWordsList.size()) {
								lrcView.touchDownIndex = lrcView.mIndex;
							} else {
								lrcView.touchDownIndex = lrcView.mWordsList
										.size() - 1;
							}
							lrcView.touchDownTime = lrcView.currentTime;
							Log.v("word view", "ACTION DOWN");
							break;
						case MotionEvent.ACTION_MOVE:
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							// Only UP and CANCEL end the drag; clearing isTouching here is what
							// lets the seek below happen.
							if (event.getAction() != MotionEvent.ACTION_MOVE) {
								lrcView.isTouching = false;
								lrcView.invalidate(); // 此处必备
							}
							// Each lyric line counts as 50 px. The drag is negated so dragging up
							// moves forward, and is offset by how far the press time already was
							// into its line. Example: line starts at 10,000 ms and lasts 4,000 ms,
							// press time 12,000 gives 2000*50/4000 = 25 px; a drag up of 80 px
							// gives -(-80 - 25) = 105.
							float moveLength = -(event.getY() - lrcView.startY - (lrcView.touchDownTime - lrcView.mWordsList
									.get(lrcView.touchDownIndex).getStartTime()) * 50 / lrcView.mWordsList
									.get(lrcView.touchDownIndex).getTimeLength());
							// Continuing the example, 105 / 50 moves two lines on, and 105 % 50
							// leaves 5 px into that line.
							int touchIndex = lrcView.touchDownIndex
									+ (int) moveLength / 50;
							int offerMs = (int) moveLength % 50;
							// Past either end, the index is clamped and the offset is zeroed, so
							// the seek lands on the start of the first or last line.
							if (touchIndex >= lrcView.mWordsList.size() - 1) {
								touchIndex = lrcView.mWordsList.size() - 1;
								offerMs = 0;
							} else {
								if (touchIndex <= 0) {
									touchIndex = 0;
									offerMs = 0;
								}
							}
							if (touchIndex <= lrcView.mWordsList.size() - 1
									&& touchIndex >= 0) {
								Lrc cLrc = lrcView.mWordsList.get(touchIndex);
								// Turns the pixel offset back into time: 5 px into a 3,000 ms line
								// starting at 20,000 gives 20000 + 5/50*3000 = 20,300 ms.
								int skipTime = (int) (cLrc.getStartTime() + offerMs * 1.0 / 50.0d * cLrc.getTimeLength());
								// During MOVE only the lyrics preview follows the finger; the
								// player seeks only on release.
								if (lrcView.isTouching == false) {
									mediaPlayer.seekTo(skipTime);
									int time = skipTime / 1000;
									currentTimeTextView.setText(String.format(
											"%d:%02d", time / 60, time % 60));
									currentTimeSeekBar.setProgress(skipTime
											* 100 / currentMusicAllTime);
								}
								lrcHandler.refreshWithTime(skipTime);
							} else {
								break;
							}
							break;

						}
					}
					return returnValue;
				}
			});

			lrcHandler = new LrcHandle();
			lrcHandler.setWordView(lrcView);

		} catch (IOException e) {
			e.printStackTrace();
		}

		viewPager.setAdapter(new AwesomePagerAdapter());

		firstRefreshMusicList();

		musicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				playMusic(position);
			}
		});

		// A daemon timer that ticks immediately and then every 300 ms; task is kept so onKeyDown
		// can cancel it before exit.
		Timer timer = new Timer(true);
		task = new MyTimerTask();
		timer.schedule(task, 0, 300);
		timerHandler = new TimerHandler();

		currentTimeSeekBar
				.setOnSeekBarChangeListener(new seekbarListener());
	}

	// A first back press shows a confirm dialog and sets wantToClose. A second press cancels the
	// timer, closes AppConnect, broadcasts the "close" action, finishes and ends the process.
	// Other keys go to the superclass.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean needBreak = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wantToClose) {
				task.cancel();
				AppConnect.getInstance(this).close();
				Intent intentBroadcast = new Intent();
				// 设置intent的Action属性
				intentBroadcast.setAction("close");
				sendBroadcast(intentBroadcast);
				super.finish();
				System.exit(0);
			} else {
				wantToClose = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(this,
						R.style.alertDialog);
				builder.setMessage("再次点击[回退键]关闭APP!");
				builder.setTitle("退出APP");
				builder.setIcon(android.R.drawable.ic_lock_power_off);
				// The dialog gets back presses while it is open, so its listener calls onKeyDown
				// again with wantToClose already set, which takes the exit branch; the cancel
				// button clears the flag.
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						Boolean needBreak = false;
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getAction() == KeyEvent.ACTION_DOWN) {
							if (wantToClose) {
								onKeyDown(keyCode, event);
								needBreak = true;
							} else {
								wantToClose = true;
							}
						}
						return needBreak;
					}
				});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								wantToClose = false;
							}
						});
				builder.create().show();
				needBreak = false;
			}
		} else {
			needBreak = super.onKeyDown(keyCode, event);
		}
		return needBreak;
	}

	// Selects and scrolls to row i, saves the entry as the current song, and sets the scrolling
	// title before loading audio. musicList must contain index i.
	private void playMusic(int i) {
		currentPalyIndex = i;
		musicListAdapter.setSelectItem(i);
		musicListView.setSelectionFromTop(i, 300);
		HashMap<String, Object> item = musicList.get(i);
		AppDocument.saveCurrentMusic(item);
		titleTextView.setText(item.get("musicName").toString() + "  "
				+ item.get("remark").toString());
		titleTextView.init(getWindowManager());
		titleTextView.startScroll();

		String path = item.get("musicPath").toString();
		mediaPlayer.stop();
		// reset returns the player to the Idle state, the only state in which setDataSource is
		// accepted.
		mediaPlayer.reset();
		boolean opened = false;
		try {
			// Lyrics are read before the audio is opened, so a failure in either step leaves
			// opened false.
			lrcHandler.readLRC(path, false);
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			opened = true;
			// Starts only if the player was already in play state, so changing songs keeps the
			// current play or pause status.
			if (playStatues == STATE_PLAY) {
				mediaPlayer.start();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A song that can't be opened is reported and shown paused, without its lyrics, and has no
		// length: the player has none to give.
		if (!opened) {
			Toast.makeText(this, "无法播放：" + item.get("musicName"), Toast.LENGTH_SHORT).show();
			playStatues = STATE_PAUSE;
			palyButton.setBackgroundResource(R.drawable.control_play_run);
			lrcView.mWordsList.clear();
		}
		// getDuration is only read after a successful prepare.
		currentMusicAllTime = opened ? mediaPlayer.getDuration() : 0;
		int time = currentMusicAllTime / 1000;
		allTimeTextView.setText(String.format("%d:%02d", time / 60, time % 60));
		currentTimeTextView.setText("0:00");
		currentTimeSeekBar.setProgress(0);

		musicListAdapter.notifyDataSetInvalidated();

		// With no lyrics, the view just redraws; otherwise the lyrics are moved to time 0 to match
		// the reset display.
		if (lrcView.mWordsList.size() == 0) {
			lrcView.invalidate();
		} else {
			lrcHandler.refreshWithTime(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.exit(0);
	}

	// Remembers the current song, either from the list or from AppDocument's saved entry, then
	// reloads the list keeping only entries whose "selected" is "true". It finds the song again by
	// idStr, or falls back to index 0. The adapter and player are created only once, and the
	// current song is loaded again.
	public void refreshDatas() {
		HashMap<String, Object> currentName = null;
		if (currentPalyIndex > -1) {
			currentName = musicList.get(currentPalyIndex);
		}
		if (currentName == null) {
			currentName = AppDocument.getCurrentMusic();
		}

		if (musicList != null) {
			musicList.clear();
		} else {
			musicList = new ArrayList<HashMap<String, Object>>();
		}
		ArrayList<HashMap<String, Object>> list = null;
		try {
			list = AppDocument.loadMusicList();
		} catch (Exception e) {
			list = new ArrayList<HashMap<String, Object>>();
		}
		// An empty load returns before the adapter, player or playMusic are touched, leaving
		// musicList empty for firstRefreshMusicList to detect.
		if (list.size() == 0) {
			return;
		}
		int index = 0;
		Boolean find = false;
		for (HashMap<String, Object> hashMap : list) {
			if (hashMap.get("selected").equals("true")) {
				musicList.add(hashMap);
				if (currentName != null
						&& currentName.get("idStr").equals(hashMap.get("idStr"))) {
					currentPalyIndex = index;
					find = true;
				}
				index++;
			}
		}
		// If nothing is selected, the first loaded entry is marked selected and used, so a
		// non-empty load always gives at least one song.
		if (musicList.size() == 0) {
			HashMap<String, Object> hashMap = list.get(0);
			hashMap.put("selected", "true");
			musicList.add(hashMap);
		}
		if (find == false) {
			currentPalyIndex = 0;
		}
		if (musicListAdapter == null) {
			musicListAdapter = new MusicListAdapter(this, musicList,
					R.layout.main_list_items, new String[] { "musicName",
							"remark" },
					new int[] { R.id.ItemTitle, R.id.ItemText });
			musicListView.setAdapter(musicListAdapter);
		} else {
			musicListAdapter.notifyDataSetChanged();
		}
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {
					if (controlCircleModle == CIRCLE_MODLE_ONE) {
						playMusic(currentPalyIndex);
					} else {
						if (musicList.size() == currentPalyIndex + 1) {
							currentPalyIndex = -1;
						}
						playMusic(currentPalyIndex + 1);
					}
				}
			});
		}
		int playTime = 0;
		int progress = 0;
		// The position and progress are captured before playMusic resets both to zero.
		if (currentTimeSeekBar.getProgress() > 0) {
			playTime = mediaPlayer.getCurrentPosition();
			progress = currentTimeSeekBar.getProgress();
		}
		playMusic(currentPalyIndex);
		// Resumes the old position only when the same song was found; any other song starts from
		// the beginning.
		if (find && progress > 0) {
			// 倒在最开始的音乐如果获取不到正在播放音乐的名字的话,就会从头开始播放
			mediaPlayer.seekTo(playTime);
			currentTimeSeekBar.setProgress(progress);
		}

	}

	// Returns whether any song was loaded. When none was, it shows a spinner that cannot be
	// cancelled and whose back press ends the app.
	public Boolean firstRefreshMusicList() {
		Boolean hasMusic = false;
		refreshDatas();
		if (musicList.size() > 0) {
			hasMusic = true;
		} else {
			progressDialog = new ProgressDialog(this, R.style.alertDialog);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("未读取到音乐请下载或导入音乐。\n点击[回退键]关闭APP。");
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					Boolean needBreak = false;
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						// Setting wantToClose first makes onKeyDown take the exit branch straight
						// away.
						wantToClose = true;
						onKeyDown(keyCode,event);
						needBreak = true;
					} 
					return needBreak;
				}
			});
			
			progressDialog.show();
		}
		return hasMusic;
	}

	// Refresh pauses playback, shows a spinner and reloads the list; a thread dismisses the
	// spinner after 1.5 s only when songs were found. List opens the list activity after pausing.
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean needBreak = true;
		if (item.getItemId() == R.id.menu_refresh) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			progressDialog = new ProgressDialog(this, R.style.alertDialog);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("刷新列表中...             ");
			progressDialog.setCancelable(false);
			progressDialog.show();

			if (firstRefreshMusicList()) {
				new Thread() {
					public void run() {
						try {
							sleep(1500);
							progressDialog.dismiss();
						} catch (Exception e) {
						}
					}
				}.start();
			}
		} else if (item.getItemId() == R.id.menu_list) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			Intent intent = new Intent(this, MusicListActivity.class);
			startActivityForResult(intent, 0);
		} else {
			needBreak = super.onMenuItemSelected(featureId, item);
		}
		return needBreak;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads whatever the request or result code, so changes made in the list activity are
		// picked up.
		firstRefreshMusicList();
		super.onActivityResult(requestCode, resultCode, data);
	}

	// The bar works in percent: a user move to 25 on a 180,000 ms song seeks to 180000*25/100 =
	// 45,000 ms. The player is paused while the bar is dragged.
	private class seekbarListener implements SeekBar.OnSeekBarChangeListener {

		/**
		 * Whether playback was running when the drag began; it decides whether the player is
		 * restarted on release.
		 */
		Boolean isPlay;

		@Override
		public void onProgressChanged(SeekBar seekbar, int progress,
				boolean isFromUser) {
			if (isFromUser) {
				mediaPlayer.seekTo(currentMusicAllTime * progress / 100);
				lrcHandler.refreshWithTime(currentMusicAllTime * progress / 100);

			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			isPlay = mediaPlayer.isPlaying();
			if (isPlay) {
				mediaPlayer.pause();
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			if (isPlay) {
				mediaPlayer.start();
			}
		}

	}

}

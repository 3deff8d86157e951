/*
 * Lets the user tick which songs of the stored list are played. Each row is a map from
 * AppDocument.loadMusicList whose "selected" value is the string "true" or "false". Tapping a row
 * flips that string in place and redraws. The save item writes the whole list, ticked and unticked
 * rows alike, through AppDocument.saveMusicList and finishes. The cancel item and the back key
 * both go through cancle, which finishes without saving.
 */
package com.pelbevia.diandianplayer;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pelbevia.documents.AppDocument;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择播放列表中的歌曲
 */
public class MusicListActivity extends CommonActivity {

	ArrayList<HashMap<String, Object>> musicList;
	SimpleAdapter musicListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_list);

		musicList = AppDocument.loadMusicList();
		musicListAdapter = new SimpleAdapter(this, musicList,
				R.layout.music_list_items, new String[] { "selected",
						"musicName", "remark" }, new int[] { R.id.ItemImage,
						R.id.ItemTitle, R.id.ItemText });
		// Binds only the check-box image, turning the "selected" string into a ticked or empty
		// box; returning false for the title and remark views leaves them to SimpleAdapter's usual
		// text binding.
		musicListAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if (view.getId() != R.id.ItemImage) {
					return false;
				}
				((ImageView) view).setImageResource(data.equals("true") ? R.drawable.check_box_do
						: R.drawable.check_box_un);
				return true;
			}
		});
		ListView listView = findViewById(R.id.music_view_list);
		listView.setAdapter(musicListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row's position, which is also its index in musicList because
				// the adapter shows that list in its own order.
				HashMap<String, Object> item = musicList.get(arg2);
				item.put("selected", item.get("selected").equals("true") ? "false" : "true");
				musicListAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.music_list, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// True tells Android the item was handled here; only items other than save and cancel are
		// passed on to Activity.
		boolean needBreak = true;
		if (item.getItemId() == R.id.action_save) {
			AppDocument.saveMusicList(musicList);
			finish();
		} else if (item.getItemId() == R.id.action_cancle) {
			cancle();
		} else {
			needBreak = super.onMenuItemSelected(featureId, item);
		}
		return needBreak;
	}

	/**
	 * Back takes the same path as the cancel item, so leaving without saving never keeps the
	 * changed ticks.
	 */
	@Override
	public void onBackPressed() {
		cancle();
	}

	private void cancle() {
		// The maps are the ones AppDocument keeps, so dropping them makes the next load read the
		// saved choice again.
		AppDocument.musicList = null;
		finish();
	}
}

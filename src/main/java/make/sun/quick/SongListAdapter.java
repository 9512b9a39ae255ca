/*
 * Backs the song list. The constructor opens qnmd.db in the app's files directory, reads every row
 * of the activity's tableName and fills the activity's parallel per-row arrays by row order, then
 * closes the cursor and database. getView binds one row from those arrays by position, reusing a
 * recycled view through its SongViewHolder tag. It also attaches per-position listeners for the
 * favourite, play and auto-play buttons. The row count comes from nameList, so the arrays are
 * filled before the list asks for any view.
 */
package make.sun.quick;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SongListAdapter extends BaseAdapter {
	final ChildrenShowActivityListview activity;

	public SongListAdapter(ChildrenShowActivityListview activity,
			Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		String versionName = "";
		try {
			versionName = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		SQLiteDatabase db;
		// openOrCreateDatabase creates an empty file if qnmd.db is missing. The query below then
		// throws unless a table named tableName exists in it.
		db = SQLiteDatabase.openOrCreateDatabase(activity
				.getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/qnmd.db", null);
		String columns[] = { "_id", "name", "score", "degree", "favorite",
				"lock", "gread", "challengecounter" };
		Cursor c = db.query(activity.tableName, columns, null, null, null,
				null, null);
		// The constructor also sets shared state on the activity: the AesCrypto instance and two
		// prefs flags, each 0 when its key is absent.
		activity.store = AesCrypto.getInstance();
		activity.lifeOpened = activity.prefs.getInt("is_opended_life", 0);
		activity.canPlayOpened = activity.prefs.getInt("is_opended_canplay", 0);
		int nameColumnIndex = c.getColumnIndex("name");
		int scoreColumnIndex = c.getColumnIndex("score");
		int degreeColumnIndex = c.getColumnIndex("degree");
		int favoriteColumnIndex = c.getColumnIndex("favorite");
		int lockColumnIndex = c.getColumnIndex("lock");
		int greadColumnIndex = c.getColumnIndex("gread");
		int challengeCounterColumnIndex = c.getColumnIndex("challengecounter");
		// Every array is sized to the cursor's row count so that index k matches the k-th returned
		// row. An empty table gives zero-length arrays and an empty list.
		activity.rowCount = c.getCount();// 得到总行数
		activity.nameList = new String[c.getCount()];
		activity.scoreList = new int[c.getCount()];
		activity.challengeList = new int[c.getCount()];
		activity.degreeList = new int[c.getCount()];
		activity.favoriteList = new int[c.getCount()];
		activity.lockLabels = new String[c.getCount()];
		activity.gradeList = new int[c.getCount()];
		activity.idList = new int[c.getCount()];
		// k indexes the arrays while moveToNext advances the cursor. If the cursor runs out early,
		// any unfilled slot keeps its default value, 0 or null.
		for (int k = 0; k < c.getCount(); k++) {
			if (c.moveToNext()) {
				int idColumnIndex = c.getColumnIndex("_id");
				activity.idList[k] = c.getInt(idColumnIndex);
				activity.nameList[k] = c.getString(nameColumnIndex);
				String lock = c.getString(lockColumnIndex);
				// The stored lock text is passed through xorString, and the result is kept as the
				// row's lock label.
				String lockValue = AesCrypto.getInstance().xorString(lock);
				activity.lockLabels[k] = lockValue;
				
					activity.scoreList[k] = c.getInt(scoreColumnIndex);
			
			
					activity.gradeList[k] = c.getInt(greadColumnIndex);
			
					activity.challengeList[k] = c.getInt(challengeCounterColumnIndex);
			
			
					activity.degreeList[k] = c.getInt(degreeColumnIndex);
			
					activity.favoriteList[k] = c.getInt(favoriteColumnIndex);		

			}
		}
		// Both are closed here, so all later reads come only from the activity's arrays.
		c.close();
		db.close();
	}

	private LayoutInflater inflater;

	@Override
	public int getCount() {
		// nameList was sized to the row count by the constructor.
		return activity.nameList.length;
	}

	@Override
	public Object getItem(int position) {
		// No item objects or ids are offered. Rows are known by position alone, which the click
		// listeners receive.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongViewHolder holder = null;
		// Only a freshly inflated view has its children looked up, resized and given the typeface.
		// A recycled view brings its holder back through the tag, so this setup runs once per
		// view.
		if (convertView == null) {
			holder = new SongViewHolder(activity);
			convertView = inflater.inflate(R.layout.listview_adapter_item2,
					null);
			convertView.setClickable(true);
			// 当前位置与每行个数求余得到所在列（从零开始）
			final int section = position % 5;
			TextView challageText = (TextView) convertView.findViewById(R.id.text_challage);
			challageText.setTypeface(activity.typeface);
			TextView greadText = (TextView) convertView.findViewById(R.id.grade_textview);
			greadText.setTypeface(activity.typeface);
			holder.nameText = (TextView) convertView.findViewById(R.id.song_name);
			holder.nameText.setTypeface(activity.typeface);
			holder.challengeText = (TextView) convertView.findViewById(R.id.textview_challenge_counter);
			holder.challengeText.setTypeface(activity.typeface);
			holder.favoriteButton=(ImageButton) convertView.findViewById(R.id.favorite);
			holder.lockIcon = (ImageView) convertView.findViewById(R.id.image_lock);
			LinearLayout.LayoutParams favoriteParams = (LinearLayout.LayoutParams) holder.favoriteButton.getLayoutParams();
			favoriteParams.height = activity.smallMargin; //重新设置图片的高度
			favoriteParams.width = activity.smallMargin; //重新设置图片的宽度
			holder.favoriteButton.setLayoutParams(favoriteParams);
			holder.playButton=(ImageButton) convertView.findViewById(R.id.begin);
			LinearLayout.LayoutParams playParams = (LinearLayout.LayoutParams) holder.playButton.getLayoutParams();
			playParams.height = activity.rowMarginTop; //重新设置图片的高度
			playParams.width = activity.rowMarginLeft; //重新设置图片的宽度
			holder.playButton.setLayoutParams(playParams);
			holder.autoPlayButton=(ImageButton) convertView.findViewById(R.id.button_play);
			LinearLayout.LayoutParams autoPlayParams = (LinearLayout.LayoutParams) holder.autoPlayButton.getLayoutParams();
			autoPlayParams.height = activity.smallMargin; //重新设置图片的高度
			autoPlayParams.width = activity.smallMargin; //重新设置图片的宽度
			holder.autoPlayButton.setLayoutParams(autoPlayParams);
			holder.degreeIcon = (ImageView) convertView.findViewById(R.id.button_degree);
			LinearLayout.LayoutParams degreeParams = (LinearLayout.LayoutParams) holder.degreeIcon.getLayoutParams();
			// The degree icon is 10 pixels smaller than the item margins in each direction. For
			// example, itemMarginTop 60 and itemMarginLeft 80 give a 50 by 70 icon.
			degreeParams.height = activity.itemMarginTop-10; //重新设置图片的高度
			degreeParams.width = activity.itemMarginLeft-10; //重新设置图片的宽度
			holder.degreeIcon.setLayoutParams(degreeParams);
			holder.scoreText = (TextView) convertView.findViewById(R.id.score);
			holder.scoreText.setTypeface(activity.typeface);
			holder.lockIcon = (ImageView) convertView.findViewById(R.id.image_lock);
			LinearLayout.LayoutParams lockParams = (LinearLayout.LayoutParams) holder.lockIcon.getLayoutParams();
			lockParams.height = activity.rowMarginTop; //重新设置图片的高度
			lockParams.width = activity.rowMarginTop; //重新设置图片的宽度
			holder.lockIcon.setLayoutParams(lockParams);
			holder.gradeIcon = (ImageView) convertView.findViewById(R.id.image_gread);
			LinearLayout.LayoutParams gradeParams = (LinearLayout.LayoutParams) holder.gradeIcon.getLayoutParams();
			gradeParams.height = activity.rowMarginTop; //重新设置图片的高度
			gradeParams.width = activity.rowMarginTop; //重新设置图片的宽度
			holder.gradeIcon.setLayoutParams(gradeParams);
			convertView.setTag(holder);
		} else {
			holder = (SongViewHolder) convertView.getTag();
		}
			
		// Everything from here runs for both new and recycled views. Each field is set every time
		// so that no value from an earlier position is left showing.
		convertView.setBackgroundDrawable(activity.background);
		
		holder.nameText.setText(activity.nameList[position]);	
		holder.challengeText.setText(String.valueOf(activity.challengeList[position]));
		holder.scoreText.setText(String.valueOf(activity.scoreList[position]));
		// The degree and grade values are used as indices into degreeIcons and scoreIcons, so they
		// must lie within those arrays.
		holder.degreeIcon.setBackgroundResource(activity.degreeIcons[activity.degreeList[position]]);
		holder.lockIcon.setBackgroundResource(R.drawable.unlock_image);
		holder.playButton.setBackgroundResource(R.drawable.button_begin);
		// Only a favourite value of exactly 1 shows the lit star; any other value shows the unlit
		// one.
		if (activity.favoriteList[position] == 1) {
			holder.favoriteButton.setBackgroundResource(R.drawable.button_favorite_small_on);
		} else {
			holder.favoriteButton.setBackgroundResource(R.drawable.button_favorite_small_off);
		}
		holder.gradeIcon.setBackgroundResource(activity.scoreIcons[activity.gradeList[position]]);
	
			// The auto-play icon follows the static bfUnlocked flag, which DatabaseUpdateHandler
			// sets on message 805, and not any value of the row.
			if (ShowTimeActivity.bfUnlocked) {		
				holder.autoPlayButton.setBackgroundResource(R.drawable.button_play_on);
				
			} else {	
				holder.autoPlayButton.setBackgroundResource(R.drawable.button_play_off);
			}			
				holder.scoreText.setText(String.valueOf(activity.scoreList[position]));		
									
				// The lock icon is hidden on every row, whatever the row's lock label is.
				holder.lockIcon.setVisibility(View.GONE);	
	
				// New listeners are attached on every bind, each holding this adapter and the
				// current position, so a recycled view never acts on its old position.
				holder.favoriteButton.setOnClickListener(new SongClickListener(this,position));	

				holder.playButton.setOnClickListener(new ShutdownStartClickListener(this,position));	
						
				holder.autoPlayButton.setOnClickListener(new AutoSoundDropStartClickListener(this,position));		
			
		return convertView;
	}

}

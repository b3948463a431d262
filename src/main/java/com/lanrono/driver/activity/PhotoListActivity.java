/*
 * Lists image file paths from MediaStore, newest first. A tap hands the path and the caller's type
 * extra to MyImageView. A RESULT_OK result from that screen is passed back to this screen's caller
 * unchanged and this list closes; any other result leaves the list open.
 */
package com.lanrono.driver.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.aapinche_driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images. A tap crops the image in MyImageView, and the saved crop's "path" is
 * returned.
 */
public class PhotoListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Paths are kept in the same order as the list rows, so a row position indexes straight into
	 * this list.
	 */
	private List<String> paths = new ArrayList<String>();
	private ListView photoList;

	@Override
	public void initViews() {
		setContentView(R.layout.photo_list);
		photoList = (ListView) findViewById(R.id.photo_list);
	}

	@Override
	public void initData() {
		// Only the DATA column, the file path, is read, sorted by DATE_ADDED in descending order.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list empty instead of failing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		photoList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
	}

	@Override
	public void initListeners() {
		photoList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MyImageView.class);
		intent.putExtra("image_path", paths.get(position));
		// type defaults to 0 when the caller sent none.
		intent.putExtra("type", getIntent().getIntExtra("type", 0));
		startActivityForResult(intent, 1001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked; the only request this screen starts is 1001.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}

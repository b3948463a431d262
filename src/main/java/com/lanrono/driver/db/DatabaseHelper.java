/*
 * Creates the cities table on first open and inserts each pair of CITIES with a bound-argument
 * INSERT. onUpgrade does nothing, so raising the version keeps the old table and rows.
 */
package com.lanrono.driver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** cities.db: table cities(_id, name, province), filled on creation. */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Each pair is city then province, the column order the INSERT binds them in.
	 */
	private static final String[][] CITIES = {
			{"北京", "北京"}, {"天津", "天津"}, {"上海", "上海"}, {"重庆", "重庆"},
			{"石家庄", "河北"}, {"太原", "山西"}, {"呼和浩特", "内蒙古"}, {"沈阳", "辽宁"},
			{"大连", "辽宁"}, {"长春", "吉林"}, {"哈尔滨", "黑龙江"}, {"南京", "江苏"},
			{"苏州", "江苏"}, {"杭州", "浙江"}, {"宁波", "浙江"}, {"合肥", "安徽"},
			{"福州", "福建"}, {"厦门", "福建"}, {"南昌", "江西"}, {"济南", "山东"},
			{"青岛", "山东"}, {"郑州", "河南"}, {"武汉", "湖北"}, {"长沙", "湖南"},
			{"广州", "广东"}, {"深圳", "广东"}, {"南宁", "广西"}, {"海口", "海南"},
			{"成都", "四川"}, {"贵阳", "贵州"}, {"昆明", "云南"}, {"拉萨", "西藏"},
			{"西安", "陕西"}, {"兰州", "甘肃"}, {"西宁", "青海"}, {"银川", "宁夏"},
			{"乌鲁木齐", "新疆"}};

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT ids follow array order, starting at 1 for the first pair.
		db.execSQL("CREATE TABLE cities (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, province TEXT NOT NULL)");
		for (String[] city : CITIES) {
			db.execSQL("INSERT INTO cities (name, province) VALUES (?, ?)", city);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

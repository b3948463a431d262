/*
 * Shows the signed-in person's member title, score and next-level details from AppContext, along
 * with a list of all nine member levels. initViews sets the layout and loads personInfo, finishing
 * the screen when there is none. initData then binds and fills the views, so it relies on
 * personInfo already having been set.
 */
package com.lanrono.driver.activity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.driver.Entity.PersonInfo;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.dialog.LevelAdapter;
import com.lanrono.driver.util.BitmapUtil;
import com.example.aapinche_driver.R;

public class MyLevel extends BaseActivity{

	private PersonInfo personInfo;
	Context context;
	private TextView vipName,vipScore,vipBalance,vipLevelName;
	private ImageView vipImage,levelImage;
	private ListView levelList;
	/**
	 * The four arrays are parallel: index i in each gives the level label, member title, icon and
	 * score range of one level. LevelAdapter receives them together, so they must keep the same
	 * length and order.
	 */
	private String[] levelNames={"一级","二级","三级","四级","五级","六级","七级","八级","九级"};
	String[] memberTitles={"注册会员","铁牌会员","铜牌会员","银牌会员","黄金会员","铂金会员","蓝宝石会员","红宝石会员","钻石会员"};
	private int[] levelIcons={R.drawable.zhuce,R.drawable.tiepai,R.drawable.tongpai,R.drawable.yinpai,R.drawable.huangjin,R.drawable.bojin,R.drawable.lanbaoshi,R.drawable.hongbaoshi,R.drawable.zuanshi};
	private String[] scoreRanges={"0-499分","500-999分","1000-1999分","2000-4999分","5000-9999分","10000-99999分","100000-999999分","1000000-9999999分","10000000-99999999分"};
	

	@Override
	public void initViews() {
		setContentView(R.layout.mylevel);
		if (AppContext.getPersonInfo()==null) {
			finish();
			return;
		}
		personInfo=AppContext.getPersonInfo();
		context=this;
		if (personInfo==null) {
			finish();
			return;
		}
	}

	@Override
	public void initData() {
		levelList=(ListView)findViewById(R.id.level_list);
		vipImage=(ImageView)findViewById(R.id.mylevel_vip_myvipimg_img);
		vipName=(TextView)findViewById(R.id.mylevel_vip_myname_tv);
		vipScore=(TextView)findViewById(R.id.mylevel_vip_mynum_tv);
		vipBalance=(TextView)findViewById(R.id.mylevel_vip_yuenum_tv);
		vipLevelName=(TextView)findViewById(R.id.mylevel_vip_name_tv);
		levelImage=(ImageView)findViewById(R.id.mylevel_vip_name_img);
		
		vipName.setText(personInfo.getTitle());
		vipScore.setText(personInfo.getScore());
		vipBalance.setText(personInfo.getChaScore());
		vipLevelName.setText(personInfo.getChatitle());
		// getLevelIcon is given the title text, and a result of 0 is skipped, leaving the image
		// with its layout background; the same check applies to the second title below.
		int levelIcon = BitmapUtil.getLevelIcon(personInfo.getTitle());
		if (levelIcon!=0) {
			vipImage.setBackgroundResource(levelIcon);
		}
		int nextLevelIcon=BitmapUtil.getLevelIcon(personInfo.getChatitle());
		if (nextLevelIcon!=0) {
			levelImage.setBackgroundResource(nextLevelIcon);
		}
		levelList.setAdapter(new LevelAdapter(context,levelNames,memberTitles,levelIcons,scoreRanges));
		// Item clicks go to LevelItemClickListener, which is handed this activity.
		levelList.setOnItemClickListener(new LevelItemClickListener(this));
	}

	@Override
	public void initListeners() {
		
	}

}

/*
 * Shows a single-choice list of vehicle types, body colours or seat counts, picked by the
 * selectType extra (21, 22 or 23). The items come from splitting a fixed string on the full-width
 * comma. The "section" extra holds the previous choice; its index is passed to ColorGridAdapter as
 * the selected row, and item clicks go to ItemClickListener.
 */
package com.lanrono.driver.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.driver.dialog.ColorGridAdapter;
import com.example.aapinche_driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册的列表选择
 *
 */
public class RegisterList extends BaseActivity {
	private ListView listView;
	private ColorGridAdapter adapter;
	private Context context;
	
	private TextView titleView;
	
	List items = new ArrayList();
	
	private String vehicleTypes = "豪华，中型，紧凑，小型，MPV，SUV，皮卡，微面";
	private String colors = "红，蓝，黑，白，银，黄，紫灰，绿，青，曙光金，其他";
	private String seatNumbers = "2，4，5，7，9，11";
	/**
	 * These three codes are the only selectType values the switch in onCreate handles.
	 */
	private final int vehicleTypeCode = 21;
	private final int colorCode = 22;
	private final int seatCode = 23;
	
	private int selectType;
	@Override
	public void initViews() {
	}

	
	
	@Override
	public void initData() {
	}

	@Override
	public void initListeners() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register_select);
        context = this;
        
        titleView = (TextView) findViewById(R.id.select_title);
		listView = (ListView) findViewById(R.id.regist_listview);
		
        // 从其它Activity传来的数据 selectType 选择的标识 section 经过选择先前的值
	
        selectType = getIntent().getIntExtra("selectType", 0);
        String selectString = getIntent().getStringExtra("section");
        String[] values = null;
        switch(selectType) {
        case vehicleTypeCode:
        	titleView.setText("车种类");
        	 String typeText =vehicleTypes;
	         values = typeText.split("，");
			     
	         break;
        case colorCode:
        titleView.setText("车身颜色");
		 String colorText =colors;
         values = colorText.split("，");
         break;
        case seatCode:
         titleView.setText("座位数");
        String seatText =seatNumbers;
		  // For example, the seat string gives six items: 2, 4, 5, 7, 9 and 11.
		  values = seatText.split("，");
         break;
         
        }
        
        int len = values.length;
        int i = 0;
        for (i = 0; i < len; i++) {
			String val = values[i];
			items.add(val);
		}
        
        // Stays -1 when the previous value matches no item, and if a value appears more than once
        // the last match wins. For example, section "5" with the seat list gives index 2.
        int selectedIndex = -1;
        for(int k=0; k<items.size(); k++) {
        	String val =items.get(k)+"";
        	if(selectString.equals(val)) {
        		selectedIndex=k;
        	}
        }
        
        
        adapter =new ColorGridAdapter(context, items,selectedIndex,selectType);
        
		this.listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

}

/*
 * Requests the company list when the screen loads. CompanyRequestObserver receives this screen
 * and, being in the same package, can fill companies and companyListView from the reply.
 */
package com.lanrono.driver.activity;

import android.widget.ListView;

import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.example.aapinche_driver.R;

import java.util.List;

/**
 * Company picker for registration: the "companylist" reply fills the list, and a tap returns
 * "name" and "id".
 */
public class SelectCompany extends BaseActivity {

	/**
	 * Raw List with no value assigned in this class; it stays null until the reply handler sets
	 * it.
	 */
	List companies;
	ListView companyListView;

	@Override
	public void initViews() {
		setContentView(R.layout.select_company);
		companyListView = (ListView) findViewById(R.id.company_list);
	}

	@Override
	public void initData() {
		new ApiClient().request(context, "companylist", ParamBuilder.buildCompanyListParams(),
				new CompanyRequestObserver(this));
	}

	@Override
	public void initListeners() {
	}
}

/*
 * Handles the company-list reply for SelectCompany. It parses the reply into a ReturnMode; on
 * success it stores the parsed Company list in the activity, then attaches a CompanyListAdapter
 * and a CompanyItemClickListener. A reply marked unsuccessful, or a failed request, shows the
 * message as a toast. The list must be stored before the adapter is created, because the adapter
 * reads the activity's field.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.Entity.Company;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager.JSONObserver;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.util.ToastUtil;

import org.json.JSONObject;

class CompanyRequestObserver implements JSONObserver {
    final SelectCompany companyActivity;

    CompanyRequestObserver(SelectCompany companyActivity) {
        this.companyActivity = companyActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void success(JSONObject object) {
        ReturnMode mode = JsonParser.parse(object.toString(),
                ReturnMode.class);
        if (mode.getSuccess() == true) {
            companyActivity.companies = JsonParser.parseList(mode.getData()
                    .toString(), Company.class);

            // The adapter and the click listener are installed only when the parsed list is
            // non-null, non-empty and has a non-null first entry. Otherwise the ListView is left
            // as it was.
            if (companyActivity.companies != null) {
                if (companyActivity.companies.size() > 0) {

                    if (companyActivity.companies.get(0) != null) {
                        CompanyListAdapter adapter = new CompanyListAdapter(
                                companyActivity);
                        companyActivity.companyListView.setAdapter(adapter);

                        companyActivity.companyListView
                                .setOnItemClickListener(new CompanyItemClickListener(this));
                    }
                }
            }
        } else {
            ToastUtil.showMessage(companyActivity.getApplicationContext(), mode.getMsg());
        }
    }

    @Override
    public void failure(String message) {
        ToastUtil.showMessage(companyActivity.context, message);
    }

    /**
     * The string success callback and onstart do nothing for this request.
     */
    @Override
    public void success(String message) {
    }

    @Override
    public void onstart() {
    }
}

/*
 * Handles a tap in the company list by returning the chosen company's name and id as the activity
 * result, then finishing SelectCompany.
 */
package com.lanrono.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanrono.driver.Entity.Company;

class CompanyItemClickListener implements AdapterView.OnItemClickListener {
    final CompanyRequestObserver companyObserver;

    CompanyItemClickListener(CompanyRequestObserver observer) {
        this.companyObserver = observer;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = new Intent();
        // Reads the activity's companies list, the same list CompanyListAdapter draws, so row
        // position arg2 picks the matching entry. The list is reached through the observer that
        // installed this listener.
        intent.putExtra("name", ((Company) companyObserver.companyActivity.companies.get(arg2))
                .getCompany());
        intent.putExtra("id", ((Company) companyObserver.companyActivity.companies.get(arg2))
                .getID());
        companyObserver.companyActivity.setResult(Activity.RESULT_OK, intent);
        companyObserver.companyActivity.finish();
    }
}

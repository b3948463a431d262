/*
 * Feeds SelectCompany.companies to a ListView, one company_item row per entry, each showing the
 * company name. The list is read afresh on every call, so assigning a new list to the field
 * changes what the adapter reports.
 */
package com.lanrono.driver.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrono.driver.Entity.Company;
import com.example.aapinche_driver.R;

class CompanyListAdapter extends BaseAdapter {
    final SelectCompany activity;

    CompanyListAdapter(SelectCompany activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.companies.size();
    }

    @Override
    public Object getItem(int arg0) {
        return activity.companies.get(arg0);
    }

    @Override
    public long getItemId(int id) {
        // Uses the row position as the id, so ids do not follow an entry if the list is reordered.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        View view = convertView;
        // Reuses a recycled row when the ListView offers one and inflates a new row only when it
        // does not.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.company_item, null);
        }
        TextView companyName = (TextView) view
                .findViewById(R.id.company_name);
        companyName.setText(((Company) activity.companies.get(position))
                .getCompany());
        return view;
    }
}

package com.lanrono.driver.callback;

import com.lanrono.driver.Entity.Record;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.view.MoneyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves record pages and vouchers directly, and account data through AccountObserver. requestType
 * holds only the most recent request, so a later call changes how an earlier response is handled.
 */
public class RecordObserver implements NetManager.JSONObserver {

    MoneyView view;
    private List<Record> records = new ArrayList<Record>();

    private int requestType;

    NetManager.JSONObserver accountObserver = new AccountObserver(this);

    public RecordObserver(MoneyView view) {
        this.view = view;
    }

    public void requestAccount() {
        // Account results go to accountObserver. Setting 0 makes a late record or voucher response
        // fall to default here and be ignored.
        requestType = 0;
        ApiClient api = new ApiClient();
        String key = ParamBuilder.buildUserParams(AppContext.getUserKey(), AppContext.isVibrationEnabled());
        api.request(AppContext.context, "account", key, accountObserver);
    }

    public void requestRecords(int page) {
        requestType = 1;
        ApiClient api = new ApiClient();
        String key = ParamBuilder.buildPageParams(AppContext.getUserKey(),
                AppContext.isVibrationEnabled(), page);
        api.request(AppContext.context, "record", key, this);
    }

    public void requestVoucher() {
        requestType = 2;
        ApiClient api = new ApiClient();
        String key = ParamBuilder.buildVoucherParams(AppContext.getUserKey(), 1);
        api.request(AppContext.context, "getvoucher", key, this);
    }

    @Override
    public void failure(String errorMsg) {

        view.showLoading(false, "请稍后");
    }

    @Override
    public void onstart() {
        // Passes false, so these requests never show the loading indicator on start.
        view.showLoading(false, "请稍后");
    }

    @Override
    public void success(String s) {

        view.showLoading(false, "请稍后");
    }

    @Override
    public void success(JSONObject json) {
        // Locks this instance. AccountObserver locks its own instance, so the two responses do not
        // exclude each other.
        synchronized (this) {

            view.showLoading(false, "请稍后");
            ReturnMode returnMode = JsonParser.parse(json.toString(),
                    ReturnMode.class);

            if (returnMode.getSuccess()) {
                switch (requestType) {
                    case 1:

                        view.showLoading(false, "");
                        List<Record> records = JsonParser.parseList(
                                returnMode.getData().toString().trim(),
                                Record.class);

                        view.showRecords(records);
                        break;
                    case 2:

                        // After a voucher succeeds, the account is requested again so the balances
                        // are reloaded.
                        requestAccount();
                        break;
                    default:
                        break;
                }
            } else {

                view.showMessage(returnMode.getMsg());
            }
        }
    }

}

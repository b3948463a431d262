/*
 * Backs a MoneyView with three requests: a paged record list, a voucher request and the account
 * figures. A successful voucher reply triggers a new account request, so the balance is refreshed
 * afterwards. The loading indicator is hidden by every callback, including onstart.
 */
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
 * Serves record pages and vouchers directly, and account data through AccountObserver. Each
 * response is handled by the type of the request that it answers, set by its Reply.
 */
public class RecordObserver implements NetManager.JSONObserver {

    MoneyView view;
    private List<Record> records = new ArrayList<Record>();

    /**
     * Type of the reply being handled: 1 for records, 2 for vouchers, and 0 until a Reply sets it.
     * It is written and read under the lock on this object.
     */
    private int requestType;

    /**
     * One instance serves every account request, and it reads the view through its back-reference
     * to this object.
     */
    NetManager.JSONObserver accountObserver = new AccountObserver(this);

    public RecordObserver(MoneyView view) {
        this.view = view;
    }

    public void requestAccount() {
        // Account results go to accountObserver.
        ApiClient api = new ApiClient();
        String key = ParamBuilder.buildUserParams(AppContext.getUserKey(), AppContext.getStoredUserId());
        api.request(AppContext.context, "account", key, accountObserver);
    }

    public void requestRecords(int page) {
        ApiClient api = new ApiClient();
        String key = ParamBuilder.buildPageParams(AppContext.getUserKey(),
                AppContext.getStoredUserId(), page);
        api.request(AppContext.context, "record", key, new Reply(1));
    }

    public void requestVoucher() {
        ApiClient api = new ApiClient();
        // Voucher parameters take only the user key and a fixed 1, not the user ID.
        String key = ParamBuilder.buildVoucherParams(AppContext.getUserKey(), 1);
        api.request(AppContext.context, "getvoucher", key, new Reply(2));
    }

    /** Hands one request's response on with that request's type. */
    class Reply implements NetManager.JSONObserver {
        final int type;

        Reply(int type) {
            this.type = type;
        }

        /**
         * Calls without a JSON body only toggle the loader, so they are forwarded without setting
         * the type.
         */
        @Override
        public void onstart() {
            RecordObserver.this.onstart();
        }

        @Override
        public void failure(String errorMsg) {
            RecordObserver.this.failure(errorMsg);
        }

        @Override
        public void success(String s) {
            RecordObserver.this.success(s);
        }

        @Override
        public void success(JSONObject json) {
            // Setting the type and handling the reply happen under one lock, so two replies cannot
            // swap types. The inner synchronized(this) in success reenters the same monitor
            // without blocking.
            synchronized (RecordObserver.this) {
                requestType = type;
                RecordObserver.this.success(json);
            }
        }
    }

    @Override
    public void failure(String errorMsg) {

        view.showLoading(false, "请稍后");
    }

    @Override
    public void onstart() {
        view.showLoading(false, "请稍后");
    }

    @Override
    public void success(String s) {

        view.showLoading(false, "请稍后");
    }

    @Override
    public void success(JSONObject json) {
        synchronized (this) {

            view.showLoading(false, "请稍后");
            ReturnMode returnMode = JsonParser.parse(json.toString(),
                    ReturnMode.class);

            if (returnMode.getSuccess()) {
                // A direct call to success that does not go through a Reply uses whatever type was
                // set last; with 0 it does nothing.
                switch (requestType) {
                    case 1:

                        view.showLoading(false, "");
                        List<Record> records = JsonParser.parseList(
                                returnMode.getData().toString().trim(),
                                Record.class);

                        view.showRecords(records);
                        break;
                    case 2:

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

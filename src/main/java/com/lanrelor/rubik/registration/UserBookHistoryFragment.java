/*
 * Paged history list of the user's registrations or bookings, selected by the "type" argument.
 * createLoader picks the OrderBookList API when type is 1 and the OrderList API for any other
 * value; both send the stored "id_card". Results arrive in onLoadFinish and go through appendList.
 * A tap opens the matching detail screen for the same type.
 */
package com.lanrelor.rubik.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.rubik.registration.adapter.ListItemBookHistoryAdapter;
import com.lanrelor.rubik.registration.model.ListItemRegisterBookHistoryModel;

import java.util.ArrayList;
import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.ui.PagedItemFragment;
import zj.health.patient.ui.RequestPagerBuilder;
import zj.health.patient.utils.Toaster;

public class UserBookHistoryFragment extends PagedItemFragment {
    int type;

    @Override
    public void onLoadFinish(Object data) {
        appendList((List) data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls reload on every resume, so the list is refetched whenever the user returns from a
        // detail screen.
        reload();
    }

    public static UserBookHistoryFragment newInstance(int type) {
        UserBookHistoryFragment f = new UserBookHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument gives 0, which takes the OrderList path, the same as any type other
        // than 1.
        type = getArguments().getInt("type", 0);
    }

    @Override
    protected List<ListItemRegisterBookHistoryModel> createList() {
        return new ArrayList<ListItemRegisterBookHistoryModel>();
    }

    @Override
    protected ListPagerRequestListener createLoader() {
        RequestPagerBuilder builder = new RequestPagerBuilder(getActivity(), this);
        if (1 != type) {
            return new RequestPagerBuilder(getActivity(), this).setApi("OrderList")
                    .putParam("id_card", AppConfig.getInstance(getActivity()).get("id_card"))
                    .setListParser("list", ListItemRegisterBookHistoryModel.class);
        } else {
            return builder.setApi("OrderBookList")
                    .putParam("id_card", AppConfig.getInstance(getActivity()).get("id_card"))
                    .setListParser("list", ListItemRegisterBookHistoryModel.class);
        }
    }

    @Override
    protected FactoryAdapter createAdapter(List dataList) {
        return new ListItemBookHistoryAdapter(getActivity(), dataList);
    }

    @Override
    public void appendList(List data) {
        // The no-data toast is only a notice; the empty or null list is still handed to the base
        // appendList.
        if (data == null || data.size() == 0) {
            Toaster.show(getActivity(), R.string.tip_no_data);
        }
        super.appendList(data);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        if (isItemClickable()) {
            ListItemRegisterBookHistoryModel m = (ListItemRegisterBookHistoryModel) listView.getItemAtPosition(position);
            // Type 1 sends registrationId as is to the history detail screen.
            // UserRegisterHistoryDetailActivity reads it with getIntExtra("id", 0), so the value
            // must reach it as an int. Other types send the string form to
            // DayRegisterDetailActivity.
            if (1 == type) {
                Intent it = new Intent(getActivity(), UserRegisterHistoryDetailActivity.class);
                it.putExtra("id", m.registrationId);
                startActivityForResult(it, 0);
            } else {
                Intent it = new Intent(getActivity(), DayRegisterDetailActivity.class);
                it.putExtra("id", m.registrationId + "");
                startActivityForResult(it, 0);
            }
        }
    }

}

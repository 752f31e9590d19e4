/*
 * Shows the name and content of one catalogue entry. newInstance stores the class id and level in
 * the arguments. onCreateView caches the two text views before onActivityCreated sends "HP001002"
 * with the class id. The parser returns the response as is, and onLoadFinish copies two of its
 * strings into the views, while a failure shows a toast.
 */
package com.lanrelor.rubik.healthpedia;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.activitys.base.BaseFragment;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.Toaster;

/**
 * The text of one catalogue entry.
 */
public class DetailFragment extends BaseFragment implements OnLoadingDialogListener<JSONObject> {

    private TextView titleView;
    private TextView contentView;

    public static DetailFragment newInstance(long classId, int level) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putLong("class_id", classId);
        args.putInt("level", level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_assay_detail, container, false);
        // The views are cached here because onLoadFinish writes to them after the request started
        // in onActivityCreated, which runs later.
        titleView = ButterKnife.findById(view, R.id.tv_title);
        contentView = ButterKnife.findById(view, R.id.tv_content);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new RequestBuilder(getActivity(), this).setApi("HP001002")
                .putParam("class_id", getArguments().getLong("class_id"))
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject json) {
                        return json;
                    }
                }).request();
    }

    @Override
    public void onLoadFinish(JSONObject entry) {
        // optString shows "" for an absent key.
        titleView.setText(entry.optString("name"));
        contentView.setText(entry.optString("content"));
    }

    @Override
    public void onLoadError(Message message) {
        // String.valueOf turns a null message object into the text "null" instead of throwing.
        Toaster.show(getActivity(), String.valueOf(message.obj));
    }
}

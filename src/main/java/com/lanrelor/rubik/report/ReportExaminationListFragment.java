/*
 * Paged list of examination reports. newInstance packs the identity into arguments, and onCreate
 * unpacks them or Icepick restores them. The PagedItemFragment base calls createList, createLoader
 * and createAdapter. Each loaded page goes through onLoadFinish into appendList, and tapping an
 * item opens ReportExaminationDetailActivity.
 */
package com.lanrelor.rubik.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.report.adapter.ListItemReportExaminationAdapter;
import com.lanrelor.rubik.report.model.ListItemExamModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.ui.PagedItemFragment;
import zj.health.patient.ui.RequestPagerBuilder;
import zj.health.patient.utils.ParseUtil;
import zj.health.patient.utils.Toaster;

public class ReportExaminationListFragment extends PagedItemFragment {

    @Icicle
    String patientId;
    @Icicle
    String cardNo;
    @Icicle
    String idCard;

    @Override
    public void onLoadFinish(Object t)
    {
        // Every page result is cast to a raw List and appended to the list the base class holds.
        appendList((List) t);
    }

    /**
     * Use this instead of the constructor, so the values live in the arguments bundle and survive
     * when the system recreates the fragment.
     */
    public static ReportExaminationListFragment newInstance(String patientId, String cardNo, String idCard) {
        ReportExaminationListFragment f = new ReportExaminationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("patientId", patientId);
        bundle.putString("cardNo", cardNo);
        bundle.putString("idCard", idCard);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                patientId = args.getString("patientId");
                cardNo = args.getString("cardNo");
                idCard = args.getString("idCard");
            }
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    protected List<ListItemExamModel> createList() {
        return new ArrayList<>();
    }

    @Override
    protected ListPagerRequestListener createLoader() {
        // Only cardNo goes into the "InspectList" request. The parser reads the items from
        // object.list as ListItemExamModel.
        return new RequestPagerBuilder(getActivity(), this).setApi("InspectList").putParam("cardNo", cardNo)
                .setParser(new RequestPagerBuilder.RequestPagerParse() {
                    @Override
                    public ArrayList<Object> parse(JSONObject jsonObject) {
                        return ParseUtil.parseList(null, jsonObject.optJSONObject("object").optJSONArray("list"), ListItemExamModel.class);
                    }
                });
    }

    @Override
    protected FactoryAdapter createAdapter(List list) {
        return new ListItemReportExaminationAdapter(getActivity(), list);
    }

    @Override
    public void appendList(List list) {
        // A null or empty page shows a no-data toast but is still passed to super. The toast also
        // appears when a later page comes back empty after earlier pages had items.
        if (list == null || list.size() == 0) {
            Toaster.show(getActivity(), R.string.tip_no_data);
        }
        super.appendList(list);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Navigation happens only when the base class reports items as clickable, and only after
        // super has handled the click.
        if (isItemClickable()) {
            ListItemExamModel item = (ListItemExamModel) l.getItemAtPosition(position);
            Intent intent = new Intent(getActivity(), ReportExaminationDetailActivity.class);
            // examNo is sent under "inspect_order_id", the key the detail activity reads.
            intent.putExtra("inspect_order_id", item.examNo);
            startActivity(intent);
        }
    }

}

/*
 * Lists the symptoms the user has picked so far and lets them add more or submit. On first start
 * the list is the symptoms kept in AppContext plus the intent's "item", which replaces any entry
 * with the same id; after recreation Icepick restores the list. Delete events arrive on the bus
 * while the screen is resumed. The add button saves the list back to AppContext and reopens the
 * symptom picker, and submit turns the list into two JSON id arrays for the disease screen.
 */
package com.lanrelor.rubik.symptom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.squareup.otto.Subscribe;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.symptom.adapter.ListItemSymptomAdapter;
import com.yaming.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseActivity;
import zj.health.patient.model.ListItemPossibleSymptomModel;

public class PossibleListAcvity extends BaseActivity {

    ListView listView;

    Button submitButton;

    TextView emptyView;

    @Icicle
    ArrayList<ListItemPossibleSymptomModel> selectedSymptoms;
    private ListItemSymptomAdapter symptomAdapter;

    private AppContext appContext;
    private HeaderView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_symptom_possible_list);
        // The bottom bar and the layout's list_empty_view are hidden, and emptyview serves as the
        // list's empty view instead.
        ViewUtils.setVisible(findViewById(R.id.list_bottom_view) ,false);
        ViewUtils.setVisible(findViewById(R.id.list_empty_view), false);
        bindViews();
        appContext = AppContext.getInstance();
        header = new HeaderView(this).setRightIcon(R.drawable.ico_add);
        header.setTitle(R.string.symptom_possible_title);
        // Must run before setupList, which builds the adapter from selectedSymptoms.
        restoreSymptoms(savedInstanceState);
        setupList();
    }

    private void bindViews() {
        listView = ButterKnife.findById(this, R.id.list_view);
        submitButton = ButterKnife.findById(this, R.id.submit);
        emptyView = ButterKnife.findById(this, R.id.emptyview);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDiseaseList();
            }
        });
        findViewById(R.id.header_right_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEyeList();
            }
        });
    }

    private void setupList() {
        submitButton.setText(R.string.symptom_possible_watch);
        emptyView.setText(R.string.symptom_possible_empty_tip);
        symptomAdapter = new ListItemSymptomAdapter(this, selectedSymptoms);
        listView.setEmptyView(emptyView);
        listView.setAdapter(symptomAdapter);
        updateSubmitState();
    }

    private void restoreSymptoms(Bundle savedInstanceState) {
        // When the choose-all flag is set, the shared list is cleared and the flag reset before
        // merging, so earlier picks are dropped.
        if (SharedPresUtils.isChoiseAll(this)) {
            appContext.clearSymptoms();
            SharedPresUtils.putChoiseAll(this, false);
        }
        if (savedInstanceState == null) {
            if (selectedSymptoms == null) {
                selectedSymptoms = new ArrayList<ListItemPossibleSymptomModel>();
            }
            selectedSymptoms.addAll(appContext.getSymptoms());
            // The intent must carry "item". A missing extra leaves item null, and the id check
            // then throws.
            ListItemPossibleSymptomModel item = getIntent().getParcelableExtra("item");
            // Removes any entry whose id matches the item. For example, stored ids [3, 5] and an
            // item with id 5 become [3], and then [3, 5] with the new item at the end.
            for (Iterator<ListItemPossibleSymptomModel> iterator = selectedSymptoms.iterator(); iterator.hasNext();) {
                ListItemPossibleSymptomModel model = iterator.next();
                if (model.id == item.id) {
                    iterator.remove();
                }
            }
            selectedSymptoms.add(item);
        } else {
            Bundles.restoreInstanceState(this ,savedInstanceState);
        }
    }

    /**
     * Submit is enabled only while the adapter has rows, and delete calls this again after each
     * removal.
     */
    private void updateSubmitState() {
        if (symptomAdapter.isEmpty()) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this ,outState);
    }

    public void openEyeList() {
        // Copies the current picks into AppContext so that the next start of this screen merges
        // them again in restoreSymptoms. CLEAR_TOP with SINGLE_TOP reuses a
        // PossibleSymptomListActivity already in the task and delivers this intent to its
        // onNewIntent.
        appContext.clearSymptoms();
        appContext.addSymptoms(selectedSymptoms);
        Intent intent = new Intent(this , PossibleSymptomListActivity.class);
        intent.putExtra("class_id", 8L);
        intent.putExtra("class_name", getString(R.string.symptom_possible_eye));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is registered only between onResume and onPause, so delete events posted
        // while it is in the background do not reach it.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void delete(ListItemPossibleSymptomModel symptomModel) {
        // Removes the model by equals from both the local list and AppContext's list, then
        // refreshes the rows and the submit state.
        selectedSymptoms.remove(symptomModel);
        appContext.getSymptoms().remove(symptomModel);
        symptomAdapter.notifyDataSetChanged();
        updateSubmitState();
    }

    public void openDiseaseList() {
        // Clears AppContext's list and then flattens the picks. Each symptom id goes into the
        // first array in list order, and all its option ids go into the second. For example, id 3
        // with options [11, 12] and id 5 with none give "[3,5]" and "[11,12]".
        appContext.clearSymptoms();
        JSONArray symptomIdArray = new JSONArray();
        JSONArray questionOptionArray = new JSONArray();
        int itemCount = selectedSymptoms.size();
        for (int i = 0; i < itemCount; ++i) {
            ListItemPossibleSymptomModel model = selectedSymptoms.get(i);
            symptomIdArray.put(model.id);
            if (model.optionIds != null && !model.optionIds.isEmpty()) {
                int selectedOptionCount = model.optionIds.size();
                for (int j = 0; j < selectedOptionCount; ++j) {
                    questionOptionArray.put(model.optionIds.get(j));
                }
            }
        }
        Intent intent = new Intent(this ,PossibleDiseaseListActivity.class);
        intent.putExtra("symptom_id_list", symptomIdArray.toString());
        intent.putExtra("question_option_id_list", questionOptionArray.toString());
        startActivity(intent);
    }

}

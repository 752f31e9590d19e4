/*
 * Loads a body area's symptoms from API ZZ001001, then on a tap loads that symptom's questions
 * from ZZ001002 and shows them one page at a time. Both requests report to the same onLoadFinish,
 * which tells them apart by whether a symptom is picked. Pages change on PositionEvent from the
 * bus; submit gathers the ticked option ids into the picked symptom, clears the pages and opens
 * the picked list.
 */
package com.lanrelor.rubik.symptom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanrelor.rubik.symptom.event.PositionEvent;
import com.lanrelor.rubik.symptom.model.ListItemQuestion;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zj.health.patient.BusProvider;
import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.model.ListItemPossibleSymptomModel;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.ParseUtil;
import zj.health.patient.utils.Toaster;

/**
 * The symptoms of a body area. A picked symptom's questions run as QuestionFragment pages; past
 * the last page, or for a symptom without questions, the picked list opens with it.
 */
public class PossibleSymptomFragment extends ListFragment implements OnLoadingDialogListener<Object> {

    private ArrayList<ListItemPossibleSymptomModel> symptoms;
    /**
     * Set on a tap and reset to null by submit; while it is set, the next result is read as
     * questions.
     */
    private ListItemPossibleSymptomModel picked;
    private ArrayList<ListItemQuestion> questions;

    public static PossibleSymptomFragment newInstance(long classId) {
        PossibleSymptomFragment fragment = new PossibleSymptomFragment();
        Bundle args = new Bundle();
        args.putLong("class_id", classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy rather than around resume, because this fragment
        // stays alive without its view on the back stack while a question page replaces it, and
        // must still receive PositionEvent.
        BusProvider.getInstance().register(this);
        new RequestBuilder(getActivity(), this).setApi("ZZ001001")
                .putParam("class_id", getArguments().getLong("class_id"))
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject json) {
                        return ParseUtil.parseList(null, json.optJSONArray("list"), ListItemPossibleSymptomModel.class);
                    }
                }).request();
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The response may come before or after the view exists; this call and the one in
        // onLoadFinish cover both orders, and this one also refills the list on return from the
        // back stack.
        showSymptoms();
    }

    private void showSymptoms() {
        // Does nothing until both the list and the view exist; whichever comes second triggers the
        // display.
        if (symptoms != null && getView() != null) {
            ArrayList<String> names = new ArrayList<String>();
            for (ListItemPossibleSymptomModel symptom : symptoms) {
                names.add(symptom.name);
            }
            setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinish(Object result) {
        if (picked == null) {
            symptoms = (ArrayList<ListItemPossibleSymptomModel>) result;
            showSymptoms();
            return;
        }
        questions = (ArrayList<ListItemQuestion>) result;
        // A symptom without questions goes straight to submit with an empty list, so no option ids
        // are added.
        if (questions.isEmpty()) {
            submit();
        } else {
            showQuestion(1);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        picked = symptoms.get(position);
        // Clears ids left from an earlier pick of the same symptom, so they are not added twice.
        picked.optionIds.clear();
        new RequestBuilder(getActivity(), this).setApi("ZZ001002").putParam("symptom_id", picked.id)
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject json) {
                        ArrayList<ListItemQuestion> list = new ArrayList<ListItemQuestion>();
                        JSONArray array = json.optJSONArray("list");
                        for (int i = 0; array != null && i < array.length(); i++) {
                            // i + 1 gives each question its 1-based number, e.g. the third array
                            // entry becomes question 3.
                            list.add(new ListItemQuestion(array.optJSONObject(i), i + 1));
                        }
                        return list;
                    }
                }).request();
    }

    /**
     * Position is 1-based: position 1 shows questions.get(0). Each page goes on the back stack so
     * submit can pop them all at once.
     */
    private void showQuestion(int position) {
        getFragmentManager().beginTransaction()
                .replace(R.id.list_container, QuestionFragment.newInstance(questions.get(position - 1), questions.size()))
                .addToBackStack(null).commit();
    }

    @Subscribe
    public void onPosition(PositionEvent event) {
        // With 3 questions: position 4 submits, 2 shows question 2, and 0 or less is ignored.
        if (event.position > event.count) {
            submit();
        } else if (event.position >= 1) {
            showQuestion(event.position);
        }
    }

    /**
     * Back to the symptom list, and on to the picked list with the symptom and its ticked options.
     */
    private void submit() {
        for (ListItemQuestion question : questions) {
            for (ListItemQuestion.Option option : question.options) {
                if (option.checked) {
                    picked.optionIds.add(option.id);
                }
            }
        }
        // Popping inclusively with a null name removes every question page and brings the symptom
        // list back.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        startActivity(new Intent(getActivity(), PossibleListAcvity.class).putExtra("item", picked));
        // Reset after the Intent is built, so a later tap starts a new pick.
        picked = null;
    }

    @Override
    public void onLoadError(Message message) {
        Toaster.show(getActivity(), String.valueOf(message.obj));
    }
}

/*
 * Requests API ZZ001003 with the picked symptom and option id lists from its arguments, formats
 * each returned disease into one display line, and shows the lines in a plain list; a failed
 * request shows the error text as a toast.
 */
package com.lanrelor.rubik.symptom;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.Toaster;

/**
 * The diseases the server ranks for the picked symptoms and options, best match first.
 */
public class PossiableDiseaseFragment extends ListFragment implements OnLoadingDialogListener<ArrayList<String>> {

    /**
     * Both lists travel as single strings in the arguments Bundle, which the framework restores
     * when the fragment is recreated.
     */
    public static PossiableDiseaseFragment newInstance(String symptomIds, String questionOptionIds) {
        PossiableDiseaseFragment fragment = new PossiableDiseaseFragment();
        Bundle args = new Bundle();
        args.putString("symptom_id_list", symptomIds);
        args.putString("question_option_id_list", questionOptionIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every onActivityCreated, so a recreated fragment asks the server again instead
        // of keeping the old lines.
        new RequestBuilder(getActivity(), this).setApi("ZZ001003")
                .putParam("symptom_id_list", getArguments().getString("symptom_id_list"))
                .putParam("question_option_id_list", getArguments().getString("question_option_id_list"))
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject json) {
                        ArrayList<String> diseases = new ArrayList<String>();
                        JSONArray array = json.optJSONArray("list");
                        // A missing "list" array gives an empty result rather than an exception.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject disease = array.optJSONObject(i);
                            // The string resource receives name, match and description as its
                            // three format arguments, in that order.
                            diseases.add(getString(R.string.symptom_disease_match, disease.optString("name"),
                                    disease.optString("match"), disease.optString("description")));
                        }
                        return diseases;
                    }
                }).request();
    }

    @Override
    public void onLoadFinish(ArrayList<String> diseases) {
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, diseases));
    }

    @Override
    public void onLoadError(Message message) {
        // String.valueOf turns a null message object into the text "null" instead of throwing.
        Toaster.show(getActivity(), String.valueOf(message.obj));
    }
}

/*
 * Shows one question of a series, with its options as a checkable list and previous and next
 * buttons. The question and the total count arrive as arguments, are kept in Icepick fields, and
 * must be set before onViewCreated reads them. Moving between questions does not happen here: the
 * buttons post a PositionEvent with the target position and the count on the bus.
 */
package com.lanrelor.rubik.symptom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.symptom.adapter.ListItemCheckAdapter;
import com.lanrelor.rubik.symptom.event.PositionEvent;
import com.lanrelor.rubik.symptom.model.ListItemQuestion;

import zj.health.patient.BusProvider;
import zj.health.patient.activitys.base.BaseFragment;

public class QuestionFragment extends BaseFragment {

    TextView questionTitle;

    Button lastButton;

    Button nextButton;

    TextView currentIndex;

    ListView listView;

    /**
     * Created once per fragment instance and not cleared in onDestroyView, so a rebuilt view gets
     * the same adapter.
     */
    ListItemCheckAdapter adapter;
    /**
     * The number of questions. question.position is 1-based and runs from 1 to count.
     */
    @Icicle
    int count;
    @Icicle
    ListItemQuestion question;

    public static QuestionFragment newInstance(ListItemQuestion question ,int count) {

        QuestionFragment fragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        // The question goes under the key "questions" and the count under "count", and both
        // onCreate and onCreateView read those keys.
        bundle.putParcelable("questions", question);
        bundle.putInt("count",count);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only on a fresh start. After recreation the saved Icepick fields are
        // restored instead.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                count = bundle.getInt("count");
                question = bundle.getParcelable("questions");
            }
        } else {
            Bundles.restoreInstanceState(this ,savedInstanceState);
        }
    }

    private void ensureAdapter() {
        if (adapter == null) {
            adapter = new ListItemCheckAdapter(getActivity() ,question.options);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loads the same fields by the same rule as onCreate, so both paths give the same question
        // and count.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                count = bundle.getInt("count");
                question = bundle.getParcelable("questions");
            }
        } else {
            Bundles.restoreInstanceState(this ,savedInstanceState);
        }
        View view = inflater.inflate(R.layout.layout_fragment_symptom_question, container ,false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        questionTitle = ButterKnife.findById(view ,R.id.symptom_question_title);
        lastButton = ButterKnife.findById(view ,R.id.last);
        nextButton = ButterKnife.findById(view ,R.id.next);
        currentIndex = ButterKnife.findById(view ,R.id.symptom_question_current);
        listView = ButterKnife.findById(view ,R.id.list_view);
        lastButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                previousQuestion();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nextQuestion();
            }
        });
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        questionTitle.setText(question.title);
        // Button labels by case. A single question disables previous and labels next as submit.
        // Position 1 disables previous. Position equal to count labels next as submit. For
        // example, position 2 of 5 shows "2/5" with last and next.
        if (count == 1) {
            lastButton.setText(R.string.frist);
            lastButton.setBackgroundResource(R.drawable.bg_frist_select);
            lastButton.setEnabled(false);
            nextButton.setText(R.string.submit);
        } else if (question.position == 1) {
            lastButton.setText(R.string.frist);
            lastButton.setBackgroundResource(R.drawable.bg_frist_select);
            lastButton.setEnabled(false);
            nextButton.setText(R.string.next);
        } else if (question.position == count) {
            lastButton.setText(R.string.last);
            nextButton.setText(R.string.submit);
        } else {
            lastButton.setText(R.string.last);
            nextButton.setText(R.string.next);
        }
        currentIndex.setText(question.position+ "/" + count);
        ensureAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Reads the adapter back from the list view and flips the check on the tapped row.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ListItemCheckAdapter) listView.getAdapter()).toggleCheck(position);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * On the last page, where the button reads submit, this posts count + 1, for example 6 for 5
     * questions.
     */
    public void nextQuestion() {
        BusProvider.getInstance().post(new PositionEvent(question.position+1 ,count));
    }

    /**
     * On the first page the button is disabled, so a click never posts position 0.
     */
    public void previousQuestion() {
        BusProvider.getInstance().post(new PositionEvent(question.position-1 ,count));
    }
}

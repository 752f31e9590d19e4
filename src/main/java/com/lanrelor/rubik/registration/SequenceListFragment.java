/*
 * Paged, refreshable list of queue numbers for one card. newInstance stores the query values, and
 * createLoader passes them to SequenceNumListTask. createList and createAdapter supply the backing
 * list and its ListItemSequenceNumAdapter for the base fragment.
 */
package com.lanrelor.rubik.registration;

import com.lanrelor.rubik.registration.adapter.ListItemSequenceNumAdapter;
import com.lanrelor.rubik.registration.model.SequenceNumModel;
import com.lanrelor.rubik.registration.task.SequenceNumListTask;

import java.util.ArrayList;
import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.ui.PagedItemRefreshFragment;

public class SequenceListFragment extends PagedItemRefreshFragment<SequenceNumModel> {
    /**
     * These fields are static, so every instance shares them and reads the values passed to the
     * most recent newInstance call. They are not kept in the fragment's arguments.
     */
    static String typeId;
    static String treadCard;
    static String patientName;

    public static SequenceListFragment newInstance(String type, String cardNo, String name) {
        SequenceListFragment fragment = new SequenceListFragment();
        typeId = type;
        treadCard = cardNo;
        patientName = name;
        return fragment;
    }

    @Override
    protected List<SequenceNumModel> createList() {
        return new ArrayList<SequenceNumModel>();
    }

    @Override
    protected ListPagerRequestListener createLoader() {
        // Reads the shared static values at the moment the loader is created, not the values
        // current when this fragment was constructed.
        return new SequenceNumListTask(getActivity(), this, typeId, treadCard, patientName);
    }

    @Override
    protected FactoryAdapter<SequenceNumModel> createAdapter(List<SequenceNumModel> dataList) {
        return new ListItemSequenceNumAdapter(getActivity(), dataList);

    }
}

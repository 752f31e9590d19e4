/*
 * Configures a paged request to API HP001003 that parses its "list" array into ListItemAssayModel
 * entries and sends the search word as the "keyword" parameter.
 */
package com.lanrelor.rubik.healthpedia.assay.task;

import android.app.Activity;

import com.lanrelor.rubik.healthpedia.model.ListItemAssayModel;

import zj.health.patient.ui.RequestPagerBuilder;

/**
 * Pages through the assay entries that match a keyword.
 */
public class AssaySearchListTask extends RequestPagerBuilder {

    public AssaySearchListTask(Activity context, Object target, String keyword) {
        super(context, target);
        setApi("HP001003").setRefresh().setListParser("list", ListItemAssayModel.class);
        setKeyword(keyword);
    }

    public void setKeyword(String keyword) {
        putParam("keyword", keyword);
    }
}

/*
 * Shows a search form for one of two report kinds and opens the matching report list. The kind,
 * `type`, comes from the fragment arguments on first creation and from Icepick-saved state
 * afterwards. The submit button is enabled only while both the name and card number inputs hold
 * text. Submit and `barcode_get` both open the list activity chosen by `type`, passing the trimmed
 * card number. The `get_code` and `tv_choice` views start activities for a result, and
 * `onActivityResult` copies what they return into the inputs.
 */
package com.lanrelor.rubik.report;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.resource.AppConfig;

import zj.health.patient.activitys.base.BaseFragment;
import zj.health.patient.model.TreateCardModel;

public class ReportSearchFragment extends BaseFragment {
    EditText nameInput;
    EditText barcodeInput;
    @Icicle
    int type;
    Button submitButton;
    TextView getCodeView;
    TextView barcodeGetView;
    String barcode;
    TreateCardModel card;

    /**
     * Takes the value that becomes `type` (`ReportPagerAdapter` passes the page position). It goes
     * into arguments rather than the field so that it is still there when the system recreates the
     * fragment.
     */
    public static ReportSearchFragment newInstance(int type) {
        ReportSearchFragment f = new ReportSearchFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read only on first creation. When there is saved state, type comes
        // from Bundles.restoreInstanceState instead.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                type = args.getInt("type");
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.layout_fragment_report, container, false);

        submitButton = ButterKnife.findById(content, R.id.submit);
        nameInput = ButterKnife.findById(content, R.id.name_input);
        barcodeInput = ButterKnife.findById(content, R.id.barcode_input);
        getCodeView = ButterKnife.findById(content, R.id.get_code);


        barcodeGetView = ButterKnife.findById(content, R.id.barcode_get);
        barcodeGetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReportList();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReportList();
            }
        });

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `type` is sent as a `String`, not an `int`. Request code 200 is given here, but
                // `onActivityResult` switches on the result code, not on this request code.
                startActivityForResult(new Intent(getActivity(), BarCodeActivity.class).putExtra("type", String.valueOf(type)), 200);
            }
        });
        ButterKnife.findById(content, R.id.report_help).setOnClickListener(v -> startActivity(new Intent(getActivity(), ReportHelpActivity.class)));
        // 健康卡绑定入口
        ButterKnife.findById(content, R.id.tv_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCardManager();
            }
        });

        return content;
    }

    /**
     * The target is named by a class-name string, so this module has no compile-time reference to
     * that activity. The extra `from` = 100 and request code 100 go along with it.
     */
    final void openCardManager() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getActivity(), "com.lanrelor.rubik.user.TreateCardManagerActivity"));
        intent.putExtra("from", 100);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the starting state before any text change is seen. The watcher below then tracks
        // every later edit, including text put in by `onActivityResult` and text the views restore
        // after this callback.
        submitButton.setEnabled(isInputFilled());
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                submitButton.setEnabled(isInputFilled());
            }
        };
        nameInput.addTextChangedListener(textWatcher);
        barcodeInput.addTextChangedListener(textWatcher);
    }

    /**
     * Text is not trimmed here, so input made only of spaces counts as filled. `openReportList`
     * trims it, and then sends an empty `cardNo`.
     */
    final boolean isInputFilled() {
        return !TextUtils.isEmpty(nameInput.getText()) && !TextUtils.isEmpty(barcodeInput.getText());
    }

    /**
     * Both submit and `barcode_get` call this. Type 0 opens the assay list and type 1 the
     * examination list, matching the pager positions. Only the card number is sent; the name input
     * only gates the submit button.
     */
    final void openReportList() {
        Intent intent = new Intent();
        switch (type) {
            case 0:
                intent.setClass(getActivity(), ReportAssayListActivity.class);
                break;
            case 1:
                intent.setClass(getActivity(), ReportExaminationListActivity.class);
                break;
        }


        AppConfig.getInstance(getActivity());

        intent.putExtra("cardNo", barcodeInput.getText().toString().trim());

        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is on the result code. `RESULT_OK` expects a `TreateCardModel` under `data` and
        // fills both inputs from it. A result code of 200 expects a `barcode` string and fills
        // only the card number. Any other code, `RESULT_CANCELED` included, leaves the inputs
        // unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                card = data.getParcelableExtra("data");
                nameInput.setText(card.name);
                barcodeInput.setText(card.cardNo);
                break;
            case 200:
                barcode = data.getStringExtra("barcode");
                barcodeInput.setText(barcode);
                break;
        }
    }
}

/*
 * Shows the user's treatment cards, reloading them with TreateCardListTask on every onStart, and
 * acts on them according to the "from" extra. With from 200, a tap stores the card's ids in
 * AppConfig and opens the registration department list. With from 100, a tap returns the card to
 * the caller. A long press confirms and unbinds a card, and onUnbindFinish drops the row at the
 * remembered position. While resumed the activity is registered on the Otto bus, and a posted
 * String is drawn as a Code 39 barcode in a centered dialog.
 */
package com.lanrelor.rubik.user;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.otto.Subscribe;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.rubik.user.adapter.ListItemTreatCardAdapter;
import com.lanrelor.rubik.user.task.TreateCardListTask;
import com.lanrelor.rubik.user.task.TreateCardUnBindTask;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.utils.Toaster;

public class TreateCardManagerActivity extends BaseLoadingActivity<List<TreateCardModel>> implements
        View.OnClickListener {
    private ListView cardListView;

    private Button addButton;

    private TextView tipText;

    /**
     * Position of the last long-pressed card, which onUnbindFinish removes from the adapter.
     */
    int selectedPosition;

    /**
     * Null until the first non-empty load; replaced by a new adapter on each non-empty load.
     */
    ListItemTreatCardAdapter cardAdapter;

    /**
     * Read once in onCreate, defaulting to 0; it picks the header title and what a tap on a card
     * does.
     */
    int fromSource;

    /**
     * Kept so onDestroy can dismiss it; replaced every time a barcode is shown.
     */
    private Dialog barcodeDialog;

    AppConfig appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_treate_card_manager);
        fromSource = getIntent().getIntExtra("from", 0);
        appConfig = AppConfig.getInstance(this);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, for example after returning
        // from adding a card, so the list is refreshed then too.
        new TreateCardListTask(this, this).request();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so barcode events are handled only while
        // this screen is in the foreground.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a barcode dialog that is still open so its window does not outlive the activity.
        if (null != barcodeDialog && barcodeDialog.isShowing()) {
            barcodeDialog.dismiss();
        }
    }

    private void initViews() {
        HeaderView header = new HeaderView(this);

        // 来源不一样，头部文字不一样
        if (fromSource != 0) {
            header.setTitle(R.string.treate_card_list);
        } else {
            header.setTitle(R.string.treate_card_manager);
        }

        tipText = ButterKnife.findById(this, R.id.treate_tip);
        cardListView = ButterKnife.findById(this, R.id.treat_card_list);
        addButton = ButterKnife.findById(this, R.id.add_btn);
        addButton.setOnClickListener(this);
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TreateCardModel model = cardAdapter.getItem(position);
                Intent intent = new Intent();
                // 挂号选择就诊卡，以便接下来可以使用
                if (fromSource == 200) {
                    appConfig.save("user_id", model.userId);
                    appConfig.save("treate_card", model.patientId);
                    appConfig.save("id_card", model.idCard);
                    intent.setComponent(new ComponentName(TreateCardManagerActivity.this,
                            "com.lanrelor.rubik.registration.RegisterDepartListActivity"));
                    startActivity(intent);
                    finish();
                } else if (fromSource == 100) {
                    intent.putExtra("data", model);
                    // The caller receives RESULT_OK with the chosen card in the "data" extra.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        cardListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                showUnbindDialog(cardAdapter.getItem(position));
                // Returning true consumes the long press, so the item click handler does not also
                // run.
                return true;
            }
        });
    }

    @Override
    public void onLoadFinish(List<TreateCardModel> result) {
        // In the empty case the previous adapter, if any, is left in place while the list is
        // hidden.
        if (result == null || result.size() == 0) {
            tipText.setVisibility(View.VISIBLE);
            cardListView.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.GONE);
            cardListView.setVisibility(View.VISIBLE);
            cardAdapter = new ListItemTreatCardAdapter(this, result);
            cardListView.setAdapter(cardAdapter);
            // Must follow setAdapter, because adjustListHeight measures the rows of the list's
            // current adapter.
            adjustListHeight(cardListView);
        }
    }

    /**
     * The Integer result is not read. After the row is removed, the list is re-measured, and
     * removing the last card shows the same empty state as onLoadFinish.
     */
    public void onUnbindFinish(Integer result) {
        Toaster.showLong(this, R.string.tip_unbind_success);
        cardAdapter.removeItem(selectedPosition);
        adjustListHeight(cardListView);
        if (cardAdapter.getCount() == 0) {
            tipText.setVisibility(View.VISIBLE);
            cardListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.add_btn:
                // 最多只能添加4张卡
                if (isCardListFull()) {
                    Toaster.show(this, R.string.tip_max_4_cards);
                } else {
                    startActivity(new Intent(this, FirstTreateCardBindActivity.class));
                }
                break;

            default:
                break;
        }
    }

    private boolean isCardListFull() {
        // Counts the child views currently in the ListView; at 4 or more, onClick refuses to open
        // the bind screen.
        return cardListView.getChildCount() >= 4;
    }

    private void showUnbindDialog(final TreateCardModel model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.tip_unbind);
        builder.setPositiveButton(R.string.tip_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The unbind request carries only the card's patientId; the row is removed in
                // onUnbindFinish.
                new TreateCardUnBindTask(TreateCardManagerActivity.this,
                        TreateCardManagerActivity.this).setPatientId(model.patientId).request();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.tip_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // 调整listView的高度
    private void adjustListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, which is measured with
            // unspecified specs so it reports its natural height.
            View v = adapter.getView(i, null, listView);
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += v.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Otto calls this for String events posted while the activity is registered.
     */
    @Subscribe
    public void onBarcode(String barcode) {
        showBarcodeDialog(barcode);
    }

    @SuppressLint("InflateParams")
    private void showBarcodeDialog(String barcode) {
        barcodeDialog = new Dialog(this, R.style.PhotoDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout barcodeContainer = (LinearLayout) inflater.inflate(
                R.layout.layout_user_barcode, null);
        ImageView barcodeImage = barcodeContainer.findViewById(R.id.iv_barcode);
        // The image width is read from the view as it is at this moment, before the dialog is
        // shown; the height is fixed inside createBarcodeBitmap.
        Bitmap barcodeBitmap = createBarcodeBitmap(barcode, barcodeImage);
        barcodeImage.setImageBitmap(barcodeBitmap);
        Window dialogWindow = barcodeDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The modified attributes are pushed to the window so the dialog is centered.
        barcodeDialog.onWindowAttributesChanged(lp);
        barcodeDialog.setContentView(barcodeContainer);
        barcodeDialog.show();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap createBarcodeBitmap(String barcode, ImageView barcodeImage) {
        // Stays null if encoding throws; the exception message is toasted and the image view is
        // given a null bitmap.
        Bitmap bitmap = null;
        int width = barcodeImage.getWidth();
        try {
            // Code 39 covers upper-case letters, so the text is upper-cased first; the bar height
            // is fixed at 50.
            bitmap = encodeBarcode(barcode.toUpperCase(), BarcodeFormat.CODE_39, width, 50);
        } catch (Exception e) {
            Toaster.show(this, e.getMessage());
        }
        return bitmap;
    }

    /**
     * Returns null for null contents, and also when the writer rejects the format with
     * IllegalArgumentException; a WriterException propagates to createBarcodeBitmap.
     */
    Bitmap encodeBarcode(String contents, BarcodeFormat format,
                         int desiredWidth, int desiredHeight) throws WriterException {
        Bitmap bitmap = null;
        if (contents != null) {
            String contentsToEncode = contents;

            Map<EncodeHintType, Object> hints = null;
            // A character-set hint is passed only when guessAppropriateEncoding finds a character
            // above 0xFF; otherwise hints stay null and the writer uses its default.
            String encoding = guessAppropriateEncoding(contentsToEncode);
            if (encoding != null) {
                hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, encoding);
            }

            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix result;
            try {
                result = writer.encode(contentsToEncode, format, desiredWidth,
                        desiredHeight, hints);
            } catch (IllegalArgumentException iae) {
                // Unsupported format
                Toaster.show(this, iae.getMessage());
                return bitmap;
            }
            int width = result.getWidth();
            int height = result.getHeight();
            // Maps each module to one pixel in row-major order, black when set and white
            // otherwise. With width 200, module (5, 2) lands at index 2 × 200 + 5 = 405.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = result.get(x, y) ? Color.BLACK
                            : Color.WHITE;
                }
            }

            // ARGB_8888 matches the packed int colors written into pixels.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return bitmap;
    }

    // 含有超出 Latin-1 范围的字符时使用 UTF-8
    private static String guessAppropriateEncoding(CharSequence contents) {
        // Stops at the first such character; a null return makes encodeBarcode pass no hints at
        // all.
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
}

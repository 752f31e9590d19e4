/*
 * Wires up a search bar found by fixed ids in an activity's layout, so it must be built after
 * setContentView. Typing toggles the clear button and, when instant filtering is on, runs the list
 * filter unless the listener vetoes it. Pressing search runs the filter and then tells the
 * listener. The clear button empties the text, which goes through the typing path again. The
 * setters that return this can be chained.
 */
package zj.health.patient;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;

import com.lanrelor.resource.R;
import com.yaming.utils.ViewUtils;

import zj.health.patient.ui.TextWatcherAdapter;
import zj.health.patient.utils.Toaster;

/**
 * The search bar of a screen's layout (search_edit, search_button, search_quit, search_ico). A
 * list filter runs on submit, or as the user types when instant.
 */
public class CustomSearchView {

    public interface OnSearchListener {

        void onSearchSubmit(String query);

        /**
         * @return true to let the filter run on this text
         */
        boolean onSearchChange(String newText);
    }

    private final EditText editText;
    private final View searchButton;
    private final View quitButton;
    private final View icon;
    private OnSearchListener listener;
    private Filter filter;
    private boolean instantFilter;
    private int tipId;

    public CustomSearchView(Activity activity) {
        editText = activity.findViewById(R.id.search_edit);
        searchButton = activity.findViewById(R.id.search_button);
        quitButton = activity.findViewById(R.id.search_quit);
        icon = activity.findViewById(R.id.search_ico);
        editText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The clear button shows only while there is text.
                ViewUtils.setGone(quitButton, text.length() == 0);
                // Without a listener, filtering is allowed; onSearchChange is called on every
                // change, even when instant filtering is off.
                boolean filtering = listener == null || listener.onSearchChange(text);
                if (filtering && instantFilter && filter != null) {
                    filter.filter(text);
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = editText.getText().toString();
                // Whitespace-only text counts as empty, but only when a tip is set, and then
                // neither the filter nor the listener runs; with no tip, an empty query is
                // submitted.
                if (tipId != 0 && query.trim().length() == 0) {
                    Toaster.show(v.getContext(), tipId);
                    return;
                }
                // The filter gets the untrimmed text.
                if (filter != null) {
                    filter.filter(query);
                }
                if (listener != null) {
                    listener.onSearchSubmit(query);
                }
            }
        });
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text goes through the watcher above, which hides this button and,
                // when instant filtering is on, filters on "".
                editText.setText("");
            }
        });
    }

    public CustomSearchView setSearchVisible(boolean visible) {
        ViewUtils.setGone(searchButton, !visible);
        return this;
    }

    public CustomSearchView setShowIcon(boolean show) {
        ViewUtils.setGone(icon, !show);
        return this;
    }

    public CustomSearchView setHint(int resId) {
        editText.setHint(resId);
        return this;
    }

    /**
     * Also goes through the watcher, so with instant filtering on the text is filtered as if
     * typed.
     */
    public CustomSearchView setText(String text) {
        editText.setText(text);
        return this;
    }

    /**
     * The tip shown when an empty query is submitted; the listener then hears nothing.
     */
    public CustomSearchView setTip(int resId) {
        tipId = resId;
        return this;
    }

    public CustomSearchView setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
        return this;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setInstantFilter(boolean instant) {
        instantFilter = instant;
    }
}

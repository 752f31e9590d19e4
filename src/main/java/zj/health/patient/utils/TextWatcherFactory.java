/*
 * Ties a button's enabled state to a set of EditTexts. One watcher instance is shared by all added
 * fields, and a change in any of them reruns refresh over the whole list. Inputs may be added
 * before or after the button: refresh does nothing until setSubmitButton supplies one, and that
 * call applies the current state at once.
 */
package zj.health.patient.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import zj.health.patient.ui.TextWatcherAdapter;

/**
 * Enables the submit button only while every added input holds text.
 */
public class TextWatcherFactory {

    private final List<EditText> inputs = new ArrayList<EditText>();
    private Button submitButton;

    private final TextWatcherAdapter watcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            refresh();
        }
    };

    public TextWatcherFactory addEditText(EditText input) {
        inputs.add(input);
        input.addTextChangedListener(watcher);
        return this;
    }

    public void setSubmitButton(Button button) {
        submitButton = button;
        refresh();
    }

    public void refresh() {
        if (submitButton == null) {
            return;
        }
        // Starts true, so with no inputs added the button is enabled.
        boolean filled = true;
        for (EditText input : inputs) {
            filled &= !TextUtils.isEmpty(input.getText());
        }
        submitButton.setEnabled(filled);
    }
}

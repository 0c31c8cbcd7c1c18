/*
 * Shows one single-digit EditText box per expected digit and reports the whole code once every box
 * holds a digit. setCodeCount builds the boxes and gives each a key listener and a TextWatcher.
 * Typing moves focus forward, delete on an empty box steps back, and text of several characters
 * (pasted, typed fast or passed to setText) is spread over the boxes by fillFrom. mFilling is set
 * while the code itself writes into boxes, so the watchers skip those writes and checkComplete
 * runs once at the end. mCompletedCode stops the same complete code from being reported twice.
 */
package com.example.framework_login.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.framework_login.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS code input: one box per digit. Typing moves on to the next box, delete on an empty box
 * goes back one, and when every box holds a digit the listener gets the whole code.
 */
public class VerifyCodeEditText extends LinearLayout {

    /** Boxes shown until the expected code length is known. */
    private static final int DEFAULT_CODE_COUNT = 4;

    /**
     * Boxes in left-to-right order; box i's key listener and watcher capture the same index i, so
     * index lookups here must keep this order.
     */
    private final List<EditText> mBoxes = new ArrayList<>();
    /**
     * Kept parallel to mBoxes, so removeTextWatchers can detach watcher i from box i.
     */
    private final List<TextWatcher> mWatchers = new ArrayList<>();
    private InputCompleteListener mInputCompleteListener;
    /** True while the boxes are filled from code, so the per-box watchers stay quiet. */
    private boolean mFilling;
    /** The last code handed to the listener; cleared when a box changes. */
    private String mCompletedCode;

    public VerifyCodeEditText(Context context) {
        this(context, null);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setCodeCount(DEFAULT_CODE_COUNT);
    }

    /**
     * Builds one box per expected digit (counts below 1 keep the default of four) and empties them.
     */
    public void setCodeCount(int codeCount) {
        // For example, setCodeCount(0) or setCodeCount(-3) builds four boxes.
        int count = codeCount > 0 ? codeCount : DEFAULT_CODE_COUNT;
        // With an unchanged count the existing boxes and watchers are kept and only emptied.
        if (count == mBoxes.size()) {
            clear();
            return;
        }
        // Must run before mBoxes.clear(), because its loop is bounded by mBoxes.size() and would
        // detach nothing once the list is empty.
        removeTextWatchers();
        removeAllViews();
        mBoxes.clear();
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            EditText box = new EditText(getContext());
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // A box takes up to count characters, not one, so a fast burst or a paste can land
            // whole in one box; its watcher then spreads the digits. With six boxes, pasting
            // "123456" into box 0 is accepted and then spread over all six.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
            box.setBackgroundResource(R.drawable.login_code_box_bg);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // New boxes take the current enabled state, because setEnabled only reaches boxes that
            // already exist.
            box.setEnabled(isEnabled());
            final int index = i;
            box.setOnKeyListener((View v, int keyCode, KeyEvent event) -> onBoxKey(index, keyCode, event));
            // Width 0 with weight 1 gives every box an equal share of the row's width.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            // 6dp gap before every box except the first.
            params.setMarginStart(i == 0 ? 0 : margin);
            addView(box, params);
            mBoxes.add(box);
        }
        addTextWatchers();
        mCompletedCode = null;
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        mInputCompleteListener = listener;
    }

    /**
     * Empties every box and puts the focus on the first.
     */
    public void clear() {
        // Writes from here skip the watchers, so emptying the boxes neither moves focus nor
        // reports a code.
        mFilling = true;
        for (EditText box : mBoxes) {
            box.setText("");
        }
        mFilling = false;
        mCompletedCode = null;
        if (!mBoxes.isEmpty()) {
            mBoxes.get(0).requestFocus();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (EditText box : mBoxes) {
            box.setEnabled(enabled);
        }
    }

    /**
     * Fills the boxes with the digits of code (an SMS that was read for the user); a code that
     * fills every box is handed to the listener.
     */
    public void setText(String code) {
        // Clearing first means a shorter code leaves the later boxes empty. With four boxes,
        // "12-34" skips the dash, fills 1, 2, 3, 4 and reports "1234".
        clear();
        if (code == null) {
            return;
        }
        fillFrom(0, code);
    }

    /**
     * The box that takes the next digit: the focused one, else the first empty one, else the last.
     */
    public EditText getFocusEditText() {
        for (EditText box : mBoxes) {
            if (box.isFocused()) {
                return box;
            }
        }
        for (EditText box : mBoxes) {
            if (box.length() == 0) {
                return box;
            }
        }
        return mBoxes.isEmpty() ? null : mBoxes.get(mBoxes.size() - 1);
    }

    /**
     * Drops the listener and the box watchers (the page's view is going away).
     */
    public void unregisterListener() {
        mInputCompleteListener = null;
        // After this, typing no longer advances focus or reports a code. Calling setCodeCount with
        // the current count only empties the boxes and does not attach watchers again.
        removeTextWatchers();
    }

    /** The digits entered so far, in box order. */
    public String getCode() {
        StringBuilder code = new StringBuilder();
        for (EditText box : mBoxes) {
            // An empty box adds nothing, so while any box is empty the result is shorter than the
            // box count; checkComplete depends on this.
            code.append(box.getText());
        }
        return code.toString();
    }

    private boolean onBoxKey(int index, int keyCode, KeyEvent event) {
        // Acts only on key-down, in an empty box that is not the first. Returning true consumes
        // the event so the empty box gets no further delete handling.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && mBoxes.get(index).length() == 0 && index > 0) {
            EditText previous = mBoxes.get(index - 1);
            // This write passes through the previous box's watcher with length 0, which only
            // resets mCompletedCode.
            previous.setText("");
            previous.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Puts text into the boxes from index on, one character each, keeping digits only.
     */
    private void fillFrom(int index, CharSequence text) {
        mFilling = true;
        int i = index;
        // Stops at the end of the text or after the last box. With four boxes, index 2 and text
        // "5678", boxes 2 and 3 get 5 and 6, and 7 and 8 are dropped.
        for (int c = 0; c < text.length() && i < mBoxes.size(); c++) {
            char ch = text.charAt(c);
            if (Character.isDigit(ch)) {
                mBoxes.get(i++).setText(String.valueOf(ch));
            }
        }
        mFilling = false;
        // Focus goes to the box after the last one written, kept within range; in the example
        // above i is 4, so box 3 gets the focus.
        int next = Math.min(i, mBoxes.size() - 1);
        EditText focus = mBoxes.get(next);
        focus.requestFocus();
        focus.setSelection(focus.length());
        checkComplete();
    }

    private void checkComplete() {
        String code = getCode();
        // With one digit per box, the length equals the box count only when no box is empty. The
        // comparison with mCompletedCode holds back a repeat report until some box changes.
        if (code.length() == mBoxes.size() && !code.equals(mCompletedCode)) {
            mCompletedCode = code;
            if (mInputCompleteListener != null) {
                mInputCompleteListener.onComplete(code);
            }
        }
    }

    private void addTextWatchers() {
        for (int i = 0; i < mBoxes.size(); i++) {
            final int index = i;
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mFilling) {
                        return;
                    }
                    // Any edit made by the user drops the last reported code, so a complete code
                    // is reported again even if it has the same digits.
                    mCompletedCode = null;
                    if (s.length() > 1) {
                        // several digits at once (typed fast or pasted): spread them over the boxes
                        String text = s.toString();
                        // Spreading starts at this box, so its own content is overwritten by the
                        // first digit. If box 1 of four receives "789", boxes 1, 2 and 3 become 7,
                        // 8 and 9.
                        fillFrom(index, text);
                    } else if (s.length() == 1) {
                        // The last box keeps the focus; only the completeness check follows.
                        if (index + 1 < mBoxes.size()) {
                            mBoxes.get(index + 1).requestFocus();
                        }
                        checkComplete();
                    }
                }
            };
            mBoxes.get(i).addTextChangedListener(watcher);
            mWatchers.add(watcher);
        }
    }

    private void removeTextWatchers() {
        // Bounded by both lists, so a size mismatch cannot index past either one.
        for (int i = 0; i < mWatchers.size() && i < mBoxes.size(); i++) {
            mBoxes.get(i).removeTextChangedListener(mWatchers.get(i));
        }
        mWatchers.clear();
    }

    public interface InputCompleteListener {
        void onComplete(String verifyCode);
    }
}

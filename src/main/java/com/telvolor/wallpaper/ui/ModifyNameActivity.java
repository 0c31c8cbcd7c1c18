/*
 * Screen for editing a name, with a text field, a clear button, a live "length / 36" counter and a
 * save button styled by whether the field is empty. All updates happen in a single TextWatcher's
 * afterTextChanged, so the clear button's effect also goes through it.
 */
package com.telvolor.wallpaper.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.framework_login.common.StatsHelper;
import com.telvolor.common.base.BaseActivity;
import com.telvolor.wallpaper.R;

import app.wallpaper.WallpaperUtils;

public final class ModifyNameActivity extends BaseActivity {

    @Override
    public String getPage() {
        return StatsHelper.convertPreCur(ModifyNameActivity.class.getSimpleName());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WallpaperUtils.setFullscreenFlags(getWindow());
        setContentView(R.layout.activity_modify_name);
        ImageView backView = findViewById(R.id.ivBack);
        backView.setOnClickListener(view -> {
            finish();
        });
        TextView titleView = findViewById(R.id.tvTitle);
        titleView.setText("Name");

        ImageView clearView = findViewById(R.id.ivClearName);
        clearView.setOnClickListener(view -> {
            EditText editText = findViewById(R.id.etInputName);
            // Setting "" triggers afterTextChanged, which then applies the empty-state counter and
            // styles.
            editText.setText("");
        });

        EditText inputView = findViewById(R.id.etInputName);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length is String.length, which counts UTF-16 chars; a null editable counts
                // as 0.
                int length = editable != null ? editable.toString().length() : 0;
                TextView textNumView = findViewById(R.id.tvNameCount);
                // For example, five characters shows "5 / 36". The 36 is a fixed figure in the
                // text, and this code does not cut the input to it.
                textNumView.setText(length + " / " + 36);
                // Empty field: shape_r10_c3b3b3b background, color_999999 text and the empty
                // listener. Any other length: shape_r10_c006aff background, white text and the
                // filled listener. The views are looked up again on every change.
                if (length == 0) {
                    TextView buttonView = findViewById(R.id.tvSave);
                    buttonView.setBackgroundResource(R.drawable.shape_r10_c3b3b3b);
                    buttonView.setTextColor(getResources().getColor(R.color.color_999999));
                    EditText editTextView = findViewById(R.id.etInputName);
                    editTextView.setOnClickListener(EmptyInputClickListener.INSTANCE);
                } else {
                    TextView buttonView = findViewById(R.id.tvSave);
                    buttonView.setBackgroundResource(R.drawable.shape_r10_c006aff);
                    buttonView.setTextColor(getResources().getColor(R.color.white));
                    EditText editTextView = findViewById(R.id.etInputName);
                    editTextView.setOnClickListener(FilledInputClickListener.INSTANCE);
                }
            }
        });
    }
}

/*
 * Shows a searchable list of countries with dialing codes and returns the chosen one to the
 * caller. onCreate binds the title bar and then calls initView, which loads the full list through
 * getDataAndUpdateUI. Each load replaces mItems and builds a new adapter and index bar from it.
 * Tapping the search entry switches to search mode, where each text change reloads the list
 * filtered by the typed key. Tapping a country saves it in CountryPrefs, puts it in the result
 * Intent and finishes the activity.
 */
package com.example.framework_login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.framework_login.R;
import com.example.framework_login.common.StatsHelper;
import com.example.framework_login.country.CountryCodeHelper;
import com.example.framework_login.country.CountryCodeItem;
import com.example.framework_login.country.CountryCodesAdapter;
import com.example.framework_login.utils.DensityUtil;
import com.example.framework_login.utils.SoftKeyBoardUtils;
import com.example.framework_login.widget.CircularProgressBar;
import com.example.framework_login.widget.SimpleIndexBar;
import com.telvolor.common.base.BaseActivity;

import sdk.account.region.CountryPrefs;
import app.common.core.AdLogger;
import framework.base.utils.env.thread.ThreadUtil;
import sdk.base.core.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryCodesActivity extends BaseActivity {

    private static final String TAG = "CountryCodesActivity";
    private CircularProgressBar mProgressbar;
    private SimpleIndexBar mSimpleIndexBar;
    private RecyclerView mCountryCodeList;
    public LinearLayoutManager mLinearLayoutManager;
    private CountryCodesAdapter mAdapter;
    private View mSearchBar;
    private View mSearchCover;
    private EditText mSearchET;
    private View mSearchCancelBtn;
    private TextView mTitleView;
    private Button mLeftButton;
    private String mCountryCode;
    private String mCountryName;
    private List<CountryCodeItem> mItems = new ArrayList<CountryCodeItem>();

    /**
     * Receives taps from the adapter. An item whose view type is 1 opens search mode and closes
     * nothing. Any other item becomes the selection: the whole item goes under "countryCodeItem"
     * and its display name under "info_region", with RESULT_OK.
     */
    private CountryCodesAdapter.SelectedCodeListener mSelectedCodeListener = new CountryCodesAdapter.SelectedCodeListener() {
        @Override
        public void selected(CountryCodeItem item) {
            if (item.mViewType == 1) {
                showSearchMode();
            } else {
                CountryPrefs.setSelectedCountry(item.mCountry);

                Intent intent = new Intent();
                intent.putExtra("countryCodeItem", item);
                intent.putExtra("info_region", item.mDisplayCountry);
                CountryCodesActivity.this.setResult(RESULT_OK, intent);
                CountryCodesActivity.this.finish();
            }
        }
    };

    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips changes made while the search field is hidden. For example, hideSearchMode
            // hides the bar before clearing the text, so that clear does not start a second load.
            if (mSearchET.isShown() == false) {
                return;
            }
            // The cover stays visible only while the search text is empty and is hidden once the
            // user types.
            if(TextUtils.isEmpty(mSearchET.getText())) {
                mSearchCover.setVisibility(View.VISIBLE);
            } else {
                mSearchCover.setVisibility(View.GONE);
            }
            // The key is trimmed before filtering, so " ch " searches for "ch".
            getDataAndUpdateUI(mSearchET.getText().toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Callers pass an entry-point label, stored under the "portal" extra.
     */
    public static Intent getStartIntent(Context context, String portal) {
        Intent intent = new Intent(context, CountryCodesActivity.class);
        intent.putExtra("portal", portal);
        return intent;
    }

    /**
     * The execute step replaces mItems with a copy of CountryCodeHelper.getCountrys for the key,
     * where null means no filter. The callback step then hides the progress bar and builds a new
     * adapter and listener from mItems. It also feeds the same list and layout manager to the
     * index bar, so the list and index always match the latest load.
     */
    private void getDataAndUpdateUI(final String key) {
        ThreadUtil.execute(new ThreadUtil.Task() {
            @Override
            public void callback(Exception e) {
                AdLogger.log("Size", "Size:" + mItems.size());
                mProgressbar.setVisibility(View.GONE);
                mAdapter = new CountryCodesAdapter(CountryCodesActivity.this, mItems);
                mAdapter.setSelectedCodeListener(mSelectedCodeListener);
                mCountryCodeList.setAdapter(mAdapter);
                mSimpleIndexBar.setSourceDatas(mItems);
                mSimpleIndexBar.setLayoutManager(mLinearLayoutManager).invalidate();
            }

            @Override
            public void execute() throws Exception {
                mItems = new ArrayList<CountryCodeItem>(CountryCodeHelper.getCountrys(CountryCodesActivity.this, key));
            }
        });
    }

    private void initView() {
        // mTitleView is set by onCreate before this method is called.
        mTitleView.setText(R.string.common_content_region);
        mSearchBar = findViewById(R.id.country_code_search_bar);
        mSearchET = (EditText) findViewById(R.id.country_code_search_view);
        mSearchCancelBtn = findViewById(R.id.country_code_search_cancel_btn);
        mSearchCover = findViewById(R.id.search_cover);
        mSearchET.addTextChangedListener(mWatcher);
        mSearchCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSearchMode();
            }
        });
        mProgressbar = (CircularProgressBar) findViewById(R.id.progress);
        mCountryCodeList = (RecyclerView) findViewById(R.id.country_code_list);
        mSimpleIndexBar = (SimpleIndexBar) findViewById(R.id.index_bar);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCountryCodeList.setLayoutManager(mLinearLayoutManager);

        // The index bar is hidden when the default language is "zh". hideSearchMode follows the
        // same rule when it shows the bar again.
        if("zh".equals(Locale.getDefault().getLanguage())) {
            mSimpleIndexBar.setVisibility(View.GONE);
        }

        // The progress bar stays up until the first load's callback hides it.
        mProgressbar.setVisibility(View.VISIBLE);
        getDataAndUpdateUI(null);
    }

    private void showSearchMode() {
        mSearchBar.setVisibility(View.VISIBLE);
        mSearchCover.setVisibility(View.VISIBLE);
        // The index bar is hidden in search mode because the filtered list no longer matches the
        // full index.
        mSimpleIndexBar.setVisibility(View.GONE);
        SoftKeyBoardUtils.showSoftInput(this, mSearchET);
    }

    private void hideSearchMode() {
        mSearchBar.setVisibility(View.GONE);
        mSearchCover.setVisibility(View.GONE);
        mSearchET.setText("");
        // Reloads the full list directly, since the text watcher ignores the clear above while the
        // field is hidden.
        getDataAndUpdateUI(null);
        if(!"zh".equals(Locale.getDefault().getLanguage())) {
            // A scheduled task shows the index bar again, rather than showing it right away.
            ThreadUtil.schedule(new ThreadUtil.Task() {
                @Override
                public void callback(Exception e) {
                    mSimpleIndexBar.setVisibility(View.VISIBLE);
                }
            }, 0L, 300L);
        }
        SoftKeyBoardUtils.hideSoftInput(this, mSearchET);
    }

    @Override
    public void onBackPressed() {
        // While search mode is open, Back leaves search mode instead of closing the screen.
        if (mSearchBar.isShown()) {
            hideSearchMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getPage() {
        return StatsHelper.convertPreCur(getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.account_country_codes_activity);
        DensityUtil.setTransparentTitle(getWindow());
        // These views must be found before initView and updateTitleColor, which use mTitleView and
        // mLeftButton.
        mTitleView = (TextView) findViewById(R.id.title_text);
        mLeftButton = (Button)findViewById(R.id.return_view);
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClick();
            }
        });
        initView();
        updateTitleColor();
    }

    @Override
    public void onDestroy() {
        // mSearchET is null if onCreate failed before initView ran.
        if(mSearchET != null)
            mSearchET.removeTextChangedListener(mWatcher);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        SoftKeyBoardUtils.hideSoftInput(this, mSearchET);
    }

    public void onLeftButtonClick() {
        finish();
    }

    private void replaceHeaderItem() {
        if (mItems.size() < 2 || TextUtils.isEmpty(mCountryCode))  {
            return;
        }

        CountryCodeItem item = new CountryCodeItem();
        item.id = mItems.size();
        for (CountryCodeItem temp : mItems) {
            if (mCountryCode.equalsIgnoreCase(temp.mCountry)) {
                item.mDisplayCountry = mCountryName;
                item.mCode = temp.mCode;
                item.mCountry = mCountryCode;
                break;
            } else if (mCountryName.equalsIgnoreCase(temp.mDisplayCountry)) {
                item.mDisplayCountry = temp.mDisplayCountry;
                item.mCode = temp.mCode;
                item.mCountry = temp.mCountry;
            }
        }
        item.mViewType = 2;

        CountryCodeItem secondItem = mItems.get(1);
        if (secondItem.mViewType == 2) {
            secondItem.mCode = item.mCode;
            secondItem.mDisplayCountry = item.mDisplayCountry;
            secondItem.mCountry = item.mCountry;
        } else  {
            mItems.add(1, item);
        }
    }

    private void updateTitleColor() {
        ViewUtils.setBackgroundCompat(findViewById(R.id.common_titlebar), R.color.black_bg_color);
        mTitleView.setTextColor(getResources().getColor(R.color.white));
        ViewUtils.setBackgroundCompat(mLeftButton, R.mipmap.login_common_back);
    }
}

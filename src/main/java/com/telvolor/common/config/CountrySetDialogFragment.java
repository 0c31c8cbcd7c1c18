/*
 * Shows a translucent full-screen dialog that lists a fixed set of countries and lets a long press
 * save one country code as an override setting. onCreateView parses an embedded JSON array into
 * CountryItem objects with Gson and hands that list to CountryAdapter, which binds one row per
 * item in a vertical RecyclerView. Each row's long-press handler writes the chosen code under a
 * single preference key, shows a toast and dismisses the dialog, so each showing of the dialog
 * ends after one choice.
 */
package com.telvolor.common.config;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.telvolor.common.R;
import com.talnero.widget.dialog.base.BaseDialogFragment;

import lib.util.PreferenceStore;
import framework.base.utils.misc.ui.ToastUtils;

import java.util.ArrayList;

/**
 * mContext is used here but not declared in this class, so it comes from BaseDialogFragment; both
 * the list's layout manager and the preference store depend on it.
 */
public class CountrySetDialogFragment extends BaseDialogFragment {



    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle has to run in onCreate, before the dialog is built, to take effect. With no
        // title bar and a translucent theme, the inflated layout is drawn over the screen beneath
        // it.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The keys countryCode and countryName match the @SerializedName values in CountryItem,
        // and the array order becomes the row order on screen. The string is parsed again each
        // time the view is created.
        String json = "[{\"countryCode\":\"IN\",\"countryName\":\"印度\"},{\"countryCode\":\"ID\",\"countryName\":\"印尼\"},{\"countryCode\":\"EG\",\"countryName\":\"埃及\"},{\"countryCode\":\"BD\",\"countryName\":\"孟加拉\"},{\"countryCode\":\"IR\",\"countryName\":\"伊朗\"},{\"countryCode\":\"PH\",\"countryName\":\"菲律宾\"},{\"countryCode\":\"ZA\",\"countryName\":\"南非,\"},{\"countryCode\":\"UZ\",\"countryName\":\"乌兹别克斯坦\"},{\"countryCode\":\"DZ\",\"countryName\":\"阿尔及利亚\"},{\"countryCode\":\"PK\",\"countryName\":\"巴基斯坦\"},{\"countryCode\":\"NP\",\"countryName\":\"尼泊尔\"},{\"countryCode\":\"LY\",\"countryName\":\"利比亚\"},{\"countryCode\":\"SY\",\"countryName\":\"叙利亚\"},{\"countryCode\":\"SD\",\"countryName\":\"苏丹\"},{\"countryCode\":\"IQ\",\"countryName\":\"伊拉克\"},{\"countryCode\":\"RU\",\"countryName\":\"俄罗斯\"},{\"countryCode\":\"BR\",\"countryName\":\"巴西\"},{\"countryCode\":\"AE\",\"countryName\":\"阿联酋\"},{\"countryCode\":\"MY\",\"countryName\":\"马来西亚\"},{\"countryCode\":\"TJ\",\"countryName\":\"塔吉克斯坦\"},{\"countryCode\":\"TR\",\"countryName\":\"土耳其\"},{\"countryCode\":\"US\",\"countryName\":\"美国\"},{\"countryCode\":\"MA\",\"countryName\":\"摩洛哥\"},{\"countryCode\":\"SA\",\"countryName\":\"沙特阿拉伯\"},{\"countryCode\":\"PE\",\"countryName\":\"秘鲁\"},{\"countryCode\":\"CO\",\"countryName\":\"哥伦比亚\"},{\"countryCode\":\"LK\",\"countryName\":\"斯里兰\"},{\"countryCode\":\"MX\",\"countryName\":\"墨西哥\"},{\"countryCode\":\"BO\",\"countryName\":\"玻利维亚\"},{\"countryCode\":\"TM\",\"countryName\":\"土库曼斯坦\"},{\"countryCode\":\"YE\",\"countryName\":\"也门\"},{\"countryCode\":\"MZ\",\"countryName\":\"莫桑比克\"},{\"countryCode\":\"OM\",\"countryName\":\"阿曼\"},{\"countryCode\":\"UA\",\"countryName\":\"乌克兰\"},{\"countryCode\":\"KZ\",\"countryName\":\"哈萨克斯坦\"},{\"countryCode\":\"MR\",\"countryName\":\"毛里塔尼亚\"},{\"countryCode\":\"QA\",\"countryName\":\"卡塔尔\"},{\"countryCode\":\"AO\",\"countryName\":\"安哥拉\"},{\"countryCode\":\"GT\",\"countryName\":\"危地马拉\"},{\"countryCode\":\"GB\",\"countryName\":\"英国\"},{\"countryCode\":\"CD\",\"countryName\":\"刚果(金)\"},{\"countryCode\":\"ZW\",\"countryName\":\"津巴布\"},{\"countryCode\":\"TH\",\"countryName\":\"泰国\"},{\"countryCode\":\"LB\",\"countryName\":\"黎巴嫩\"},{\"countryCode\":\"ZM\",\"countryName\":\"赞比亚\"},{\"countryCode\":\"RO\",\"countryName\":\"罗马尼亚\"},{\"countryCode\":\"GA\",\"countryName\":\"加蓬\"},{\"countryCode\":\"PG\",\"countryName\":\"巴布亚新几内亚\"},{\"countryCode\":\"DE\",\"countryName\":\"德国\"},{\"countryCode\":\"ET\",\"countryName\":\"埃塞俄比亚\"},{\"countryCode\":\"CN\",\"countryName\":\"中国\"}]\n";
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type ArrayList<CountryItem>, so Gson
        // builds CountryItem elements instead of generic maps.
        ArrayList<CountryItem> userList = gson.fromJson(json, new TypeToken<ArrayList<CountryItem>>() {
        }.getType());
        // attachToRoot is false because the fragment attaches the returned view itself; viewGroup
        // is passed only to supply layout params.
        View rootView = layoutInflater.inflate(R.layout.dialog_country_set, viewGroup, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.country_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        // The adapter keeps this list itself, not a copy, so later changes to userList would show
        // up in the rows.
        CountryAdapter adapter = new CountryAdapter(this.mContext, userList);
        recyclerView.setAdapter(adapter);
        return rootView;
    }


    /**
     * Adapts the parsed country list to rows. The item count and each bound row both read the same
     * users list.
     */
    public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
        public Context context;//上下文
        public ArrayList<CountryItem> users;//数据源

        public CountryAdapter(Context context, ArrayList<CountryItem> users) {
            this.context = context;
            this.users = users;
        }

        @Override
        public void onBindViewHolder(@NonNull CountryAdapter.CountryViewHolder holder, int position) {
            // position is always below users.size(), because getItemCount reports exactly that
            // size.
            final CountryItem item = users.get(position);
            // For a code of IN the label reads "IN   --   " followed by the country name from the
            // JSON.
            holder.label.setText(item.getCountryCode() + "   --   " + item.getCountryName());
            // A long press stores the chosen country code as the back-door override and closes the dialog
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                // The listener is created on every bind, so a recycled row always holds the item
                // it currently shows.
                @Override
                public boolean onLongClick(View view) {
                    // Each long press writes to the same key in "lansatixSettings", so the latest
                    // choice overwrites any earlier one.
                    PreferenceStore preferenceStore=new PreferenceStore(mContext,"lansatixSettings");
                    preferenceStore.putString("back_door_country_key",item.getCountryCode());
                    // The toast repeats the saved code and name, which confirms which row was
                    // chosen.
                    ToastUtils.show("changeSuccess  "+item.getCountryCode()+ " -- "+item.getCountryName(),Toast.LENGTH_LONG);
                    // dismiss is called only after the value is stored, so closing the dialog
                    // never loses the choice.
                    dismiss();
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }

        @NonNull
        @Override
        public CountryAdapter.CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is inflated from item_country with the parent's layout params and is not
            // attached, as RecyclerView requires.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_country, parent, false);
            return new CountryViewHolder(itemView);
        }


        @Override
        public int getItemCount() {
            // An empty list shows no rows, and no long press can happen.
            return users.size();
        }

        /**
         * Looks up the label once when the holder is created, so binding does not repeat
         * findViewById.
         */
        public class CountryViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public CountryViewHolder(@NonNull View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.country_label);
            }
        }
    }


    /**
     * Plain data holder that Gson fills directly from each JSON object; it is only read back
     * through the two getters.
     */
    public class CountryItem {

        @SerializedName("countryCode")
        public String countryCode;

        @SerializedName("countryName")
        public String countryName;

        public String getCountryCode() {
            return countryCode;
        }


        public String getCountryName() {
            return countryName;
        }



    }
}

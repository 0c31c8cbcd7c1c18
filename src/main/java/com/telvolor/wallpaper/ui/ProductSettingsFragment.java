/*
 * Builds a debug settings screen: onViewCreated runs initView, which wires controls to preference
 * stores, remote config and the host settings, then loadData, which fills in the signing key hash
 * and the device id. Those two text views copy their text to the clipboard on long press. Three
 * buttons write 1, 2 or 3 under "App_isDebugHost" in the "App_SettingSp" store and show the
 * number. A channel field and a host URL field save what the user types, and two entries open a
 * remote-config listing dialog and a country dialog. Each handler opens its named store again
 * instead of keeping one in a field.
 */
package com.telvolor.wallpaper.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.framework_login.account.AccountManager;
import com.example.framework_login.ui.BaseFragment;
import com.telvolor.common.config.ConfirmDialogFragment;
import com.telvolor.common.config.CountrySetDialogFragment;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.widget.SlipButton;
import com.talnero.core.utils.device.DeviceHelper;

import lib.app.settings.SettingsHelper;
import app.config2.RemoteConfigController;
import app.host.HostConfig;
import app.common.core.AdLogger;
import lib.util.PreferenceStore;
import app.common.AppContext;
import framework.base.utils.env.thread.ThreadUtil;
import framework.base.utils.misc.ui.ToastUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class ProductSettingsFragment extends BaseFragment {
    private static final String TAG = "ProductSettingsFragment";

    /**
     * Shared by the key hash and device id views set up in loadData. It hands off to
     * onTextLongClick, whose return value tells the framework whether the long press was consumed.
     */
    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return onTextLongClick(v);
        }
    };

    /**
     * The three setDebugHost handlers differ only in the number stored. Each writes it under
     * "App_isDebugHost" and shows it in the indicator view passed in from initView, so the screen
     * matches what was saved.
     */
    private void setDebugHostOne(TextView text, View v) {
        PreferenceStore preferenceStore = new PreferenceStore(requireContext(), "App_SettingSp");
        preferenceStore.putInt("App_isDebugHost", 1);
        text.setText("1");
    }

    private void setDebugHostTwo(TextView text, View v) {
        PreferenceStore preferenceStore = new PreferenceStore(requireContext(), "App_SettingSp");
        preferenceStore.putInt("App_isDebugHost", 2);
        text.setText("2");
    }

    private void setDebugHostThree(TextView text, View v) {
        PreferenceStore preferenceStore = new PreferenceStore(requireContext(), "App_SettingSp");
        preferenceStore.putInt("App_isDebugHost", 3);
        text.setText("3");
    }

    private void onCountrySetClick(View v) {
        showCountrySet();
    }

    /**
     * Formats one remote config entry as the key, a fixed label, the value from
     * RemoteConfigController and a newline, so the chained calls in showCloudConfig give one line
     * per key.
     */
    private String getCloudFireConfigValue(String key) {
        String value = RemoteConfigController.getString(key);
        return key + "云控值:" + value + "\n";
    }

    /**
     * Each control reads its current value when the view is built and writes back only when the
     * user acts on it.
     */
    private void initView(View root) {
        SlipButton msgSwitch = root.findViewById(R.id.msg_switch);
        msgSwitch.setChecked(SettingsHelper.isMsgSwitchOn());
        msgSwitch.setOnChangedListener(new SlipButton.OnChangedListener(){

            @Override
            public void onChanged(View v, boolean checkState) {
                AdLogger.debug(TAG, "msgSwitch change = " + checkState);
                // Checked sets the logger level to 2 and unchecked sets it to 4. The new state is
                // then saved through SettingsHelper, which also supplied the initial checked state
                // above.
                AdLogger.setLevel(checkState ? 2 : 4);
                SettingsHelper.setMsgSwitchOn(checkState);
            }
        });
        TextView mMsg = root.findViewById(R.id.textview_tagIDAndInstallTime);
        TextView mVersion = root.findViewById(R.id.textview_versionNameAndChannel);

        TextView mIsDebugHost = root.findViewById(R.id.is_debug_host);
        TextView mIsDebugHostOne = root.findViewById(R.id.is_debug_host_one);
        TextView mIsDebugHostTwo = root.findViewById(R.id.is_debug_host_two);
        TextView mIsDebugHostThree = root.findViewById(R.id.is_debug_host_three);
        PreferenceStore preferenceStore = new PreferenceStore(requireContext(), "App_SettingSp");
        // Defaults to 0 when no debug host has been chosen, so the indicator reads "0" until one
        // of the three buttons is tapped.
        int isDebugHost = preferenceStore.getInt("App_isDebugHost", 0);
        mIsDebugHost.setText("" + isDebugHost);
        mIsDebugHostOne.setOnClickListener(v -> setDebugHostOne(mIsDebugHost, v));
        mIsDebugHostTwo.setOnClickListener(v -> setDebugHostTwo(mIsDebugHost, v));
        mIsDebugHostThree.setOnClickListener(v -> setDebugHostThree(mIsDebugHost, v));

        View btnViewSettings = root.findViewById(R.id.cloud_config);
        btnViewSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloudConfig();
            }
        });
        TextView countrySet = root.findViewById(R.id.tv_country_set_entry);
        countrySet.setOnClickListener(this::onCountrySetClick);
        // The "lansatixSettings" store holds the channel key and the two token values shown below.
        PreferenceStore birdGameSp = new PreferenceStore(requireContext(), "lansatixSettings");

        EditText mCanalEditText = root.findViewById(R.id.add_canal_key);
        mCanalEditText.setHint("input channel (now " + birdGameSp.getString("lansatix_canal_key") + ")");
        TextView mCanalConfirm = root.findViewById(R.id.tv_canal_confirm);
        mCanalConfirm.setOnClickListener(v -> {
            String string = mCanalEditText.getText().toString().trim();
            // Blank input and a value equal to the stored channel are both ignored, so the toast
            // and hint change only on a real change. Trimming happens first, so "  abc " is saved
            // as "abc".
            if (!string.isEmpty() && !TextUtils.equals(string, birdGameSp.getString("lansatix_canal_key"))) {
                birdGameSp.putString("lansatix_canal_key", string);
                ToastUtils.show((string + " set success"), Toast.LENGTH_LONG);
                // The hint is rebuilt from the new value instead of being read again from the
                // store, which keeps the shown current channel in step with the write just made.
                mCanalEditText.setHint("input channel (now " + string + ")");
            }
        });
        // An exception from the user id, the store or the package lookup ends this block early and
        // leaves the remaining view unchanged. mMsg is set before the package lookup, so it keeps
        // its new text if only that lookup fails.
        try {
            // For example, user id 42 and a stored "getTokenSp" value of "t" give
            // "id_42_AllMsg_t".
            final String tagMsg = "id_"+ AccountManager.getUserId() + "_AllMsg_" + birdGameSp.getString("getTokenSp");
            mMsg.setText("Msg: " + tagMsg);
            PackageInfo packageInfo = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            // Joins the installed versionName and the "getTokenLansatix" value with two
            // underscores, for example "1.0__abc".
            mVersion.setText(packageInfo.versionName + "__" + birdGameSp.getString("getTokenLansatix"));
        } catch (Exception e) {

        }
        EditText mDebugHostUrlEditText = root.findViewById(R.id.input_debug_host_url);
        TextView mDebugHostUrlConfirm = root.findViewById(R.id.tv_url_confirm);
        mDebugHostUrlConfirm.setOnClickListener(v -> {
            String string = mDebugHostUrlEditText.getText().toString().trim();
            // Any trimmed text, including an empty string, is assigned to the static field.
            // Nothing is written to a store here, so the value is held only in memory.
            HostConfig.debugHostUrl = string;
        });
    }

    /**
     * For any TextView, copies its text to the primary clip with an empty label and shows a toast.
     * Returning true marks the long press as handled. Other views return false, so normal handling
     * continues.
     */
    private boolean onTextLongClick(View view) {
        if (view instanceof TextView) {
            ClipData textCd = ClipData.newPlainText("", ((TextView) view).getText().toString());
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(textCd);
            ToastUtils.show("copy to clip board!", Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }


    /**
     * The view lookups, printKeyHash and DeviceHelper.getDeviceId all run inside the ThreadUtil
     * task callback. Both views are made clickable and then get the shared long-click listener.
     */
    private void loadData(final View root) {
        ThreadUtil.execute(new ThreadUtil.Task() {
            @Override
            public void callback(Exception e) {
                TextView keyHashTv = root.findViewById(R.id.key_hash);
                keyHashTv.setText("Key Hash: " + printKeyHash());
                keyHashTv.setClickable(true);
                keyHashTv.setOnLongClickListener(mLongClickListener);

                TextView uuidTv = root.findViewById(R.id.device_id);
                uuidTv.setText("DeviceId: " + DeviceHelper.getDeviceId(getContext()) + "\n");
                uuidTv.setClickable(true);
                uuidTv.setOnLongClickListener(mLongClickListener);
            }
        });
    }

    /**
     * Returns the SHA-1 of the first signing certificate as uppercase hex byte pairs joined by
     * colons. It returns null when the package lookup or the digest algorithm fails.
     */
    public static String sha1(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context
                    .getPackageName(), PackageManager.GET_SIGNATURES);
            //将签名转换为字节数组
            byte[] cert = packageInfo.signatures[0].toByteArray();
            //获取SHA1对象
            String algorithm = "SHA1";
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] publicKey = md.digest(cert);
            //转换为16进制编码
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Pads single-digit bytes so that each byte takes two characters: byte 0x0A gives
                // "A", which is padded to "0A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon left by the loop. A 20-byte digest yields 20 pairs and 19
            // separators, 59 characters in all.
            return result.substring(0, result.length()-1);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins one labelled line per remote config key into the "msg" argument of a two-button
     * ConfirmDialogFragment. Any exception, such as getActivity returning null, ends the method
     * without showing the dialog.
     */
    private void showCloudConfig() {
        try {
            Bundle bundle = new Bundle();
            String stringBuffer = getCloudFireConfigValue("wallpaper_ad_switch") +
                    getCloudFireConfigValue("wall_paper_rewardad_is_open") +
                    getCloudFireConfigValue("wall_paper_insertad_is_open") +
                    getCloudFireConfigValue("lansatix_game_tab_control") +
                    getCloudFireConfigValue("lansatix_money_show") +
                    getCloudFireConfigValue("lansatix_ad_wallpaper_num_index") +
                    getCloudFireConfigValue("wallpaper_is_use_openback") +

                    getCloudFireConfigValue("lansatix_push_money") +
                    getCloudFireConfigValue("lansatix_ad_wallpaper_num_random") +

                    getCloudFireConfigValue("wallpaper_p_reward_item_is_open") +
                    getCloudFireConfigValue("wallpaper_p_reward_sign_is_open") +
                    getCloudFireConfigValue("lansatix_feedback_whatsapp") +
                    getCloudFireConfigValue("wallpaper_p_insert_swich_time") +
                    getCloudFireConfigValue("wallpaper_p_insert_swich_times") +
                    getCloudFireConfigValue("wallpaper_p_popup_reward_time") +
                    getCloudFireConfigValue("wallpaper_p_popup_time") +
                    getCloudFireConfigValue("wallpaper_p_insert_swich_is_open") +
                    getCloudFireConfigValue("wallpaper_p_popup_reward_switch") +
                    getCloudFireConfigValue("wallpaper_ad_wallpaper_dialog_period") +
                    getCloudFireConfigValue("wallpaper_ad_wallpaper_dialog_times") +
                    getCloudFireConfigValue("wallpaper_preview_page_scroll_is_show_insert_ad") +
                    getCloudFireConfigValue("wallpaper_p_reward_box_is_open") +
                    getCloudFireConfigValue("wallpaper_ad_icon_switch") +
                    getCloudFireConfigValue("lansatix_ad_wallpaper_dialog_tabname") +
                    getCloudFireConfigValue("wallpaper_p_popup_times") +
                    getCloudFireConfigValue("wallpaper_p_popup_count_show_ad") +
                    getCloudFireConfigValue("wallpaper_p_popup_switch") +
                    getCloudFireConfigValue("wallpaper_preview_page_scroll_count_show_ad") +
                    getCloudFireConfigValue("wallpaper_ad_switch_wallpaper") +
                    getCloudFireConfigValue("lansatix_ad_wallpaper_num") +
                    getCloudFireConfigValue("wall_paper_rewardad_is_open") +
                    getCloudFireConfigValue("adshonor_cpi_config") +
                    getCloudFireConfigValue("adshonor_config") +
                    getCloudFireConfigValue("wall_paper_insertad_is_open") +
                    getCloudFireConfigValue("wallpaper_ad_switch_splash") +
                    getCloudFireConfigValue("wall_paper_latest_update_note") +
                    getCloudFireConfigValue("wall_paper_latest_version_code") +
                    getCloudFireConfigValue("wall_paper_update_frequency");
            bundle.putString("msg", stringBuffer);
            ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.setOnDialogClickListener(new ConfirmDialogFragment.OnDialogClickListener() {

                @Override
                public void onConfirm(String key, String value) {
                    // The key and value reported by the dialog are logged, saved into the
                    // "wallivecloudsp" store and then the dialog is dismissed. Cancel does
                    // nothing.
                    Log.d(TAG, "--------key-----" + key + "-------value--" + value);

                    PreferenceStore dailySignPreferenceStore = new PreferenceStore(AppContext.getContext(), "wallivecloudsp");
                    dailySignPreferenceStore.putString(key, value);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.setMode(ConfirmDialogFragment.ConfirmMode.TWOBUTTON);
            // The arguments are set before show, so the dialog already holds "msg" when the
            // fragment manager creates its view.
            dialog.setArguments(bundle);
            dialog.show(getActivity().getSupportFragmentManager(), "info");
        } catch (Exception e) {
        }
    }


    /**
     * Shows the country dialog under the same "info" tag as the config dialog, with no arguments
     * or listener attached.
     */
    private void showCountrySet() {
        final CountrySetDialogFragment dialog = new CountrySetDialogFragment();

        dialog.show(getActivity().getSupportFragmentManager(), "info");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_product_settings_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both setup steps take the view just inflated by onCreateView: initView wires the
        // controls directly, then loadData starts the ThreadUtil task for the key hash and device
        // id.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        loadData(view);
    }

    /**
     * Hashes the first signing certificate with the "SHA" digest and returns it in Base64 with the
     * DEFAULT flag, which ends the text with a line break. An empty signatures array gives an
     * empty string. Any exception also gives an empty string and is logged through AdLogger.
     */
    public String printKeyHash() {
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String key = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                AdLogger.info(TAG, "key========" + key);
                return key;
            }
        } catch (Exception e) {
            AdLogger.info(TAG, e.toString());
        }
        return "";
    }

    @Override
    public String getPage() {
        // Reports TAG as this page's name, the same string used as the log tag.
        return TAG;
    }
}

/*
 * Shows a full-screen profile page whose controls each get their own click handler in onCreate.
 * Back finishes the activity, the avatar opens a PhotoView preview that hides again when tapped,
 * the name row starts ModifyNameActivity, and the profile info row takes clicks without acting on
 * them. getPage reports a name that StatsHelper.convertPreCur derives from the class's simple
 * name.
 */
package com.telvolor.wallpaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.framework_login.common.StatsHelper;
import com.telvolor.common.base.BaseActivity;
import com.telvolor.wallpaper.R;
import com.github.chrisbanes.photoview.PhotoView;

import app.wallpaper.WallpaperUtils;

public final class ProfileActivity extends BaseActivity {
    @Override
    public String getPage() {
        return StatsHelper.convertPreCur(ProfileActivity.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fullscreen flags are applied to the window before setContentView inflates the
        // layout.
        WallpaperUtils.setFullscreenFlags(getWindow());
        setContentView(R.layout.activity_profile);
        // Captured by the anonymous listeners below so they can reach the activity without
        // ProfileActivity.this.
        ProfileActivity profileActivity = this;
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                ProfileActivity.closePage(profileActivity, view);
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("Profile");
        ((LinearLayout) findViewById(R.id.ll_profile_info)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                // A listener that does nothing still makes the row clickable, so taps on it are
                // consumed and do not reach the views beneath.
                ProfileActivity.ignoreClick(view);
            }
        });
        ((ImageView) findViewById(R.id.iv_avatar)).setOnClickListener(new View.OnClickListener() {

            // Tapping the avatar opens the full-size preview.
            public final void onClick(View view) {
                // The preview view stays in the layout, and only its visibility changes, so the
                // handler below can hide it without recreating it.
                profileActivity.findViewById(R.id.photo_view).setVisibility(View.VISIBLE);
            }
        });
        ((PhotoView) findViewById(R.id.photo_view)).setOnClickListener(new View.OnClickListener() {

            // Tapping the preview closes it again.
            public final void onClick(View view) {
                profileActivity.findViewById(R.id.photo_view).setVisibility(View.GONE);
            }
        });
        ((LinearLayout) findViewById(R.id.ll_name)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                profileActivity.startActivity(new Intent(profileActivity, ModifyNameActivity.class));
            }
        });
    }

    private static final void closePage(ProfileActivity profileActivity, View view) {
        profileActivity.finish();
    }

    private static final void ignoreClick(View view) {
    }
}

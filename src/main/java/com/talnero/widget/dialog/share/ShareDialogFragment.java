/*
 * Shows a share panel over a dimmed overlay, listing share entries three to a row, and reports the
 * tapped entry to the dialog's listener. The Builder creates one DialogController, whose entries
 * list feeds ShareAdapter, and each ShareRowViewHolder binds a slice of three entries. On opening,
 * the panel slides up and the overlay fades in once layout is done. A back press, an overlay tap
 * and an entry tap all go through animateOutAndDismiss, which plays the reverse animation once and
 * dismisses the fragment when it ends.
 */
package com.talnero.widget.dialog.share;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnero.widget.R;
import com.talnero.widget.dialog.base.SIDialogFragment;
import com.talnero.widget.dialog.share.entry.SocialShareEntry;

import shared.ui.media.image.util.ImageUtils;
import shared.ui.widget.dialog.core.BaseBuilder;
import shared.ui.widget.dialog.core.BaseController;

import java.util.List;

public class ShareDialogFragment extends SIDialogFragment {

    public static Builder builder() {
        return new Builder(ShareDialogFragment.class);
    }

    public static class DialogController extends BaseController {

        public View overlay;
        public View panel;

        public List<SocialShareEntry> entries;
        /**
         * Set by the first close request, so that later back presses, overlay taps or entry taps
         * do not start a second exit animation and a second dismiss.
         */
        public boolean dismissing = false;

        @Override
        public int getLayoutId() {
            return R.layout.share_dialog;
        }

        @Override
        public boolean onBackPressed() {
            animateOutAndDismiss();
            return super.onBackPressed();
        }

        @Override
        public void onCreate(Bundle bundle) {
        }

        @Override
        public void initView(View view) {
            overlay = view.findViewById(R.id.share_dialog_mask);
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateOutAndDismiss();
                }
            });

            panel = view.findViewById(R.id.share_dialog_panel);
            // Setting even a null listener makes the panel clickable, so taps on the panel are
            // consumed by it and do not reach the views behind it.
            panel.setOnClickListener(null);

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.share_dialog_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new ShareAdapter());

            // Queued with post so it runs after the pending layout pass; by then panel.getHeight()
            // is measured, and the panel starts one full height below its place instead of at zero
            // offset.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    animateIn();
                }
            });
        }

        /**
         * The result goes to the listener right away, while the exit animation is still running
         * and before the fragment is dismissed.
         */
        public void onShareEntryClicked(View v, SocialShareEntry entry) {
            animateOutAndDismiss();
            if (listener != null) {
                listener.onResult(entry);
            }
        }

        public void animateOutAndDismiss() {
            if (dismissing) {
                return;
            }
            dismissing = true;

            AnimatorSet animatorSet = new AnimatorSet();

            ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(overlay, "alpha", 1.0f, 0.0f);

            // Slides the panel down by its own measured height, so it ends fully below its
            // laid-out position; both animators use the shared 200 ms duration.
            ObjectAnimator panelAnimator = ObjectAnimator.ofFloat(panel, "translationY", 0.0f, panel.getHeight());

            animatorSet.setDuration(200);
            animatorSet.playTogether(overlayAnimator, panelAnimator);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Dismissal waits for the animation to end so that the slide-out can be seen.
                    dialogFragment.dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            animatorSet.start();
        }

        public final void animateIn() {
            AnimatorSet animatorSet = new AnimatorSet();

            ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(overlay, "alpha", 0.0f, 1.0f);

            ObjectAnimator panelAnimator = ObjectAnimator.ofFloat(panel, "translationY", panel.getHeight(), 0.0f);

            animatorSet.setDuration(200);
            animatorSet.playTogether(overlayAnimator, panelAnimator);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The panel is made visible only when the animation starts, so it first
                    // appears already offset by its height instead of flashing in place.
                    panel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            animatorSet.start();
        }

        public class ShareAdapter extends RecyclerView.Adapter {

            /**
             * For example, 7 entries give (7 + 2) / 3 = 3 rows, and the last row holds only entry
             * 6; 6 entries give exactly 2 rows.
             */
            @Override
            public int getItemCount() {
                if (entries == null || entries.isEmpty()) {
                    return 0;
                }
                // three entries per row, rounded up
                return (entries.size() + 2) / 3;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ShareRowViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder != null) {
                    ((ShareRowViewHolder) holder).onBindView(position);

                }
            }
        }

        public class ShareRowViewHolder extends RecyclerView.ViewHolder {

            /**
             * Slot ids in slot order; getItemCount and getStartIndex both count three entries per
             * row, which matches these three slots.
             */
            public final int[] itemIds = new int[]{
                    R.id.share_row_item_first, R.id.share_row_item_second, R.id.share_row_item_third
            };

            public View[] itemViews;
            public ImageView[] iconViews;
            public TextView[] labelViews;

            public ShareRowViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(context).inflate(R.layout.share_dialog_row, parent, false));

                itemViews = new View[itemIds.length];
                iconViews = new ImageView[itemIds.length];
                labelViews = new TextView[itemIds.length];

                for (int i = 0; i < itemIds.length; i++) {
                    itemViews[i] = itemView.findViewById(itemIds[i]);
                    // Each slot view holds its own share_item_icon and share_item_label, so those
                    // ids are looked up inside the slot rather than across the whole row.
                    iconViews[i] = (ImageView) itemViews[i].findViewById(R.id.share_item_icon);
                    labelViews[i] = (TextView) itemViews[i].findViewById(R.id.share_item_label);
                }

            }

            public final int getStartIndex(int position) {
                // Row 2 starts at entry 6, and its slots then cover indexes 6, 7 and 8.
                return position * 3;
            }

            public void onBindView(int position) {
                int startIndex = getStartIndex(position);
                for (int i = 0; i < itemViews.length; i++) {
                    int index = startIndex + i;
                    if (index >= entries.size()) {
                        // INVISIBLE keeps the empty slot's space so the filled slots stay in their
                        // columns; the listener is cleared because a recycled row may still hold
                        // one from an earlier entry.
                        itemViews[i].setVisibility(View.INVISIBLE);
                        itemViews[i].setOnClickListener(null);
                    } else {
                        itemViews[i].setVisibility(View.VISIBLE);
                        // Declared final so the click listener captures it, and each slot reports
                        // the entry it was bound to.
                        final SocialShareEntry entry = entries.get(index);
                        ImageUtils.setImageResource(iconViews[i], entry.getIconResId());
                        labelViews[i].setText(entry.getLabelResId());
                        itemViews[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onShareEntryClicked(v, entry);
                            }
                        });
                    }
                }
            }
        }
    }

    public static class Builder extends BaseBuilder<Builder> {
        /**
         * One controller per builder; buildController returns this same instance, so fields such
         * as entries can be set on it before the dialog is built.
         */
        public DialogController controller;

        public Builder(Class<? extends SIDialogFragment> fragmentClass) {
            super(fragmentClass);
            controller = new DialogController();
        }

        @Override
        public BaseController buildController() {
            return controller;
        }
    }
}

/*
 * Supports a wallpaper preview screen by deciding whether a source needs a reward ad, finding
 * preview holders in the recycler, sliding views in and out, starting a muted preview video and
 * checking connectivity before network work. The two-view slide-and-fade animation is kept in the
 * animator field so it can be stopped later. Cancelling it hides both views, just as a normal end
 * does. The Context passed to the constructor is used only for the offline toast.
 */
package app.wallpaper;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.data.model.LansatixModel;
import com.telvolor.wallpaper.widget.scrollwallpaper.LansatixPreviewRecycleView;
import com.telvolor.wallpaper.widget.scrollwallpaper.WallpaperPreviewHolder;
import com.talnero.siplayer.external.ui.EmptyPlayerUIController;
import com.talnero.siplayer.external.ui.SIVideoView;
import com.talnero.siplayer.source.VideoSource;

import app.config2.RemoteConfigController;
import app.common.AppContext;
import app.player.cache.NetworkChecker;
import app.util.AnimationUtils;
import app.media.player.core.engine.PlayerEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class WallpaperPreviewHelper {
    public static ArrayList<LansatixModel.Source> sources;
    public Context context;
    /**
     * Last animator started by slideAndFade. Each call replaces it, and cancelAnimator reads it.
     */
    public ValueAnimator animator;

    public WallpaperPreviewHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when the remote flag is on, the source's switchAdvert is set, and its id
     * is absent from the Integer set stored under "reward_pr". The loop scans the whole set
     * without stopping early. For example, id 7 with the set {3, 7} marks the source as pr and
     * yields false.
     */
    public static boolean shouldShowRewardAd(LansatixModel.Source source) {
        boolean isPr = false;
        Iterator iterator = ((Set) AppContext.getObject("reward_pr")).iterator();
        while (iterator.hasNext()) {
            if (source.getId() == ((Integer) iterator.next()).intValue()) {
                isPr = true;
            }
        }
        boolean isSwitchAdvert = source.getSwitchAdvert();
        if (RemoteConfigController.getBoolean("wall_paper_rewardad_is_open") && !isPr && isSwitchAdvert) {
            return true;
        }

        return false;
    }

    public void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Returns null when the layout manager has no attached view for that position, so callers must
     * check the result before using the holder.
     */
    public WallpaperPreviewHolder findHolderByPosition(LansatixPreviewRecycleView recyclerView, int position) {
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (itemView == null) {
            return null;
        }
        return (WallpaperPreviewHolder) recyclerView.getChildViewHolder(itemView);
    }

    public void hideView(final View view) {
        AnimationUtils.slideDown(view);
        view.setVisibility(View.GONE);
    }

    /**
     * Attaches an empty UI controller and the given listener, then builds a source with the URL
     * and player settings. Render type is 0 before the source is set and 4 after. prepare() comes
     * last, so the listener, source and mute are all in place when loading starts.
     */
    public void playVideo(Context context, SIVideoView videoView, String videoUrl, PlayerEngine.Listener playerCallBack) {
        EmptyPlayerUIController mEmptyPlayerContainer = new EmptyPlayerUIController(context);
        videoView.setPlayerUIController(mEmptyPlayerContainer);
        videoView.setDefaultRenderType(0);
        videoView.addPlayerListener(playerCallBack);
        VideoSource p = new VideoSource(0);
        p.getStatsInfo().setPortal("lansatix");
        p.setUrl(videoUrl);
        p.getPlayerConfig().setPlayerType("ijk");
        videoView.setSource(p);
        videoView.setMute(true);
        videoView.setDefaultRenderType(4);
        videoView.prepare();
    }

    /**
     * When no network is available, shows a short offline toast and returns false. Otherwise
     * returns true.
     */
    public boolean ensureNetwork() {
        if (!NetworkChecker.isNetworkAvailable(AppContext.getContext())) {
            Toast.makeText(context, context.getResources().getString(R.string.network_off_tips), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The view is made visible before slideUp, so the animation plays on a view that is actually
     * shown.
     */
    public void showView(final View view) {
        view.setVisibility(View.VISIBLE);
        AnimationUtils.slideUp(view);
    }

    /**
     * Moves both views' X translation together from startX to endX with acceleration. With a
     * repeat count of 2, the sweep runs three times in all.
     */
    public void slideAndFade(final View first, final View second, float startX, final float endX, int duration) {
        animator = ValueAnimator.ofFloat(startX, endX);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                first.setTranslationX(x);
                second.setTranslationX(x);
                // The ratio r = x / endX sets second's alpha as a triangle that rises from 0 to 1
                // over the first half and falls back to 0 by the end. For example, r of 0.25 and r
                // of 0.75 both give 0.5.
                if (x / endX <= 0.5) {
                    second.setAlpha(x / endX * 2);
                } else {
                    second.setAlpha((1 - x / endX) * 2);
                }

                // first stays fully opaque until 90% of the travel, then disappears at once.
                if (x / endX > 0.9) {
                    first.setAlpha(0);
                } else {
                    first.setAlpha(1f);
                }
            }
        });

        animator.setRepeatCount(2);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                first.setVisibility(View.GONE);
                second.setVisibility(View.GONE);
            }

            // Cancel hides both views like end does, so cancelAnimator leaves the screen in the
            // same state as a finished run.
            @Override
            public void onAnimationCancel(Animator animation) {
                first.setVisibility(View.GONE);
                second.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}

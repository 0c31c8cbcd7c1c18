/*
 * Binds wallpaper sources to preview items by using Glide to load an image URL into each holder's
 * ImageView. Items of type 0 use the preview URL and report loading progress through
 * loadingLiveData. Other types load the large URL with no listener. The list reference passed to
 * the constructor is used as is for both the item count and binding.
 */
package com.telvolor.wallpaper.widget.scrollwallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.data.model.LansatixModel;

import framework.base.utils.misc.ui.ToastUtils;

import java.util.List;

public class WallpaperPreviewAdapter extends RecyclerView.Adapter<WallpaperPreviewHolder> {

    private List<LansatixModel.Source> lansatixModelList;
    private Context context;
    /**
     * False while a type 0 preview is loading and true once Glide finishes or fails. Each bind
     * first resets it to false, so across several binds it shows only the latest event, not the
     * state of every item.
     */
    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    public WallpaperPreviewAdapter(Context context, List<LansatixModel.Source> lansatixModelList) {
        this.context = context;
        this.lansatixModelList = lansatixModelList;
    }

    @Override
    public int getItemCount() {
        return lansatixModelList.size();
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    @Override
    public void onBindViewHolder(@NonNull WallpaperPreviewHolder holder, int position) {
        loadingLiveData.setValue(false);
        if (lansatixModelList.get(position).getType() == 0) {
            Glide.with(context).load(lansatixModelList.get(position).getSrc().getPreview().getUrl()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    loadingLiveData.setValue(true);
                    // Returning false lets Glide still set the drawable on the ImageView.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    loadingLiveData.setValue(true);
                    ToastUtils.show(context.getString(R.string.settings_download_failed), 1);
                    // Returning false leaves the rest of the failure handling, such as setting any
                    // error drawable, to Glide.
                    return false;
                }
            }).into(holder.imageView);
        } else{
            // No listener is attached here, so loadingLiveData stays false after binding such an
            // item.
            Glide.with(context).load(lansatixModelList.get(position).getSrc().getLarge().getUrl()).into(holder.imageView);
        }
    }

    @NonNull
    @Override
    public WallpaperPreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WallpaperPreviewHolder(LayoutInflater.from(context).inflate(R.layout.item_lansatix_preview, parent, false));
    }


}

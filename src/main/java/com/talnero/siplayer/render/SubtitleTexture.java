/*
 * A TextureView that draws subtitle lines onto its own canvas, centred across the width and
 * aligned to the bottom. display, redraw and configuration changes all lead to drawSubtitle, which
 * posts a task through TaskRunner; the task stores the lines, clears the canvas and lays out the
 * joined text. The surface callbacks keep the first SurfaceTexture received and reattach it when a
 * new one appears, while release() frees it.
 */
package com.talnero.siplayer.render;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.TextureView;

import app.log.Logger;
import framework.utils.thread.task.executor.TaskRunner;

import java.util.List;

public class SubtitleTexture
        extends TextureView
        implements TextureView.SurfaceTextureListener {
    public SurfaceTexture surface;
    public TextPaint paint;
    public List<String> lines;

    /**
     * Puts a newline between entries and none after the last, so [a, b] becomes "a\nb"; an empty
     * list gives "".
     */
    public final String joinLines(List<String> subtitles) {
        StringBuilder subtitle = new StringBuilder();
        for (int i = 0; i < subtitles.size(); i++) {
            subtitle.append(subtitles.get(i));
            if (i != subtitles.size() - 1) {
                subtitle.append("\n");
            }
        }
        return subtitle.toString();
    }

    public final void redraw() {
        display(lines);
    }

    public void release() {
        if (surface != null) {
            surface.release();
        }
    }

    public void display(final List<String> subtitle) {
        drawSubtitle(subtitle, 0);
    }

    public void drawSubtitle(final List<String> subtitle, long delay) {
        Logger.debug("SubtitleTexture", "updateSubtitle " + subtitle);
        // Drawing is posted so it can run after the given delay
        TaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // lines is set only when the task runs, so while a delayed draw is pending,
                    // redraw repeats the previous lines.
                    lines = subtitle;
                    Canvas canvas = lockCanvas();
                    if (canvas != null) {
                        canvas.save();
                        // Clearing comes first, so a null or empty list or an unavailable view
                        // leaves a transparent canvas.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        if (isAvailable() && subtitle != null && !subtitle.isEmpty()) {
                            String sub = joinLines(subtitle);
                            StaticLayout layout = new StaticLayout(sub, paint, getWidth(),
                                    Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                            // Shifting down by view height minus text height puts the text at the
                            // bottom: a view 1080 high with text 100 high draws from y = 980.
                            canvas.translate(0, getHeight() - layout.getHeight());
                            layout.draw(canvas);
                        }
                        canvas.restore();
                        unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e) {
                    Logger.error("SubtitleTexture", "updateSubtitle exception: " + e.getMessage());
                }
            }
        }, delay);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws the stored lines after 100 ms, reading width and height when the task runs.
        drawSubtitle(lines, 100);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                          int width, int height) {
        // Once a surface is held, it is reattached instead of the new one, so only the first
        // surface is stored and triggers a redraw.
        if (this.surface != null) {
            setSurfaceTexture(this.surface);
        } else {
            this.surface = surface;
            redraw();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                            int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returns false while a surface is held, so TextureView does not release it itself.
        return this.surface == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    protected SubtitleTexture() {
        // Passes a null Context to the superclass.
        super(null);
    }
}

/*
 * Footer row for a paged list that shows either a spinner or one line of text, chosen by the
 * integer passed to setState. The constructors chain into the five-argument one, which binds the
 * two views, optionally tints the text and keeps the two messages that setState later shows.
 */
package com.telvolor.wallpaper.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.framework_login.R;
import com.talnero.base.holder.BaseFooterHolder;

import com.bumptech.glide.RequestManager;

public class LansatixFooterHolder extends BaseFooterHolder {
   private View mWheelProgress;
   private TextView mTvFooter;
   private String mEmptyString;
   private String mFailedString;

   /**
    * Takes both messages from string resources and passes the retry argument on unchanged.
    */
   public LansatixFooterHolder(ViewGroup parent, RequestManager onRetryListener, boolean colored) {
      this(parent, parent.getContext().getString(R.string.common_no_more_data), parent.getContext().getString(R.string.common_loading_failed), onRetryListener, colored);
   }

   /**
    * Builds a footer with no retry argument, handing null to the base class.
    */
   public LansatixFooterHolder(ViewGroup parent, String emptyString, String failedString, boolean colored) {
      this(parent, emptyString, failedString, null, colored);
   }

   public LansatixFooterHolder(ViewGroup parent, String emptyString, String failedString, RequestManager onRetryListener, boolean colored) {
      super(parent, R.layout.lansatix_common_footer, onRetryListener);
      this.mWheelProgress = this.getView(R.id.progressbar);
      this.mTvFooter = (TextView) this.getView(R.id.footer_text);
      if (colored) {
         this.mTvFooter.setTextColor(this.getContext().getResources().getColor(R.color.apollo_color_B1));
      }

      this.mEmptyString = emptyString;
      this.mFailedString = failedString;
   }

   @Override
   public void setState(int state) {
      // Hidden views use INVISIBLE rather than GONE, so each keeps its layout space and switching
      // between spinner and text does not collapse either slot.
      switch(state) {
         case 0:
            this.mWheelProgress.setVisibility(View.VISIBLE);
            this.mTvFooter.setVisibility(View.INVISIBLE);
            break;
         case 1:
            this.mTvFooter.setText(this.mFailedString);
            this.mTvFooter.setVisibility(View.VISIBLE);
            this.mWheelProgress.setVisibility(View.INVISIBLE);
            break;
         case 2:
            this.mTvFooter.setText(this.mEmptyString);
            this.mWheelProgress.setVisibility(View.INVISIBLE);
            this.mTvFooter.setVisibility(View.VISIBLE);
            break;
         default:
            // Any other code shows the failure text with the code appended, so state 5 with
            // failure text X gives X(5).
            this.mTvFooter.setText(this.mFailedString + "(" + state + ")");
            this.getView(R.id.footer_text).setVisibility(View.VISIBLE);
            this.mWheelProgress.setVisibility(View.INVISIBLE);
      }

   }
}

/*
 * Dialog that shows an optional image and either a single action button or the base buttons.
 * builder() binds a Builder to this fragment class, and buildController hands over the Builder's
 * ContentImageController. The controller inflates R.layout.i. Its initView runs the base setup,
 * then shows params.imageRes or hides the image view when no resource is given. bindButtons picks
 * either the lone action button, whose click dismisses the dialog, or the base button handling.
 */
package com.talnero.widget.dialog.image;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnero.widget.R;
import com.talnero.widget.dialog.base.SIDialogFragment;

import shared.ui.widget.dialog.core.BaseBuilder;
import shared.ui.widget.dialog.core.BaseController;
import shared.ui.media.image.util.ImageUtils;

public class ContentImageDialog extends SIDialogFragment {

    public ContentImageDialog() {}

    public static class Builder extends BaseBuilder<Builder> {

        public ContentImageController controller = new ContentImageController();

        public Builder(Class<? extends SIDialogFragment> dialogClass) {
            super(dialogClass);
        }

        @Override
        public BaseController buildController() {
            return controller;
        }

    }

    public static Builder builder() {
        return new Builder(ContentImageDialog.class);
    }

    public static class ContentImageController extends BaseController {

        public final void bindImage(View view) {
            View imageView = view.findViewById(R.id.q);
            // A layout without this view is tolerated, and nothing is shown or hidden.
            if (imageView == null) {
                return;
            }
            // An imageRes of -1, or missing params, counts as no image, so the view is set to
            // GONE.
            if (params != null && params.imageRes != -1) {
                ImageUtils.setImageResource((ImageView)imageView, params.imageRes);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.i;
        }

        @Override
        public void initView(View rootView) {
            super.initView(rootView);
            bindImage(rootView);
        }

        @Override
        public void bindButtons(View rootView) {
            // With showButton set, j0 is the only button; otherwise j0 is hidden and the base
            // class binds its own buttons.
            if (params != null && params.showButton) {
                bindActionButton(rootView);
            } else {
                rootView.findViewById(R.id.j0).setVisibility(View.GONE);
                super.bindButtons(rootView);
            }
        }

        public final void bindActionButton(View rootView) {
            // E is looked up with no null check, so the layout must contain it; hiding it leaves
            // j0 as the only action.
            rootView.findViewById(R.id.E).setVisibility(View.GONE);
            View button = rootView.findViewById(R.id.j0);
            if (button == null) {
                return;
            }
            // params is non-null on the path from bindButtons. A null or empty buttonText keeps
            // the label from the layout.
            if(!TextUtils.isEmpty(params.buttonText)){
                ((TextView)button).setText(params.buttonText);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(ContentImageController.this);
                }
            });
        }

        /**
         * A button click is routed to the controller's own onDismiss.
         */
        public static void dismissDialog(ContentImageController controller) {
            controller.onDismiss();
        }
    }
}

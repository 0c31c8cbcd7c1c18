/*
 * Confirmation dialog whose text is held by a MessageController kept on its Builder. builder()
 * ties the Builder to this fragment class, buildController hands that same controller over, and
 * updateMessage later changes the text through the controller that getController returns.
 */
package com.talnero.widget.dialog.confirm;

import com.talnero.widget.dialog.base.SIDialogFragment;

import shared.ui.widget.dialog.core.BaseBuilder;
import shared.ui.widget.dialog.core.BaseController;
import shared.ui.widget.dialog.core.Controller;
import shared.ui.widget.dialog.message.MessageController;

public class ConfirmDialogFragment extends SIDialogFragment {

    public static class Builder extends BaseBuilder<Builder> {

        public MessageController controller = new MessageController();

        public Builder(Class<? extends SIDialogFragment> dialogClass) {
            super(dialogClass);
        }

        @Override
        public BaseController buildController() {
            return controller;
        }
    }

    public static Builder builder() {
        return new Builder(ConfirmDialogFragment.class);
    }

    public void updateMessage(String newMessage) {
        Controller controller = getController();
        // If there is no controller, or it is not a MessageController, the call leaves the message
        // unchanged.
        if (controller != null && controller instanceof MessageController) {
            ((MessageController) controller).setMessage(newMessage);
        }
    }
}

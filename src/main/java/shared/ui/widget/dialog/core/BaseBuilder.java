/*
 * Fluent builder for controller-driven dialogs. The setters fill one Params object plus the
 * listener and cancel flag, each returning the concrete builder type T. build() creates the dialog
 * class by reflection, takes a new controller from the subclass's buildController(), hands it the
 * Params and listener, and attaches it to the dialog; show() builds and shows in one call. Every
 * build passes the same Params instance, so dialogs built from one builder share it.
 */
package shared.ui.widget.dialog.core;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talnero.widget.dialog.base.SIDialogFragment;

/**
 * Builds a controller-driven dialog: the dialog class given, the controller
 * {@link #buildController()} returns, and the {@link BaseController.Params} and result listener set
 * here.
 *
 * @param <T> the concrete builder, returned by the setters
 */
public abstract class BaseBuilder<T extends BaseBuilder<T>> {

    private final Class<? extends SIDialogFragment> dialogClass;
    /**
     * Protected so subclasses can set fields directly. Each built controller gets this same object
     * by reference.
     */
    protected final BaseController.Params params = new BaseController.Params();
    private BaseController.OnResultListener listener;
    /**
     * Defaults to true, so a dialog can be cancelled unless setCouldCancel(false) is called.
     */
    private boolean couldCancel = true;

    public BaseBuilder(Class<? extends SIDialogFragment> dialogClass) {
        this.dialogClass = dialogClass;
    }

    public abstract BaseController buildController();

    @SuppressWarnings("unchecked")
    private T self() {
        // The unchecked cast holds only when T is the subclass itself, e.g. class X extends
        // BaseBuilder<X>.
        return (T) this;
    }

    public T setTitle(String title) {
        params.title = title;
        return self();
    }

    public T setImageRes(int imageRes) {
        params.imageRes = imageRes;
        return self();
    }

    public T setShowButton(boolean showButton) {
        params.showButton = showButton;
        return self();
    }

    public T setButtonText(String buttonText) {
        params.buttonText = buttonText;
        return self();
    }

    public T setItems(String[] items) {
        params.items = items;
        return self();
    }

    public T setSubItems(String[] subItems) {
        params.subItems = subItems;
        return self();
    }

    public T setCheckedStates(boolean[] checkedStates) {
        params.checkedStates = checkedStates;
        return self();
    }

    public T setCheckedPosition(int checkedPosition) {
        params.checkedPosition = checkedPosition;
        return self();
    }

    public T setCheckImageRes(int checkImageRes) {
        params.checkImageRes = checkImageRes;
        return self();
    }

    public T setOnResultListener(BaseController.OnResultListener listener) {
        this.listener = listener;
        return self();
    }

    public T setCouldCancel(boolean couldCancel) {
        this.couldCancel = couldCancel;
        return self();
    }

    /**
     * A new dialog of the builder's class with the controller attached.
     *
     * @throws IllegalStateException when the dialog class has no public no-argument constructor
     */
    public SIDialogFragment build() {
        SIDialogFragment dialog;
        try {
            // Class.newInstance needs an accessible no-argument constructor; any failure is
            // rethrown as IllegalStateException naming the class.
            dialog = dialogClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + dialogClass.getName(), e);
        }
        // buildController is called once per build, so each dialog gets its own controller even
        // though the params object is shared.
        BaseController controller = buildController();
        // params and listener are assigned only after buildController returns, so a controller
        // cannot read them in its constructor.
        controller.params = params;
        controller.listener = listener;
        dialog.setController(controller);
        dialog.setCouldCancel(couldCancel);
        return dialog;
    }

    public SIDialogFragment show(FragmentActivity activity, String tag) {
        // Delegates to the activity's support FragmentManager.
        return show(activity.getSupportFragmentManager(), tag);
    }

    public SIDialogFragment show(FragmentManager manager, String tag) {
        SIDialogFragment dialog = build();
        dialog.show(manager, tag);
        return dialog;
    }
}

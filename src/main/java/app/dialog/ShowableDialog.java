package app.dialog;

/**
 * 展示对象
 *
 */
public interface ShowableDialog extends Dialog2 {
}

package app.dialog;

import java.util.Comparator;

/**
 * Orders waiting dialogs: those on the frozen white list (allowed to show while others are held
 * back) come first; otherwise the order is kept.
 */
public class DialogComparator implements Comparator<Dialog2> {

    @Override
    public int compare(Dialog2 d1, Dialog2 d2) {
        return Boolean.compare(d2.isInFrozenWhiteList(), d1.isInFrozenWhiteList());
    }
}

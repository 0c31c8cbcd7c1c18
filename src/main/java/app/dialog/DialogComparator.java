package app.dialog;

import java.util.Comparator;

public class DialogComparator implements Comparator<Dialog2> {

}

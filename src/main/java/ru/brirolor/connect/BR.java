package ru.brirolor.connect;

/** The data-binding variable ids of the app's layouts. */
public class BR {
    /**
     * 0 (_all) stands for every variable at once.
     */
    public static final int _all = 0;
    public static final int itemBinding = 1;
    public static final int item = 2;
    public static final int viewModel = 3;
}

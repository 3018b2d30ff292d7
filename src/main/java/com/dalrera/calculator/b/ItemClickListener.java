package com.dalrera.calculator.b;

public interface ItemClickListener {

    /**
     * Called with the int value of the chosen entry.
     */
    void onItemClick(int theme);

}

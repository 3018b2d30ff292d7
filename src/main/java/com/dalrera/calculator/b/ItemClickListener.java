package com.dalrera.calculator.b;

public interface ItemClickListener {

    /**
     * Called with the list position of the chosen entry.
     */
    void onItemClick(int position);

}

/*
 * Holds one process-wide boolean in a static field, false until setEnabled is called.
 */
package com.dalrera.calculator.b;

public class Flags {

    private static boolean enabled;

    public static void setEnabled(boolean statInfo){
        enabled = statInfo;
    }

    public static boolean getEnabled(){
        return enabled;
    }


}

// Stand-in for the mobile ads SDK internals: the marker annotation on its public classes.
package com.google.android.gms.internal;

public @interface axp {
}

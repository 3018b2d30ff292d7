// Stand-in for the in-app billing client: the details of a purchase, handed to the handler.
package com.b.a.a.a;

public class h {
}

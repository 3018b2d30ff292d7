/*
 * Stack of strings in which each push appends the token to the previous top and stores the whole
 * result, so entries are growing prefixes; e.g. pushing "1", "+" and "2" stores "1", "1+" and
 * "1+2". pop resets the running text to the new top and clear resets it to empty. peek or pop on
 * an empty stack throws EmptyStackException.
 */
package com.dalrera.calculator.b;

import java.util.EmptyStackException;
import java.util.LinkedList;

public class TokenStack {

    private LinkedList<String> items = new LinkedList<String>();

    private String current = "";

    public int size() {
        return items.size();
    }

    public void push(String token) {
        current += token;
        items.addLast(current);
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public String peek() {
        if (!isEmpty())
            return items.getLast();
        else
            throw new EmptyStackException();
    }

    public String pop() {
        String s = peek();
        items.removeLast();
        if (!isEmpty())
            current = peek();
        else
            current = "";
        return s;
    }

    public void clear() {
        items.clear();
        current = "";
    }
}

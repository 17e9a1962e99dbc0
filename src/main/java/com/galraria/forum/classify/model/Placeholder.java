/*
 * Empty class with a no-argument constructor; it holds no state.
 */
package com.galraria.forum.classify.model;

public class Placeholder {

    public Placeholder() {
    }
}

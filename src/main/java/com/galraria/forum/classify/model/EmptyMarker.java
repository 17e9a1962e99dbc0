package com.galraria.forum.classify.model;

/**
 * 空model
 */
public class EmptyMarker {
}

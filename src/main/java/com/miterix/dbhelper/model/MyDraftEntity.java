package com.miterix.dbhelper.model;

/**
 * A locally kept post draft; DraftService lists them by state.
 */
public class MyDraftEntity {
}

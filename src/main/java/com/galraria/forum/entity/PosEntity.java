package com.galraria.forum.entity;

/**
 * 请求定位
 */
public class PosEntity {}

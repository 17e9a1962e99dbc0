/*
 * Gives random ints from one shared Random, created once per process.
 */
package com.galraria.forum.util;

import java.util.Random;

/**
 * 随机数
 */
public class RandomUtil {

    private static final Random random = new Random();

    public static int nextInt() {
        return random.nextInt();
    }
}

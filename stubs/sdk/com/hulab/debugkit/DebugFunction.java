// Stand-in for hulab DebugKit's DebugFunction: a titled action of the debug console.
package com.hulab.debugkit;

import java.util.concurrent.Callable;

public abstract class DebugFunction implements Callable<Object> {
    public DebugFunction(String title) {
    }

    public abstract String a() throws Exception;
}

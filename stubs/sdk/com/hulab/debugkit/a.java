// Stand-in for hulab DebugKit's DebugFunction (shrunk name a): a titled action of the debug console.
package com.hulab.debugkit;

import java.util.concurrent.Callable;

public abstract class a implements Callable<Object> {
    public a(String title) {
    }

    public abstract String a() throws Exception;
}

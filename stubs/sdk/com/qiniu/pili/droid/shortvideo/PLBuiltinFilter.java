// Stand-in for the Qiniu short video SDK's PLBuiltinFilter: a built-in filter, known by name.
package com.qiniu.pili.droid.shortvideo;

public class PLBuiltinFilter {
    private final String name;

    public PLBuiltinFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

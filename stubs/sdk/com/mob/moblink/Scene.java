// Stand-in for MobLink's Scene: a deep-link scene (path and parameters).
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    public String path;
    public HashMap<String, Object> params;
}

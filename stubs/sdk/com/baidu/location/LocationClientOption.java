// Stand-in for the Baidu location SDK's LocationClientOption: the options of a LocationClient; the stand-in client has none to set.
package com.baidu.location;

public class LocationClientOption {
}

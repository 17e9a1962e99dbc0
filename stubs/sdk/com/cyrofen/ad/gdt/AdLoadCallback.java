// Stand-in for the maker's ad library's AdLoadCallback: result of an ad load.
package com.cyrofen.ad.gdt;

public interface AdLoadCallback {
    void onNoAd(String reason);
}

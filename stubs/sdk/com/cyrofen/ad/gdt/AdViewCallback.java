// Stand-in for the maker's ad library's AdViewCallback: result of showing an ad in a view.
package com.cyrofen.ad.gdt;

public interface AdViewCallback {
    void onNoAd(String reason);
}

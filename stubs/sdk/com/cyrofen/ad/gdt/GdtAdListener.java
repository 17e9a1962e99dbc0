// Stand-in for the maker's ad library's GdtAdListener: told when a GDT ad slot gets no ad.
package com.cyrofen.ad.gdt;

public interface GdtAdListener {
    default void onNoAd(String reason) {
    }
}

// Stand-in for the maker's ad library's SplashAdListener: splash ad events (the caller overrides none).
package com.cyrofen.ad.listener;

public interface SplashAdListener {
}

// Stand-in for the ads library's request: a small in-process replacement, not the real library.
package com.google.ads;

/**
 * A request for an advert. The stand-in's requests carry nothing.
 */
public class AdRequest {
}

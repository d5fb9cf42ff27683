// Stand-in for the Facebook Audience Network SDK interface Ad: plain local behaviour, no network.
package com.facebook.ads;

public interface Ad {
}

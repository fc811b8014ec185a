// Stand-in for the MoPub SDK's MoPubView: a type only; nothing in the app creates or calls one.
package com.mopub.mobileads;

public class MoPubView {
}

// Stand-in for the image library's request manager type: a type only, nothing is called on it.
package com.bumptech.glide;

public class i {
}

/*
 * Holds a named group of images with a cover and a path, whose identity is its path compared
 * without regard to case.
 */
package com.evdatro.android.module.profile.view.model;

import java.util.List;

public class PhotoVo {
    public String name;
    public ImageVo cover;
    public List<ImageVo> images;
    public String path;
    @Override
    public boolean equals(Object obj) {
        try {
            PhotoVo other = (PhotoVo)obj;
            // A non-PhotoVo argument throws ClassCastException, which falls back to the inherited
            // equals.
            return this.path.equalsIgnoreCase(other.path);
        }catch (ClassCastException e) {
            e.printStackTrace();
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        if (path == null) {
            return 0;
        }
        // Hash in the style of String.hashCode, but each char is folded through upper then lower
        // case so paths equal ignoring case hash alike; "A" and "a" both give 97. A null path
        // hashes to 0.
        int h = 0;
        for (int i = 0; i < path.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
        }
        return h;
    }
}

// Stands for Glide's GlideBuilder, whose private map of default transition options is `a` here.
package com.bumptech.glide;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
    public final Map<Object, Object> a = new HashMap<>();
}

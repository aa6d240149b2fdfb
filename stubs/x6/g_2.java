// Stands for Glide's RequestOptions (com.bumptech.glide.request.RequestOptions), which is not on
// this build's class path. `w(transformation, true)` is its transform(transformation). When glide
// is added, point the callers at RequestOptions and delete this file and La/e_2.java.
package x6;

public class g_2 {
    private Object transformation;

    public g_2 w(Object transformation, boolean required) {
        this.transformation = transformation;
        return this;
    }
}

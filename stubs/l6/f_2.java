package l6;

import android.content.res.Resources;

/**
 * Stands for Glide's DirectResourceLoader.ResourceOpener, which Glide keeps package-private: the
 * class of the data (a), opening a raw resource by id (c) and closing what was opened (d).
 */
public interface f_2<T> {
    Class<T> a();

    T c(int model, Resources.Theme theme, Resources resources);

    void d(T data);
}

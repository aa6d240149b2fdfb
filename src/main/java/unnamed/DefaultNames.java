package unnamed;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.ranges.CharRange;

import kotlin.LazyKt;

import app.core3.ViewUtils;

import kotlin.ranges.RangesKt;

import kotlin.text.StringsKt;


import com.at.components.options.Options;

import java.util.Collection;

public abstract class DefaultNames {
    public static final Lazy prefix = LazyKt.lazy(new SettingsValueSupplier(19));

    public static final String generateName() {
        String str = Options.getGeneratedName();
        if (str.length() != 0) {
            return str;
        }
        Collection collectionListOf = CollectionsKt.listOf(
                ViewUtils.resolve("") + " " + (String) prefix.getValue(),
                ViewUtils.resolve("") + " " + (String) prefix.getValue(),
                ViewUtils.resolve("") + " " + (String) prefix.getValue(),
                ViewUtils.resolve("") + " " + (String) prefix.getValue());
        Random.Default r2 = Random.Default;
        String name = (String) CollectionsKt.random(collectionListOf, r2);
        if (r2.nextBoolean()) {
            name = name + " " + RangesKt.random(new CharRange('A', 'Z'), r2) + "-" + StringsKt.padStart(String.valueOf(Random.Default.nextInt(1, 10000)), 4, '0');
        }
        Options.setGeneratedName(name);
        return name;
    }
}

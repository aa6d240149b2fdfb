package unnamed;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.ranges.CharRange;

import handlers.HandlerHolder;

import app.core3.ViewUtils;

import hashing.HashUtils;

import chars.CharUtils;

import strings.StringUtils;

import com.at.components.options.Options;

import java.util.Collection;

public abstract class DefaultNames {
    public static final Lazy prefix = HandlerHolder.lazy(new SettingsValueSupplier(19));

    public static final String generateName() {
        String str = Options.getGeneratedName();
        if (str.length() != 0) {
            return str;
        }
        Collection collectionListOf = CollectionsKt.listOf(
                HashUtils.join(ViewUtils.resolve(""), " ", (String) prefix.getValue()),
                HashUtils.join(ViewUtils.resolve(""), " ", (String) prefix.getValue()),
                HashUtils.join(ViewUtils.resolve(""), " ", (String) prefix.getValue()),
                HashUtils.join(ViewUtils.resolve(""), " ", (String) prefix.getValue()));
        Random.Default r2 = Random.Default;
        String name = (String) CollectionsKt.random(collectionListOf, r2);
        if (r2.nextBoolean()) {
            name = HashUtils.join(name, " ", CharUtils.randomChar(new CharRange('A', 'Z'), r2) + "-" + StringUtils.padStart(4, String.valueOf(Random.Default.nextInt(1, 10000))));
        }
        Options.setGeneratedName(name);
        return name;
    }
}

/*
 * A Kotlin-visible Map that also returns an underlying source object.
 */
package app.util;

import java.util.Map;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface ImmutableMap2 extends Map, KMappedMarker {
    Object getSource();
}

// Stands for an unidentified media library's event holder (media3-like) whose payload the merged
// PurchaseListener checks for null; no served library was identified for it.
package media;

public final class PlaybackEvent {
    public Object payload;
}

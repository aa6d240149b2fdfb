// Stands for an unidentified library class (obfuscated sb.h_2) whose b() TrackActionHandler's last
// kind calls. Members called only.
package sb

open class h_2 {
    open fun b() {}
}

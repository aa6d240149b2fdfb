// Stands for media3's HlsMediaPlaylist; media3-exoplayer-hls is not served.
package r2

open class k_2

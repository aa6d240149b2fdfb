// Stands for media3's HlsMultivariantPlaylist; media3-exoplayer-hls is not served.
package r2

open class n_2

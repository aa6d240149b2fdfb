// Stands for an unidentified library's player listener (DispatchRunnable kind 6).
package playback

interface Source

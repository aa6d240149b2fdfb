// Stands for media3's AudioAttributes (the settings TaggedHolder kind 22 turns into platform ones).
package media

class AudioSpec

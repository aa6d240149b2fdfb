// Stand-in for ShazamKit (not served): how SigX takes its audio; PROGRESSIVE is fed piece by piece.
package com.shazam.sig

enum class SigType { PROGRESSIVE }

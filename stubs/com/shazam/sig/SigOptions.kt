// Stand-in for ShazamKit (not served): SigX's signature options.
package com.shazam.sig

enum class SigOptions { NORMAL }

package net

import okhttp3.Protocol

/** A parsed HTTP status line (AppUtils.parseStatusLine): [code], its [kind], [protocol] and [message]. */
class ResponseStatus(val code: Int, val kind: Int, val protocol: Protocol, val message: String)

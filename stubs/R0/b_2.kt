// Stands for Compose UI's AndroidFontResolveInterceptor (internal to the library): the platform's
// font weight adjustment.
package R0

class b_2(@JvmField val fontWeightAdjustment: Int)

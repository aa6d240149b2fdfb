// Stands for ViewPager2's PageAwareAccessibilityProvider (its pager).
package pager

class PageAccessibility(@JvmField val viewPager: Any?)

// Stand-in for ShazamKit (not served): thrown for a catalog the matcher cannot use.
package errors

class UnsupportedCatalogException(message: String) : Exception(message)

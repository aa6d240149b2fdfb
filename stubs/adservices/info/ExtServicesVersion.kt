// Stands for ads-adservices' extension-services version check (library internal): the extension
// services are not on this device, so the version is 0.
package adservices.info

object ExtServicesVersion {
    fun version(): Int = 0
}

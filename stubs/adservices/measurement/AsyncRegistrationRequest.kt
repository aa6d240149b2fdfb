// Stands for ads-adservices' source/trigger registration request (not in the served version).
package adservices.measurement

class AsyncRegistrationRequest

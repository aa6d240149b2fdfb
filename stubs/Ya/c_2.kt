// Stands for the kotlinx.serialization class cache's compute function (MultiAdapter kind 21).
package Ya

interface c_2

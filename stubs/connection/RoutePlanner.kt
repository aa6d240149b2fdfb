// Stands for OkHttp 5's internal RoutePlanner.
package connection

interface RoutePlanner

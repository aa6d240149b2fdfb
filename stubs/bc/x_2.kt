// Stands for Retrofit's Call (not on this build's class path).
package bc

interface x_2

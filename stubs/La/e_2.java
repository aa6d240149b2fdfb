// Stands for a Glide bitmap Transformation with a no-argument constructor (which one is not
// known); Glide is not on this build's class path.
package La;

public class e_2 {
}

// Stands for the Vungle SDK's VungleError (not served).
package com.vungle.ads;

public class VungleError extends Exception {
}

// Stands for the Vungle SDK's BaseAd (not served).
package com.vungle.ads;

public class h_2 {
}

// Stand-in for the notification plugin's shrunk permission callback: q answers a request, u
// refuses one while another is in progress.
package com.dexterous.flutterlocalnotifications;

public interface h_2 {
    void q(boolean granted);

    void u();
}

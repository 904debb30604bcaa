/*
 * Groups integer status codes as constants together with a single handleCode method, so an
 * implementing class gets both the constants and the callback that reacts to them.
 */
package com.prinono.cloud.view.home;

public interface StatusCodes {
    int CODE_501 = 501;
    int CODE_502 = 502;
    int CODE_503 = 503;
    int CODE_601 = 601;
    int CODE_701 = 701;
    int CODE_702 = 702;
    int CODE_901 = 901;
    int CODE_NEG_1000 = -1000;
    int CODE_NEG_1001 = -1001;
    int CODE_NEG_1002 = -1002;
    int CODE_NEG_1003 = -1003;
    int CODE_NEG_1004 = -1004;
    int CODE_NEG_1005 = -1005;
    int CODE_NEG_1100 = -1100;
    int CODE_NEG_1101 = -1101;
    int CODE_1000 = 1000;
    int CODE_2000 = 2000;
    int CODE_3000 = 3000;
    int CODE_NEG_1 = -1;
    int CODE_101 = 101;
    int CODE_202 = 202;
    int CODE_203 = 203;
    int CODE_204 = 204;
    int CODE_205 = 205;
    int CODE_403 = 403;

    /**
     * The parameter is a plain int, so implementations may receive values outside the listed
     * constants.
     */
    void handleCode(int code);
}

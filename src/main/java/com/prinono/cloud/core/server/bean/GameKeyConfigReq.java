/*
 * Pairs an int game id with a string user id.
 */
package com.prinono.cloud.core.server.bean;

public class GameKeyConfigReq {

    /**
     * gameID : 4032
     */


    public int gameID;
    public String userID;

}

package com.prinono.cloud.core.server.bean;

public class GameKeyFileBean {

    /**
     * configKey : key_4032
     * value : {
     *     "1": {
     *       "touchStatues": false,
     *       "touch": true,
     *       "keyCode": 1,
     *       "name": "001"
     *     },
     *     "2": {
     *       "touchStatues": false,
     *       "touch": true,
     *       "keyCode": 2,
     *       "name": "002"
     *     },
     *     "3": {
     *       "touchStatues": false,
     *       "touch": true,
     *       "keyCode": 3,
     *       "name": "003"
     *     },
     *     "4": {
     *       "touchStatues": false,
     *       "touch": true,
     *       "keyCode": 4,
     *       "name": "004"
     *     },
     *     "5": {
     *       "touchStatues": true,
     *       "touch": true,
     *       "keyCode": 5,
     *       "name": "005"
     *     }
     * }
     */

    int id;
    /**
     * Matches the example above: key_4032 belongs to game 4032.
     */
    public String configKey;
    /**
     * Kept as raw text. The per-key JSON shown above must be parsed by whoever reads it.
     */
    public String configValue;


}

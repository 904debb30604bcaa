/*
 * Holder of two long time values, freezetime and residuetime; both default to 0.
 */
package com.prinono.cloud.core.server.bean;

public class FreezeTime {

    /**
     *   "freeze73==null?"":freeze73",
     *     "freezetime":(freeze46==null?0:freeze46),
     *     "id":freeze44,
     *     "residuetime":(freeze72==null?0:freeze72)
     */

    public long freezetime;
    public long residuetime;
}

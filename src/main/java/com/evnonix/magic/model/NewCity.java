/*
 * Serializable holder for an empty carpool part and an address part that carries an integer city
 * id.
 */
package com.evnonix.magic.model;

import java.io.Serializable;

public class NewCity implements Serializable {

    public Carpool carpool;
    public AddrInfo addr_info;

    public static final class Carpool {
    }

    public static final class AddrInfo {
        public int cityId;
    }
}

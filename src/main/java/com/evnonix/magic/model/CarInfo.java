/*
 * Empty serializable type with no fields or behaviour of its own.
 */
package com.evnonix.magic.model;

import java.io.Serializable;

public class CarInfo implements Serializable {

}

/*
 * Serializable app-wide settings object; firstTimeStartUp starts true for each new instance.
 */
package com.evnonix.magic.model;

import java.io.Serializable;

public class SysMiscCache implements Serializable{
	
	public boolean firstTimeStartUp = true ;
	
}

/*
 * Serializable flag object carrying the UserCache annotation; visitBrief starts false.
 */
package com.evnonix.magic.model;

import com.evnonix.magic.common.cache.UserCache;

import java.io.Serializable;

@UserCache
public class UserMiscCache implements Serializable{
	
	public boolean visitBrief = false ;
	
}

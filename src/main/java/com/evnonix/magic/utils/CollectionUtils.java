/*
 * Returns true only for a non-null collection that holds at least one element.
 */
package com.evnonix.magic.utils;

import java.util.Collection;

public final class CollectionUtils {
	
	public static boolean isNotEmpty(Collection<?> collection){
	  if(collection == null || collection.isEmpty()){
	    return false;
	  }
	  return true;
	}
}

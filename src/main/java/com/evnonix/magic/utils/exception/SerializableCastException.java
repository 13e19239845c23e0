/*
 * An unchecked exception whose message is the name of the class a cast was aimed at.
 */
package com.evnonix.magic.utils.exception;

/**
 * Object类型向Serialized类型强转失败异常类
 */
public class SerializableCastException extends RuntimeException{

    public SerializableCastException(String destClass){
        super(destClass);
    }
}

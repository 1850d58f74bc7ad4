/*
 * Plain holder with two public strings, both null until assigned.
 */
package com.prirarix.ebus;

/**
 * Payload part of the token made by Utils.generateJWTToken.
 */
public class PayLoad {
    public String uid;
    public String cid;
}

/*
 * Plain holder whose two public fields start with fixed default strings.
 */
package com.prirarix.ebus;

/**
 * Header part of the token made by Utils.generateJWTToken (signed with SHA1).
 */
public class HeaderData {
    public String typ = "JWT";
    public String alg = "SHA1";
}

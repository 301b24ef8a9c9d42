/*
 * Standard Base64 alphabet, indexed by six-bit value, plus its padding character.
 */
package com.ralmemex.android.crypto;

class Base64Constants {
    static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    static char PAD = '=';

}

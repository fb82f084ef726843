/*
 * Declares an empty class with no members.
 */
package com.solmera.fbsdk.utils;

public class ConstantFlags {
}

// Stand-in for the Facebook SDK's GraphUser: the signed-in user as a Graph object.
package com.facebook.model;

/**
 * No getters here, unlike the SDK's getId and getName.
 */
public interface GraphUser extends GraphObject {
}

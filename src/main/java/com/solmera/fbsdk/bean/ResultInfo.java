package com.solmera.fbsdk.bean;

/**
 * Login result fields returned by the server, such as token and username.
 */
public class ResultInfo {
	
	public String token;
	public String username;
	public long kingnetid;
	public String current_fbid;
	public int is_ucenter;
	public int is_custom;
	
}

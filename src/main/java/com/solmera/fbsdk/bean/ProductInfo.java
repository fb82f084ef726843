/*
 * One product: an id and a display title, serializable so it can be passed as a whole.
 */
package com.solmera.fbsdk.bean;

import java.io.Serializable;

/**
 * 表示产品信息的类
 *
 */
public class ProductInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	// 表示产品的id
	public String id;

	// 表示产品标题
	public String title;

	@Override
	public String toString() {
		return "ProductInfo [id=" + id + ", title=" + title + "]";
	}
	
	
}

package com.solmera.fbsdk.bean;

import java.util.List;

/**
 * Server reply holding a status code and a product list.
 */
public class ProductBean {
	public int ret;
	public List<ProductInfo> msg;
}

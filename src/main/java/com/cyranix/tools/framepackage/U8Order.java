/*
 * Pairs an order string with an extension string, both set by the constructor and replaceable
 * afterwards.
 */
package com.cyranix.tools.framepackage;

public class U8Order 
{
	private String order ="";
	private String extension ="";
	
	/**
	 * Arguments replace the "" defaults, including null.
	 */
	public U8Order(String Order , String Extension)
	{
		this.order = Order;
		this.extension = Extension;
	}

	public String getExtension() {
		return extension;
	}

	public String getOrder() {
		return order;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}

/*
 * Describes one past order as a flat record: an int order id, total and product id, the order
 * number, date, vendor name, product name and image as strings, and a new-item flag. Accessors
 * store values unchanged, and the date stays a string with no parsing.
 */
package com.synevio.mycity.model;

public class OrderHistoryModel {
	/**
	 * Numeric, unlike the string OrderNumber; these are two separate values and nothing keeps them
	 * in step.
	 */
	int OrderId;
	String OrderNumber;
	String OrderDate;
	String Vendorname;
	String ProductName;
	String ProductImage;
	/**
	 * An int, so a total is a whole number; any fraction has to be dropped before the setter is
	 * called.
	 */
	int OrderTotal;
	int ProductId;
	boolean MarkAsNew;

	public int getOrderId() {
		return OrderId;
	}

	public void setOrderId(int orderId) {
		OrderId = orderId;
	}

	public String getOrderNumber() {
		return OrderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}

	public String getVendorname() {
		return Vendorname;
	}

	public String getOrderDate() {
		return OrderDate;
	}

	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}

	public void setVendorname(String vendorname) {
		Vendorname = vendorname;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getProductImage() {
		return ProductImage;
	}

	public void setProductImage(String productImage) {
		ProductImage = productImage;
	}

	public int getOrderTotal() {
		return OrderTotal;
	}

	public void setOrderTotal(int orderTotal) {
		OrderTotal = orderTotal;
	}

	public int getProductId() {
		return ProductId;
	}

	public void setProductId(int productId) {
		ProductId = productId;
	}

	public boolean isMarkAsNew() {
		return MarkAsNew;
	}

	public void setMarkAsNew(boolean markAsNew) {
		MarkAsNew = markAsNew;
	}
}

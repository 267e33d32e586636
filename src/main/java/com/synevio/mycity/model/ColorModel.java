/*
 * Holds one selectable type option: an id, a name and a code, all strings, plus a selection flag.
 * The flag starts false and changes only through setSelected.
 */
package com.synevio.mycity.model;

public class ColorModel {
	String TypeID;
	String TypesNames;
	String TypeCode;
	boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getTypeID() {
		return TypeID;
	}

	public void setTypeID(String typeID) {
		TypeID = typeID;
	}

	public String getTypesNames() {
		return TypesNames;
	}

	public void setTypesNames(String typesNames) {
		TypesNames = typesNames;
	}

	public String getTypeCode() {
		return TypeCode;
	}

	public void setTypeCode(String typeCode) {
		TypeCode = typeCode;
	}

}

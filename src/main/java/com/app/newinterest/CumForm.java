package com.app.newinterest;

import com.app.model.form.Form;

/**
 * Hands an edit screen (interests, monologue, nickname) the data it edits: the bean, the choices
 * with their names, the present value, a title, custom text and the edit type.
 */
public class CumForm extends Form {
	private Object dataObject;
	private String[] dataArray;
	private String[] nameArray;
	private String exitedData;
	private String title;
	private String custom;
	private int type;

	public Object getDataObject() {
		return dataObject;
	}

	public void setDataObject(Object dataObject) {
		this.dataObject = dataObject;
	}

	public String[] getDataArray() {
		return dataArray;
	}

	public void setDataArray(String[] dataArray) {
		this.dataArray = dataArray;
	}

	public String[] getNameArray() {
		return nameArray;
	}

	public void setNameArray(String[] nameArray) {
		this.nameArray = nameArray;
	}

	public String getExitedData() {
		return exitedData;
	}

	public void setExitedData(String exitedData) {
		this.exitedData = exitedData;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

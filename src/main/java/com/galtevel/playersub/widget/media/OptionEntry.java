package com.galtevel.playersub.widget.media;

import com.galtevel.playersub.model.Cat;

import java.util.List;

/**
 * Pairs a category list with an int id. The list is kept as passed, not copied, so later changes
 * by the caller show through here.
 */
public class OptionEntry {

	private List<Cat> catList;

	private int id;

	public OptionEntry(List<Cat> catList, int id) {
		super();
		this.catList = catList;
		this.id = id;
	}

	/**
	 * @return the catList
	 */
	public List<Cat> getCatList() {
		return catList;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param catList
	 *            the catList to set
	 */
	public void setCatList(List<Cat> catList) {
		this.catList = catList;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

}

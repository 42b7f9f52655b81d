/*
 * Groups the choice lists of four search fields. Age and language choices are EditListB items; sex
 * and country choices are EditListSexB items, each with an int id and a name. A caller must check
 * both the ItemoptionB holder and its list for null.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.EditListB;

/**
 * The choices of the search criteria.
 */
public class SearchOptionB extends BaseProtocol {
	private ItemoptionB<EditListB> age_options;
	private ItemoptionB<EditListB> language_options;
	private ItemoptionB<EditListSexB> sex_options;
	private ItemoptionB<EditListSexB> country_id_options;

	public ItemoptionB<EditListB> getAge_options() {
		return age_options;
	}

	public ItemoptionB<EditListB> getLanguage_options() {
		return language_options;
	}

	public ItemoptionB<EditListSexB> getSex_options() {
		return sex_options;
	}

	public ItemoptionB<EditListSexB> getCountry_id_options() {
		return country_id_options;
	}
}

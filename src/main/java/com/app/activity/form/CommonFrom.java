/*
 * Holds a set of option lists and two integer values on top of the Form base type. It offers only
 * plain getters and setters, with no validation or shared logic. Each setter stores the caller's
 * list reference as is, without copying, so later changes to that list show through the getter.
 * Each list stays null until its setter runs, and the int fields read 0 until set.
 */
package com.app.activity.form;

import com.app.model.form.Form;
import com.app.model.protocol.CountriesB;
import com.app.model.protocol.InterestsB;
import com.app.model.protocol.LanguageB;
import com.app.model.protocol.MarriageB;
import com.app.model.protocol.PurposeB;
import com.app.model.protocol.SexyOrientationB;

import java.util.List;

public class CommonFrom extends Form {
	/**
	 * Plain int with no range check; any value, including a negative one, is kept as given.
	 */
	private int presentposition;
	private int present_height;
	/**
	 * The six list fields below follow one pattern: one typed protocol bean list per category,
	 * read and written only through its accessor pair.
	 */
	private List<LanguageB> language;
	private List<SexyOrientationB> sexual_orientation;
	private List<PurposeB> purpose;
	private List<InterestsB> interests;
	private List<MarriageB> marriage;
	private List<CountriesB> countries;
	
	
	public int getPresentposition() {
		return presentposition;
	}
	public void setPresentposition(int presentposition) {
		this.presentposition = presentposition;
	}
	
	public int getPresent_height() {
		return present_height;
	}
	public void setPresent_height(int present_height) {
		this.present_height = present_height;
	}
	
	public List<LanguageB> getLanguage() {
		return language;
	}
	public void setLanguage(List<LanguageB> language) {
		this.language = language;
	}
	
	
	public List<SexyOrientationB> getSexual_orientation() {
		return sexual_orientation;
	}
	public void setSexual_orientation(List<SexyOrientationB> sexual_orientation) {
		this.sexual_orientation = sexual_orientation;
	}
	public List<PurposeB> getPurpose() {
		return purpose;
	}
	public void setPurpose(List<PurposeB> purpose) {
		this.purpose = purpose;
	}
	
	public List<InterestsB> getInterests() {
		return interests;
	}
	public void setInterests(List<InterestsB> interests) {
		this.interests = interests;
	}
	public List<MarriageB> getMarriage() {
		return marriage;
	}
	public void setMarriage(List<MarriageB> marriage) {
		this.marriage = marriage;
	}
	public List<CountriesB> getCountries() {
		return countries;
	}
	public void setCountries(List<CountriesB> countries) {
		this.countries = countries;
	}
	
}

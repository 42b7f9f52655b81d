/*
 * Mirrors the own profile for editing: plain values, the tag groups and the choices each field may
 * take. Each tag group (characters, sports, musics, foods, opposites, movies, books, footprints)
 * has a name text, an *_ids text and a custom_* text. The names and custom texts have setters, but
 * the *_ids have only getters, so edits change names without touching ids. Fifteen *_options
 * holders give the choices; language, birthday, region, height and weight have none. As a
 * BaseProtocol it also carries the error head.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.EditListB;

/**
 * The own profile as the edit screen shows and saves it: values (the tag groups
 * as names and *_ids) and the choices of each field (*_options).
 */
public class UserEditeBackB extends BaseProtocol {
	/**
	 * Getter only: the id stays as the reply gave it.
	 */
	private String id;
	private int sex;
	/**
	 * The text shown for sex; it has no setter, so setSex leaves it unchanged.
	 */
	private String sex_text;
	private String nickname;
	private String birthday;
	/**
	 * country_id is set through setCountry_id, while the country name has a getter only; changing
	 * the id does not change the name.
	 */
	private int country_id;
	private String country;
	private String region;
	private int height;
	private int weight;
	private String language;
	private String marriage;
	private String speaking;
	/**
	 * speaking_ids has a getter only; setSpeaking changes only the speaking text.
	 */
	private String speaking_ids;
	private String purpose;
	private String sexual_orientation;
	private String monologue;
	private String often_regions;
	private String industry;
	private String constellation;
	private String characters;
	/**
	 * The tag group shape starts here with characters, characters_ids and custom_characters; the
	 * same three fields repeat for sports, musics, foods, opposites, movies, books and footprints.
	 */
	private String characters_ids;
	private String custom_characters;
	private String sports;
	private String sports_ids;
	private String custom_sports;
	private String musics;
	private String musics_ids;
	private String custom_musics;
	private String foods;
	private String foods_ids;
	private String custom_foods;
	private String opposites;
	private String opposites_ids;
	private String custom_opposites;
	private String movies;
	private String movies_ids;
	private String custom_movies;
	private String books;
	private String books_ids;
	private String custom_books;
	private String footprints;
	private String footprints_ids;
	private String custom_footprints;
	/**
	 * custom_tags has both accessors; interests and custom_interests below have setters only, so
	 * this class gives no way to read them back.
	 */
	private String custom_tags;
	private String interests;
	private String custom_interests;
	/**
	 * Each holder may be null, and so may its list, so reading a choice takes two null checks.
	 */
	private ItemoptionB<EditListB> marriage_options;
	private ItemoptionB<EditListB> sexual_orientation_options;
	private ItemoptionB<EditListB> purpose_options;
	private ItemoptionB<EditListB> speaking_options;
	private ItemoptionB<EditListB> industry_options;
	private ItemoptionB<EditListB> constellation_options;
	private ItemoptionB<EditListB> characters_options;
	private ItemoptionB<EditListB> foods_options;
	private ItemoptionB<EditListB> sports_options;
	private ItemoptionB<EditListB> musics_options;
	private ItemoptionB<EditListB> opposites_options;
	private ItemoptionB<EditListB> movies_options;
	private ItemoptionB<EditListB> books_options;
	private ItemoptionB<EditListB> footprints_options;
	/**
	 * The only holder typed EditListSexB, so country choices carry an int id of the same kind as
	 * country_id.
	 */
	private ItemoptionB<EditListSexB> country_id_options;

	public String getId() {
		return id;
	}

	public int getSex() {
		return sex;
	}

	/**
	 * Changes only sex; sex_text keeps its old value, so the two can differ after this call.
	 */
	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getSex_text() {
		return sex_text;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getCountry_id() {
		return country_id;
	}

	/**
	 * Example: after setCountry_id(5), getCountry_id() returns 5 while getCountry() still returns
	 * the name the reply sent.
	 */
	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}

	public String getCountry() {
		return country;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public String getSpeaking() {
		return speaking;
	}

	/**
	 * speaking_ids stays as received, so after this call the text and the ids can name different
	 * choices.
	 */
	public void setSpeaking(String speaking) {
		this.speaking = speaking;
	}

	public String getSpeaking_ids() {
		return speaking_ids;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getSexual_orientation() {
		return sexual_orientation;
	}

	public void setSexual_orientation(String sexual_orientation) {
		this.sexual_orientation = sexual_orientation;
	}

	public String getMonologue() {
		return monologue;
	}

	public void setMonologue(String monologue) {
		this.monologue = monologue;
	}

	public String getOften_regions() {
		return often_regions;
	}

	public void setOften_regions(String often_regions) {
		this.often_regions = often_regions;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getCharacters() {
		return characters;
	}

	/**
	 * characters_ids stays as received; only the name text changes.
	 */
	public void setCharacters(String characters) {
		this.characters = characters;
	}

	public String getCharacters_ids() {
		return characters_ids;
	}

	public String getCustom_characters() {
		return custom_characters;
	}

	/**
	 * The custom text sits beside the picked names and is set on its own; neither setter clears
	 * the other.
	 */
	public void setCustom_characters(String custom_characters) {
		this.custom_characters = custom_characters;
	}

	public String getSports() {
		return sports;
	}

	/**
	 * As with characters, sports_ids is left untouched.
	 */
	public void setSports(String sports) {
		this.sports = sports;
	}

	public String getSports_ids() {
		return sports_ids;
	}

	public String getCustom_sports() {
		return custom_sports;
	}

	public void setCustom_sports(String custom_sports) {
		this.custom_sports = custom_sports;
	}

	public String getMusics() {
		return musics;
	}

	/**
	 * musics_ids is left untouched; only the name text changes.
	 */
	public void setMusics(String musics) {
		this.musics = musics;
	}

	public String getMusics_ids() {
		return musics_ids;
	}

	public String getCustom_musics() {
		return custom_musics;
	}

	public void setCustom_musics(String custom_musics) {
		this.custom_musics = custom_musics;
	}

	public String getFoods() {
		return foods;
	}

	/**
	 * foods_ids is left untouched; only the name text changes.
	 */
	public void setFoods(String foods) {
		this.foods = foods;
	}

	public String getFoods_ids() {
		return foods_ids;
	}

	public String getCustom_foods() {
		return custom_foods;
	}

	public void setCustom_foods(String custom_foods) {
		this.custom_foods = custom_foods;
	}

	public String getOpposites() {
		return opposites;
	}

	/**
	 * opposites_ids is left untouched; only the name text changes.
	 */
	public void setOpposites(String opposites) {
		this.opposites = opposites;
	}

	public String getOpposites_ids() {
		return opposites_ids;
	}

	public String getCustom_opposites() {
		return custom_opposites;
	}

	public void setCustom_opposites(String custom_opposites) {
		this.custom_opposites = custom_opposites;
	}

	public String getMovies() {
		return movies;
	}

	/**
	 * movies_ids is left untouched; only the name text changes.
	 */
	public void setMovies(String movies) {
		this.movies = movies;
	}

	public String getMovies_ids() {
		return movies_ids;
	}

	public String getCustom_movies() {
		return custom_movies;
	}

	public void setCustom_movies(String custom_movies) {
		this.custom_movies = custom_movies;
	}

	public String getBooks() {
		return books;
	}

	/**
	 * books_ids is left untouched; only the name text changes.
	 */
	public void setBooks(String books) {
		this.books = books;
	}

	public String getBooks_ids() {
		return books_ids;
	}

	public String getCustom_books() {
		return custom_books;
	}

	public void setCustom_books(String custom_books) {
		this.custom_books = custom_books;
	}

	public String getFootprints() {
		return footprints;
	}

	/**
	 * footprints_ids is left untouched; only the name text changes.
	 */
	public void setFootprints(String footprints) {
		this.footprints = footprints;
	}

	public String getFootprints_ids() {
		return footprints_ids;
	}

	public String getCustom_footprints() {
		return custom_footprints;
	}

	public void setCustom_footprints(String custom_footprints) {
		this.custom_footprints = custom_footprints;
	}

	public String getCustom_tags() {
		return custom_tags;
	}

	public void setCustom_tags(String custom_tags) {
		this.custom_tags = custom_tags;
	}

	public void setInterests(String interests) {
		this.interests = interests;
	}

	public void setCustom_interests(String custom_interests) {
		this.custom_interests = custom_interests;
	}

	/**
	 * Returns the holder itself; the choices are in its getList(), which may be null.
	 */
	public ItemoptionB<EditListB> getMarriage_options() {
		return marriage_options;
	}

	public ItemoptionB<EditListB> getSexual_orientation_options() {
		return sexual_orientation_options;
	}

	public ItemoptionB<EditListB> getPurpose_options() {
		return purpose_options;
	}

	public ItemoptionB<EditListB> getSpeaking_options() {
		return speaking_options;
	}

	public ItemoptionB<EditListB> getIndustry_options() {
		return industry_options;
	}

	public ItemoptionB<EditListB> getConstellation_options() {
		return constellation_options;
	}

	public ItemoptionB<EditListB> getCharacters_options() {
		return characters_options;
	}

	public ItemoptionB<EditListB> getFoods_options() {
		return foods_options;
	}

	public ItemoptionB<EditListB> getSports_options() {
		return sports_options;
	}

	public ItemoptionB<EditListB> getMusics_options() {
		return musics_options;
	}

	public ItemoptionB<EditListB> getOpposites_options() {
		return opposites_options;
	}

	public ItemoptionB<EditListB> getMovies_options() {
		return movies_options;
	}

	public ItemoptionB<EditListB> getBooks_options() {
		return books_options;
	}

	public ItemoptionB<EditListB> getFootprints_options() {
		return footprints_options;
	}

	/**
	 * Returns country choices as EditListSexB, whose getId() is an int like the one setCountry_id
	 * takes.
	 */
	public ItemoptionB<EditListSexB> getCountry_id_options() {
		return country_id_options;
	}
}

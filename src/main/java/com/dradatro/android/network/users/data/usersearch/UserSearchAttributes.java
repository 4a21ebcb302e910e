package com.dradatro.android.network.users.data.usersearch;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Attributes;

import java.util.List;

/**
 * A user search: the values looked for, what they are (name, any_email, facebook_id) and the page asked for.
 */
public class UserSearchAttributes extends Attributes {
	private List<String> values;
	private String searchType;
	private Integer pageNumber;
	private Integer pageSize;

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public Integer getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}

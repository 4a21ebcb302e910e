/*
 * Assembles a "CREATE TABLE IF NOT EXISTS" statement in one StringBuilder. The constructor writes
 * the header, each field or numeric call appends one column definition, and build closes the
 * column list and returns the text.
 */
package com.dradatro.android.common.util;

public class TableCreateBuilder {
	/**
	 * Counts the columns appended so far; it is only used to decide whether a comma separator is
	 * needed.
	 */
	int numOfFields = 0;
	StringBuilder builder = new StringBuilder();
	
	/**
	 * Constructor. Will automatically start a new 'create table' query. 
	 * @param tableName the table's name.
	 */
	public TableCreateBuilder(String tableName) {
		numOfFields = 0;
		create(tableName);
	}

	private TableCreateBuilder create(String tableName) {
		builder.append("CREATE TABLE IF NOT EXISTS ");
		builder.append(tableName);
		builder.append(" ( ");
		return this;
	}

	/**
	 * Each call appends another ")", so build should run once, after the last column.
	 */
	public String build() {
		builder.append(")");
		return builder.toString();
	}

	public TableCreateBuilder field(String name, String type) {
		return field(name, type, false, false, null);
	}
	
	public TableCreateBuilder field(String name, String type, String defaultValue) {
		return field(name, type, false, false, defaultValue);
	}

	public TableCreateBuilder field(String name, String type, boolean primary, boolean autoincr) {
		return field(name, type, primary, autoincr, null);
	}

	public TableCreateBuilder field(String name, String type, boolean primary, boolean autoincr, String defaultValue) {
		return field(name, type, primary, autoincr, defaultValue, null);
	}
	
	public TableCreateBuilder field(String name, String type, boolean primary, boolean autoincr, String defaultValue, String reference) {
		// A comma goes before every column except the first; for example, columns a INTEGER and b
		// TEXT give "( a INTEGER, b TEXT)".
		if (numOfFields > 0) {
			builder.append(",");
		}
		numOfFields++;
		builder.append(" ");
		builder.append(name);
		builder.append(" ");
		builder.append(type);
		if (primary) {
			builder.append(" ");
			builder.append("PRIMARY KEY");
		}
		if (autoincr) {
			builder.append(" ");
			builder.append("AUTOINCREMENT");
		}
		// The default value and reference are appended verbatim with no quoting, so a text default
		// must carry its own quotes.
		if (defaultValue != null) {
			builder.append(" DEFAULT ");
			builder.append(defaultValue);
		}
		if (reference != null) {
			builder.append(" REFERENCES  ");
			builder.append(reference);
		}
		return this;
	}

	public TableCreateBuilder numeric(String name) {
		return field(name, "NUMERIC", false, false, null);
	}

	public TableCreateBuilder numeric(String name, String defaultValue) {
		return field(name, "NUMERIC", false, false, defaultValue);
	}
}

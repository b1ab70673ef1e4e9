/*
 * Plain holder for one news source or header row; toString returns its name.
 */
package com.valnevan.newshub;

class Newsitem {
	public String name, url;
	public int id;
	public boolean aktiv;
	public int kategorie;
	public boolean isHeader=false;
	public int zaehler=-1;
	@Override
	public String toString() {
		return name;
	}
}

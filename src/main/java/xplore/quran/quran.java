/*
 * Plain holder for one row of verse or sura data.
 */
package xplore.quran;

public class quran {
	public String Verseid;
	public String arabic;
	public String trans;
	public String suraid;
	public String Suraname;
	public String recitor;
	public void quran(){}

}

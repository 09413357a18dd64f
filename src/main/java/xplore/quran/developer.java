package xplore.quran;

// Title, date and description of one entry shown by developeradapter.
public class developer {

	/**
	 * Public fields set directly by callers. date must be non-null, because developeradapter calls
	 * toString on it.
	 */
	public String title;
	public String date;
	public String desc;
	
	public void developer()
	{
	}
}

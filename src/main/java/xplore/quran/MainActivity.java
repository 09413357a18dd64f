/*
 * Builds a two-level expandable list of topics: fourteen top-level categories, each with its own
 * list of sub-topic titles. onCreate styles the platform's expandable list view, fills groupItem
 * and then childItem, and gives both lists to a NewAdapter along with a layout inflater and this
 * activity. The two lists are matched by index: the category at groupItem position i owns the
 * sub-topic list at childItem position i, so the two setup methods must add entries in the same
 * order. The activity also handles child clicks by showing a short toast.
 */
package xplore.quran;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.Toast;

import java.util.ArrayList;

public class MainActivity extends ExpandableListActivity implements
		OnChildClickListener {
	/**
	 * Category labels, in display order; each label ends with its sub-topic count in parentheses.
	 */
	ArrayList<String> groupItem = new ArrayList<String>();
	/**
	 * One ArrayList<String> of sub-topic titles per category, held as Object so the adapter
	 * receives a single list whose index lines up with groupItem.
	 */
	ArrayList<Object> childItem = new ArrayList<Object>();

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ExpandableListActivity supplies its own list view, which is styled here before the
		// adapter is attached.
		ExpandableListView expandbleLis = getExpandableListView();
		expandbleLis.setDividerHeight(2);
		// Passing null removes the default expand/collapse arrow drawn beside each category.
		expandbleLis.setGroupIndicator(null);
		expandbleLis.setClickable(true);

		// Both lists must be filled before the adapter is built and attached, so the first draw
		// already has every category and child.
		setGroupData();
		setChildGroupData();

		NewAdapter mNewAdapter = new NewAdapter(groupItem, childItem);
		// The adapter gets the system inflater to build row views, and the activity as its
		// context.
		mNewAdapter.setInflater(
				(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),
				this);
		getExpandableListView().setAdapter(mNewAdapter);
		// Child taps are routed to this activity's onChildClick.
		expandbleLis.setOnChildClickListener(this);
	}

	/**
	 * Appends the labels in the order the lists will show them. The number in each label is typed
	 * by hand and matches the size of the child list added at the same index, for example "FAITH
	 * (18)" and the 18 entries in the first child list. Adding or removing a sub-topic means
	 * updating that label as well.
	 */
	public void setGroupData() {
		groupItem.add("FAITH   (18)");
		groupItem.add("PROPHETS   (22)");
		groupItem.add("MUHAMMAD SAW   (7)");
		groupItem.add("Miscellaneous    (25)");
		groupItem.add("STORIES   (25)");
		groupItem.add("RELIGIONS   (8)");
		groupItem.add("SUPPLICATIONS   (19)");
		groupItem.add("Orders and Limitations   (4)");
		groupItem.add("Issues Pertaining Purification   (5)");
		groupItem.add("Rulings on Marriage   (5)");
		groupItem.add("Names mentioned in Quran  (5)");
		groupItem.add("Knowledge  (2)");
		groupItem.add("Rights  (7)");
		groupItem.add("Donts  (5)");

	}

	/**
	 * Adds one sub-topic list per category, in exactly the order used by setGroupData. Fourteen
	 * lists are added here for fourteen labels, so each childItem index lines up with its group.
	 * Inserting a list anywhere but the end would shift every later category onto the wrong
	 * children.
	 */
	public void setChildGroupData() {
		/** Add Data For FAITH item */
		ArrayList<String> child = new ArrayList<String>();
		child.add("Faith");
		child.add("Oneness of ALLAH");
		child.add("Only ALLAH knows all");
		child.add("Believe on angels");
		child.add("Science Approves Quran");
		child.add("Judgement Day");
		child.add("All Messengers were humans");
		child.add("Grave");
		child.add("Hell fire");
		child.add("Jannah");
		child.add("Salaah");
		child.add("Fate");
		child.add("Allah created Everything");
		child.add("Only Allah Cures");
		child.add("Characteristics/Duties of angels");
		child.add("Quran is Book of ALLAH");
		child.add("Belief in Judgement Day");
		child.add("Blowing of trumpet and Day of Ressurection");
		// Index 0, paired with "FAITH   (18)".
		childItem.add(child);

		/** Add Data For PROPHETS item */
		ArrayList<String> child1 = new ArrayList<String>();
		child1.add("Adam A.S");
		child1.add("Nooh A.S");
		child1.add("Ibrahim A.S");
		child1.add("Ismail A.S");
		child1.add("Ishaq A.S");
		child1.add("Yaqoob A.S and Yousuf A.S");
		child1.add("Hood A.S");
		child1.add("Saleh A.S and Qoum samood ");
		child1.add("Shoaib A.S");
		child1.add("Dawood A.S and Suleman A.S");
		child1.add("Younis A.S");
		child1.add("Idrees A.S and Ilyas A.S");
		child1.add("Ayub A.S");
		child1.add("Zikriya A.S and Yahya A.S ");
		child1.add("Yushee bin noon A.S");
		child1.add("Hazkeel A.S");
		child1.add("Samweel A.S");
		child1.add("Yasey A.S");
		child1.add("Zulkifal A.S");
		child1.add("Aziz A.S");
		child1.add("Isaa A.S");
		child1.add("Musaa A.S and Haroon A.S");

		// Index 1, paired with "PROPHETS   (22)".
		childItem.add(child1);

		/** Add Data For MUHAMMAD SAW item */
		ArrayList<String> child2 = new ArrayList<String>();
		child2.add("Muhammad");
		child2.add("Best man ever lived");
		child2.add("Muhammad ghazwat");
		child2.add("Muhammad in previous books");
		child2.add("Muhammad is forgived");
		child2.add("His Companions");

		child2.add("His wives");

		// Index 2, paired with "MUHAMMAD SAW   (7)".
		childItem.add(child2);

		/** Add Data For Miscellaneous item */
		ArrayList<String> child3 = new ArrayList<String>();
		child3.add("Repentance");
		child3.add("Jihad");
		child3.add("Obey");
		child3.add("Blind Following");
		child3.add("Remember Death");
		child3.add("Halal Haram eatables");
		child3.add("Marriage");
		child3.add("Ramadan");
		child3.add("Ayaat sihr");
		child3.add("Quranic Predictions");
		child3.add("Prefer hereafter over worldly life");
		child3.add("Turn away from ignorant");
		child3.add("Measuring with justice");
		child3.add("Judge by what ALLAH has revealed");
		child3.add("Justice");
		child3.add("Calling people to ALLAH");
		child3.add("Love Allah and keep hope");
		child3.add("Build Mosques");
		child3.add("Forgiving Others");
		child3.add("Patience");
		child3.add("Fear Allah");
		child3.add("Rememberance of Allah");
		child3.add("Spending in way of ALLAH");
		child3.add("Oath and its expiation");
		child3.add("Distribution of Wealth");

		// Index 3, paired with "Miscellaneous    (25)".
		childItem.add(child3);

		/** Add Data For STORIES item */
		ArrayList<String> child4 = new ArrayList<String>();
		child4.add("Luqman");
		child4.add("Zulqarnain");
		child4.add("People of cave");
		child4.add("Haroot wa maroot");
		child4.add("The Owner Of Two Gardens");
		child4.add("The Owner Of Garden");
		child4.add("Ashaab e rass");
		child4.add("Ashaab e feel");
		child4.add("Youm sabt");
		child4.add("Qaroon");
		child4.add("Ashaab ul ukhdud");
		child4.add("Yajoj majooj");
		child4.add("Qoum saba");
		child4.add("Taloot o jaloot");
		child4.add("Sons of Adam A.S");
		child4.add("Hazrat Khizer A.S");
		child4.add("Abu Lahab");
		child4.add("Story of a kaafir");
		child4.add("Giving life to death");
		child4.add("Story of ewe");
		child4.add("Story of horses");
		child4.add("Story of goats");
		child4.add("Story of cow");
		child4.add("Change of qiblah");
		child4.add("Haroon o Hamaan");

		// Index 4, paired with "STORIES   (25)".
		childItem.add(child4);

		/** Add Data For RELIGIONS item */
		ArrayList<String> child5 = new ArrayList<String>();
		child5.add("Hinduism");
		child5.add("Judaism");
		child5.add("Christianity");
		child5.add("Hypocrite");
		child5.add("Qadyaniat");
		child5.add("Atheism");
		child5.add("Zoroastrian (Majoosi)");
		child5.add("Communism/socialism");
		childItem.add(child5);

		/** Add Data For SUPPLICATIONS item */
		ArrayList<String> child6 = new ArrayList<String>();
		child6.add("Importance");
		child6.add("Adam/Nooh");
		child6.add("Ibrahim A.S");
		child6.add("Loot A.S");
		child6.add("Ismail A.S");
		child6.add("Yousuf A.S");
		child6.add("Ayub A.S");
		child6.add("Younis A.S");
		child6.add("Shoaib A.S");
		child6.add("Musa A.S");
		child6.add("Dawood o Sulaiman A.S");
		child6.add("Zikriya A.S");
		child6.add("Issa A.S");
		child6.add("Muhammad SAW");
		child6.add("World and hereafter");
		child6.add("Muslims and parents");
		child6.add("Protection from enemy");
		child6.add("Depression / illness");
		child6.add("Daily life");

		// Index 6, paired with "SUPPLICATIONS   (19)".
		childItem.add(child6);

		/** Add Data For Orders item */
		ArrayList<String> child7 = new ArrayList<String>();
		child7.add("Orders Concerning believes,Dealings and Manners");
		child7.add("Limitations and Punishment");
		child7.add("Veil");
		child7.add("Menstruation");

		childItem.add(child7);

		/** Add Data For Purification item */
		ArrayList<String> child8 = new ArrayList<String>();
		child8.add("Wudu");
		child8.add("Tayammum");
		child8.add("Clean clothes");
		child8.add("Covering body");
		child8.add("Clean prayer area");

		childItem.add(child8);

		/** Add Data For Marriage item */
		ArrayList<String> child9 = new ArrayList<String>();
		child9.add("Woman who are prohibited to marry");
		child9.add("Justice between wives");
		child9.add("Khula");
		child9.add("Eela and Zihar");
		child9.add("La'aan");

		childItem.add(child9);

		/** Add Data For Names item */
		ArrayList<String> child10 = new ArrayList<String>();
		child10.add("Names of animals");
		child10.add("Names of mountains");
		child10.add("Names of fruits");
		child10.add("Names of Metals");
		child10.add("Names of idols");

		childItem.add(child10);

		/** Add Data For Knowledge item */
		ArrayList<String> child11 = new ArrayList<String>();
		child11.add("Seeking Knowledge");
		child11.add("Warning on concealing Knowledge");

		childItem.add(child11);
		/** Add Data For Rights item */
		ArrayList<String> child12 = new ArrayList<String>();
		child12.add("Obeying Parents");
		child12.add("Rights of relatives");
		child12.add("Rights of Orphan");
		child12.add("Rights of Poor");
		child12.add("Rights of Neighbours");
		child12.add("Rights of Traveler");
		child12.add("Rights of Wife");

		childItem.add(child12);

		/** Add Data For Donts item */
		ArrayList<String> child13 = new ArrayList<String>();
		child13.add("Refrain from envy and showoff");
		child13.add("Do not Slander");
		child13.add("Dont be an arrogant");
		child13.add("Avoid negative assumption");
		child13.add("Dont lie");

		// Index 13, the last group, paired with "Donts  (5)".
		childItem.add(child13);

	}

	/**
	 * Every child tap gets the same toast, whatever the group or child position.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Toast.makeText(this, "Clicked On Child", Toast.LENGTH_SHORT).show();
		// Returning true marks the click as handled, so the list does no further handling of it.
		return true;
	}

}

/*
 * Supplies an expandable list with group rows and child rows taken from two lists that must stay
 * index-aligned: the label at groupItem position g and the ArrayList at childItem position g.
 * setInflater must be called before the list asks for any row, because both view methods inflate
 * through minflater when no recycled row is passed. Ids are the plain positions and are declared
 * unstable.
 */
package xplore.quran;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Expandable list over two parallel lists: groupItem holds the group labels and childItem at the
 * same index holds that group's children as an ArrayList.
 */
public class NewAdapter extends BaseExpandableListAdapter {

	private final ArrayList<String> groupItem;
	/**
	 * Each element is cast to ArrayList on every read, so getChild and getChildrenCount throw
	 * ClassCastException for any other element type, and IndexOutOfBoundsException when this list
	 * is shorter than groupItem.
	 */
	private final ArrayList<Object> childItem;
	private LayoutInflater minflater;
	private Activity activity;

	public NewAdapter(ArrayList<String> groupItem, ArrayList<Object> childItem) {
		this.groupItem = groupItem;
		this.childItem = childItem;
	}

	public void setInflater(LayoutInflater mInflater, Activity act) {
		this.minflater = mInflater;
		activity = act;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList<?>) childItem.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; a new one is inflated with parent only for its layout
		// params and is not attached, since the list attaches it itself.
		if (convertView == null) {
			convertView = minflater.inflate(R.layout.childrow, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.textView1);
		// Uses the child's toString, so any element type renders; a subclass can overwrite this
		// text after calling here.
		text.setText(getChild(groupPosition, childPosition).toString());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((ArrayList<?>) childItem.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupItem.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupItem.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = minflater.inflate(R.layout.grouprow, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.textView1);
		text.setText(groupItem.get(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they change whenever the lists change; returning false keeps the
		// list from treating them as identities.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

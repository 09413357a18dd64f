package xplore.quran;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * NewAdapter over verse lists: each child row shows the verse text (held in the arabic field)
 * and its sura:verse.
 */
public class displaysearchadapter extends NewAdapter {

	public displaysearchadapter(ArrayList<String> groupItem,
			ArrayList<ArrayList<quran>> childItem) {
		super(groupItem, new ArrayList<Object>(childItem));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		convertView = super.getChildView(groupPosition, childPosition,
				isLastChild, convertView, parent);
		quran verse = (quran) getChild(groupPosition, childPosition);
		TextView text = (TextView) convertView.findViewById(R.id.textView1);
		text.setText(verse.arabic);
		TextView reference = (TextView) convertView.findViewById(R.id.textView2);
		reference.setText(verse.suraid + ":" + verse.Verseid);
		return convertView;
	}
}

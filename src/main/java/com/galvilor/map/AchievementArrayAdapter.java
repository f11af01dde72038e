/*
 * Builds one list row per achievement for an Android list view. Each getView call inflates a fresh
 * achievement_menu row, shows exactly one of the checked or unchecked images by completion, fills
 * in name and description, and turns completed rows' text black. The String items given to
 * ArrayAdapter only decide how many rows there are, so achievements must hold an entry for every
 * item position.
 */
package com.galvilor.map;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvilor.guyquest.R;
import com.galvilor.main.Achievement;

import java.util.List;

import org.andengine.ui.activity.SimpleBaseGameActivity;

public class AchievementArrayAdapter extends ArrayAdapter<String> {
	private SimpleBaseGameActivity context;
	private List<Achievement> achievements;
	
	public AchievementArrayAdapter(SimpleBaseGameActivity context,
			List<Achievement> achievements, List<String> items) {
		// The resource id passed here is only used by ArrayAdapter's own getView, which this class
		// overrides.
		super(context, R.layout.character_menu, items);
		this.context = context;
		this.achievements = achievements;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// A new row is inflated on every call and convertView is never reused, so no state carries
		// over from an earlier row.
		View mView = View.inflate(context, R.layout.achievement_menu, null);
		
		ImageView checked = (ImageView) mView.findViewById(R.id.checked);
		if (achievements.get(position).getCompleted())
			checked.setVisibility(View.VISIBLE);
		else
			checked.setVisibility(View.GONE);
		
		// This check is the inverse of the one above, so a row shows exactly one of the two
		// images; GONE also frees the hidden image's space.
		ImageView unchecked = (ImageView) mView.findViewById(R.id.unchecked);
		if (achievements.get(position).getCompleted())
			unchecked.setVisibility(View.GONE);
		else
			unchecked.setVisibility(View.VISIBLE);

		TextView name = (TextView) mView.findViewById(R.id.name);
		name.setText(achievements.get(position).getName());
		
		TextView achievement = (TextView) mView.findViewById(R.id.achievement);
		achievement.setText(achievements.get(position).getDescription());
		
		// View.setX exists only from API 11, so older devices keep the layout's position for the
		// name.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			name.setX(24);
		}
		
		// Incomplete rows keep the layout's default colour, which holds because each row is
		// freshly inflated rather than recycled.
		if (achievements.get(position).getCompleted()) {
			name.setTextColor(Color.BLACK);
			achievement.setTextColor(Color.BLACK);
		}
		
		return mView;
	}
}

/*
 * Builds the rows of the character menu. Positions 0 to 2 show a character's name with current and
 * gear-adjusted maximum HP and MP. From position 3 on, a row reads "Party" with the gold count
 * while characters has more than position+1 entries, and "Back" otherwise. A fresh character_menu
 * view is inflated per row.
 */
package com.galvilor.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvilor.guyquest.R;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;

import java.util.List;

import org.andengine.ui.activity.SimpleBaseGameActivity;

public class CharacterArrayAdapter extends ArrayAdapter<String> {
	private SimpleBaseGameActivity context;
	private List<GenericCharacter> characters;
	
	public CharacterArrayAdapter(SimpleBaseGameActivity context,
			List<GenericCharacter> characters, List<String> items) {
		super(context, R.layout.character_menu, items);
		this.context = context;
		this.characters = characters;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View mView = View.inflate(context, R.layout.character_menu, null);
		// Example: with 5 characters, position 3 gives 5 > 4, so "Party"; position 4 gives 5 > 5
		// false, so "Back". With 4 characters, position 3 is already "Back".
		if(position >= 3){
			if(characters.size() > position+1){
				TextView name = (TextView) mView.findViewById(R.id.name);
				name.setText("Party");

				TextView hp = (TextView) mView.findViewById(R.id.hp);
				hp.setText("Goldollars: "+LoadedSave.getGoldollars());	
			} else {
				TextView name = (TextView) mView.findViewById(R.id.name);
				name.setText("Back");
			}
		} else {
			TextView name = (TextView) mView.findViewById(R.id.name);
			name.setText(characters.get(position).getName());

			TextView hp = (TextView) mView.findViewById(R.id.hp);
			// Maximums come from the WithGear getters, so equipment bonuses are counted; a double
			// tab separates HP from MP.
			hp.setText("HP: "+characters.get(position).getCurrentHP()+"/ "+characters.get(position).getMaxHPWithGear()+"\t\tMP: "+characters.get(position).getCurrentMP()+"/ "+characters.get(position).getMaxMPWithGear());
		}
		
		return mView;
	}
}

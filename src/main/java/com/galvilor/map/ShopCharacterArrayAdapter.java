/*
 * Builds the rows of the shop's character dialog. Each row shows a party member's HP and MP and
 * the gear they have in the shop item's slot type. Its buttons close the sub-alert and pass the
 * character id, the item and a slot choice to ShopActivity.freeSpace. Rows are matched to
 * characters by list position, and position 3 or higher becomes a Back row. Weapons and
 * accessories get two slot buttons plus To Inv; every other type gets one slot button plus To Inv.
 */
package com.galvilor.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galvilor.equipment.Equipment;
import com.galvilor.guyquest.R;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.ShopActivity;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

public class ShopCharacterArrayAdapter extends ArrayAdapter<String> {
	  private ShopActivity context;
	  /**
	   * Parallel to the names list passed to the constructor: the row at position i reads
	   * characters.get(i), so the first three names must line up with these characters.
	   */
	  private List<GenericCharacter> characters;
	  /**
	   * The item every row's buttons act on; its type chooses the branch in getView.
	   */
	  private ShopMenuItem shopItem;

	  /**
	   * The names list sets how many rows the list shows, so one extra name beyond the characters
	   * yields the Back row.
	   */
	  public ShopCharacterArrayAdapter(ShopActivity context, List<GenericCharacter> characters, List<String> names, ShopMenuItem shopItem) {
	    super(context, R.layout.character_shop, names);
	    this.context = context;
	    this.characters = characters;
	    this.shopItem = shopItem;
	  }

	  @Override
	  public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated for every row and convertView is ignored, so each row gets its
		// own listeners bound to its own final position.
		View mView = View.inflate(context, R.layout.character_shop, null);
		// Rows at index 3 and above are treated as Back, whatever name the list holds there; the
		// three action buttons are hidden instead of removed.
		if(position>=3){
			((TextView)mView.findViewById(R.id.name)).setText("Back");
			((Button)mView.findViewById(R.id.invButton)).setVisibility(View.INVISIBLE);
			((Button)mView.findViewById(R.id.mainButton)).setVisibility(View.INVISIBLE);
			((Button)mView.findViewById(R.id.offButton)).setVisibility(View.INVISIBLE);
			// The whole Back row is clickable; it plays the cancel sound and only closes the
			// sub-alert, without calling freeSpace.
			mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundFxPlayer.cancel();
					context.getSubalert().dismiss();
				}
			});
		}
		else{
		    TextView name = (TextView) mView.findViewById(R.id.name);
		    name.setText(characters.get(position).getName());
		    TextView hp = (TextView) mView.findViewById(R.id.hp);
		    // For example, current HP 40, geared max 55, current MP 12 and geared max 20 give "HP:
		    // 40/ 55", two tabs, then "MP: 12/ 20".
		    hp.setText("HP: " + characters.get(position).getCurrentHP() + "/ " + characters.get(position).getMaxHPWithGear()
		    				+ "\t\tMP: " + characters.get(position).getCurrentMP() + "/ " + characters.get(position).getMaxMPWithGear()
		    				);
		    // The cast requires every listed character to be a FieldCharacter. The lookup with
		    // true fills the first label (Main Hand or Right Hand, or the single Equipped label);
		    // the false lookup below fills the second.
		    Equipment eqp = LoadedSave.getEquipmentByTypeForCharacter((FieldCharacter) characters.get(position), shopItem.getType(), true);
		    if("weapon".equals(shopItem.getType())){
		    	Equipment eqp2 = LoadedSave.getEquipmentByTypeForCharacter((FieldCharacter) characters.get(position), shopItem.getType(), false);
			    TextView equipped = (TextView) mView.findViewById(R.id.equipped);
			    equipped.setText("Main Hand: " + ((eqp==null)?"-":eqp.getName())+"\n"+"Off Hand: " + ((eqp2==null)?"-":eqp2.getName()));
			    Button mainButton = (Button)mView.findViewById(R.id.mainButton);
			    mainButton.setText("Equip M Hand");
			    // Each button dismisses the sub-alert before calling freeSpace. The flag pairs are
			    // (true, false) for main, (false, true) for off hand, and (false, false) for
			    // inventory.
			    mainButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.getSubalert().dismiss();
						context.freeSpace(characters.get(position).getId(), shopItem, true, false);
					}
				});
			    Button offButton = (Button)mView.findViewById(R.id.offButton);
			    offButton.setText("Equip O Hand");
			    offButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.getSubalert().dismiss();
						context.freeSpace(characters.get(position).getId(), shopItem, false, true);
					}
				});
			    Button invButton = (Button)mView.findViewById(R.id.invButton);
			    invButton.setText("To Inv");
			    invButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.getSubalert().dismiss();
						context.freeSpace(characters.get(position).getId(), shopItem, false, false);
					}
				});
		    }
		    else if("accessory".equals(shopItem.getType())){
		    	// Accessories reuse the weapon flag pairs; only the labels change to right and
		    	// left.
		    	Equipment eqp2 = LoadedSave.getEquipmentByTypeForCharacter((FieldCharacter) characters.get(position), shopItem.getType(), false);
			    TextView equipped = (TextView) mView.findViewById(R.id.equipped);
			    equipped.setText("Right Hand: " + ((eqp==null)?"-":eqp.getName())+"\n"+"Left Hand: " + ((eqp2==null)?"-":eqp2.getName()));
			    Button mainButton = (Button)mView.findViewById(R.id.mainButton);
			    mainButton.setText("Equip Right");
			    mainButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.getSubalert().dismiss();
						context.freeSpace(characters.get(position).getId(), shopItem, true, false);
					}
				});
			    Button offButton = (Button)mView.findViewById(R.id.offButton);
			    offButton.setText("Equip Left");
			    offButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.getSubalert().dismiss();
						context.freeSpace(characters.get(position).getId(), shopItem, false, true);
					}
				});
			    Button invButton = (Button)mView.findViewById(R.id.invButton);
			    invButton.setText("To Inv");
			    invButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.getSubalert().dismiss();
						context.freeSpace(characters.get(position).getId(), shopItem, false, false);
					}
				});
		    }
		    else{
			    // Any other type has one slot, so only the true lookup is shown and the off button
			    // is hidden below.
			    TextView equipped = (TextView) mView.findViewById(R.id.equipped);
			    equipped.setText("Equipped: " + ((eqp==null)?"-":eqp.getName()));
			    Button mainButton = (Button)mView.findViewById(R.id.mainButton);
			    mainButton.setText("Equip");
			    mainButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.getSubalert().dismiss();
						context.freeSpace(characters.get(position).getId(), shopItem, true, false);
					}
				});
			    Button offButton = (Button)mView.findViewById(R.id.offButton);
			    Button invButton = (Button)mView.findViewById(R.id.invButton);
			    invButton.setText("To Inv");
			    invButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.getSubalert().dismiss();
						context.freeSpace(characters.get(position).getId(), shopItem, false, false);
					}
				});
			    // INVISIBLE rather than GONE keeps the button's space, so rows of every type keep
			    // the same layout.
			    offButton.setVisibility(View.INVISIBLE);
		    }
		    
		}

	    return mView;
	  }
    
}

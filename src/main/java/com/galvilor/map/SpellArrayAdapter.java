/*
 * Builds the rows of a spell menu used both in battle and on the overworld. Each row shows a
 * spell's name and, except for the "dummy" entry, its cost details from AttackManager. Clicks are
 * routed to BattleActivity or OverworldActivity according to the battle flag, so the context
 * passed in must be the matching activity. The "dummy" entry acts as a Back row that closes the
 * menu.
 */
package com.galvilor.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.guyquest.R;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.OverworldActivity;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.ui.activity.SimpleBaseGameActivity;

public class SpellArrayAdapter extends ArrayAdapter<String> {
	  private SimpleBaseGameActivity context;
	  private List<Attack> spells;
	  /**
	   * Chooses which activity type the click handlers cast the context to.
	   */
	  private boolean battle = false;
	  private GenericCharacter caster;

	  public SpellArrayAdapter(SimpleBaseGameActivity context, List<Attack> spells, List<String> names,
	                               GenericCharacter caster, boolean battle) {
	    super(context, R.layout.spell, names);
	    this.context = context;
	    this.spells = spells;
	    this.caster = caster;
	    this.battle = battle;
	  }

	  @Override
	  public View getView(final int position, View convertView, ViewGroup parent) {
		View mView = View.inflate(context, R.layout.spell, null);
	    TextView name = (TextView) mView.findViewById(R.id.name);
	    name.setText(spells.get(position).getName());
	    // The dummy entry carries no attack data, so its details text is left as in the layout.
	    if(!"dummy".equals(spells.get(position).getId())){
		    TextView cost = (TextView) mView.findViewById(R.id.spellDetails);
		    cost.setText(AttackManager.getMenuDisplayForAttack(spells.get(position), caster));
	    }

	    Button castButton = (Button) mView.findViewById(R.id.castButton);
	    // The cast button shows only outside battle and only for spells whose out-of-battle mode
	    // is not "false".
	    if("false".equals(spells.get(position).getOutOfBattleCast()) || battle){
	    	castButton.setVisibility(View.INVISIBLE);
	    }
	    
	    // This handler casts to OverworldActivity, which holds because the button is hidden
	    // whenever battle is true. A "target" spell goes to castMagic with the caster id; any
	    // other mode goes to spell with "-1".
	    castButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((OverworldActivity)context).getAlert().dismiss();
				if("target".equals(spells.get(position).getOutOfBattleCast()))
					((OverworldActivity)context).castMagic(spells.get(position), caster.getId());
				else
					((OverworldActivity)context).spell(spells.get(position), "-1");
			}
		});
	    // For the dummy row the cast button is hidden again regardless of mode, and the row itself
	    // becomes Back.
	    if("dummy".equals(spells.get(position).getId())){
	    	castButton.setVisibility(View.INVISIBLE);
	    	mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundFxPlayer.cancel();
					// Back closes the menu in battle, while on the overworld it reopens the magic
					// menu after dismissing the alert.
					if(battle){
						((BattleActivity)context).getAlert().dismiss();
						((BattleActivity)context).closeMenu();
					}else{
						((OverworldActivity)context).getAlert().dismiss();
						((OverworldActivity)context).menuMagic();
					}
				}
			});
	    }else{
	    	// Tapping a real spell row selects it: in battle it becomes the caster's skill, and
	    	// out of battle it goes to selectedMagic with the caster id.
	    	mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(battle){
						SoundFxPlayer.select();
						((BattleActivity)context).getAlert().dismiss();
						((BattleActivity)context).skillFromMenu(spells.get(position), (BattleCharacter)caster);
					}else{
						((OverworldActivity)context).getAlert().dismiss();
						((OverworldActivity)context).selectedMagic(spells.get(position), caster.getId());
					}
				}
			});
	    }

	    return mView;
	  }
}

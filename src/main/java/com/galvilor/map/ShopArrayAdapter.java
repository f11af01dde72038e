/*
 * Builds one shop row for each position, showing the item's icon, name, cost, spec text and up or
 * down arrows for Guy, Billy and MikeRobb. Three parallel lists are read at the same position:
 * objects for what is shown, costs for the price and availableItems for what is passed back to
 * ShopActivity. Tapping Buy calls buyItem. Tapping the row inspects the item, or, for a "dummy"
 * entry, closes the shop alert instead.
 */
package com.galvilor.map;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvilor.guyquest.R;
import com.galvilor.item.InventoryObject;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.ShopActivity;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

/**
 * Adapts three parallel lists that share an index into the rows of a ShopActivity list.
 */
public class ShopArrayAdapter extends ArrayAdapter<String> {
	
	private ShopActivity context;
	private List<String> costs; 
	private List<InventoryObject> objects;
	private List<ShopMenuItem> availableItems;
	
	/**
	 * The costs list is handed to the superclass, so its size sets the row count. objects and
	 * availableItems must be at least as long, or getView throws.
	 */
	public ShopArrayAdapter(ShopActivity context, List<InventoryObject> objects, List<String> costs, List<ShopMenuItem> availableItems) {
		super(context, R.layout.shop_item, costs);
		
		this.context = context;
		this.costs = costs;
		this.objects = objects;
		this.availableItems = availableItems;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused. Listeners and
			// visibility are therefore set fresh for each position.
			View mView = View.inflate(context, R.layout.shop_item, null);
			
		    ImageView image = (ImageView)mView.findViewById(R.id.itemIcon);
		    image.setImageResource(objects.get(position).getMenuIcon(false));
		    image.setMinimumHeight(34);
		    image.setMinimumWidth(34);

		    TextView name = (TextView)mView.findViewById(R.id.name);
		    name.setText(objects.get(position).getName());
		    
		    TextView cost = (TextView)mView.findViewById(R.id.cost);
		    cost.setText(costs.get(position));
		    
		    TextView spec = (TextView)mView.findViewById(R.id.spec);
		    spec.setText(objects.get(position).getShopSpecText());
		    
		    ImageView guyUp = (ImageView)mView.findViewById(R.id.guyUp);
		    // Each arrow is shown only when the item's upgrade or downgrade check is true for that
		    // party member from the loaded save. Otherwise it is set to GONE so it takes no space.
		    if(objects.get(position).upgrade(LoadedSave.getGuy())) {
		    	guyUp.setVisibility(View.VISIBLE);
		    }
		    else {
		    	guyUp.setVisibility(View.GONE);
		    }

		    ImageView guyDown = (ImageView)mView.findViewById(R.id.guyDown);
		    if(objects.get(position).downgrade(LoadedSave.getGuy())) {
		    	guyDown.setVisibility(View.VISIBLE);
		    }
		    else {
		    	guyDown.setVisibility(View.GONE);
		    }
		    
		    ImageView billyUp = (ImageView)mView.findViewById(R.id.billyUp);
		    if(objects.get(position).upgrade(LoadedSave.getBilly())) {
		    	billyUp.setVisibility(View.VISIBLE);
		    }
		    else {
		    	billyUp.setVisibility(View.GONE);
		    }

		    ImageView billyDown = (ImageView)mView.findViewById(R.id.billyDown);
		    if(objects.get(position).downgrade(LoadedSave.getBilly())) {
		    	billyDown.setVisibility(View.VISIBLE);
		    }
		    else {
		    	billyDown.setVisibility(View.GONE);
		    }
		    
		    ImageView mikeRobbUp = (ImageView)mView.findViewById(R.id.mikeRobbUp);
		    if(objects.get(position).upgrade(LoadedSave.getMikeRobb())) {
		    	mikeRobbUp.setVisibility(View.VISIBLE);
		    }
		    else {
		    	mikeRobbUp.setVisibility(View.GONE);
		    }

		    ImageView mikeRobbDown = (ImageView)mView.findViewById(R.id.mikeRobbDown);
		    if(objects.get(position).downgrade(LoadedSave.getMikeRobb())) {
		    	mikeRobbDown.setVisibility(View.VISIBLE);
		    }
		    else {
		    	mikeRobbDown.setVisibility(View.GONE);
		    }
		    
		    // View.setX needs API 11 (Honeycomb) or later. It moves Billy's arrows 32 px and
		    // MikeRobb's 64 px so the three columns sit side by side. On older versions they keep
		    // their layout positions.
		    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    	billyUp.setX(32);
			    billyDown.setX(32);
			    
			    mikeRobbUp.setX(64);
			    mikeRobbDown.setX(64);
		    }
		    
		    Button buyButton = (Button)mView.findViewById(R.id.buyButton);
		    buyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is final, so each row's listener buys the availableItems entry for
					// its own row.
					context.buyItem(availableItems.get(position));
				}
			});
		    
		    // A "dummy" entry works as a close row. It hides the icon, the Buy button and every
		    // arrow, which overrides the visibility set above.
		    if("dummy".equals(objects.get(position).getId())) {
		    	image.setVisibility(View.GONE);
		    	buyButton.setVisibility(View.GONE);
		    	guyUp.setVisibility(View.GONE);
			    guyDown.setVisibility(View.GONE);
			    billyUp.setVisibility(View.GONE);
			    billyDown.setVisibility(View.GONE);
			    mikeRobbUp.setVisibility(View.GONE);
			    mikeRobbDown.setVisibility(View.GONE);
		    	
		    	mView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Plays the cancel sound, dismisses the activity's alert and unpauses the
						// activity.
						SoundFxPlayer.cancel();
						context.getAlert().dismiss();
						context.setPaused(false);
					}
				});
		    }
		    else {
			    mView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a normal row inspects the item, while its Buy button buys it.
						context.inspectItem(availableItems.get(position));
					}
				});
		    }
		    
		    return mView;
	}
}

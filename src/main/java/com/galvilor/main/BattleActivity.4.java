package com.galvilor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseArray;
import com.galvilor.attack.BattlePosition;
import com.galvilor.attack.Range;
import com.galvilor.buff.Buff;
import com.galvilor.buff.DebuffDrowning;
import com.galvilor.hazard.BattleTile;
import com.galvilor.music.SoundFxPlayer;
import java.util.List;
import java.util.Map;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class BattleActivity extends SimpleBaseGameActivity 
{
	private TimerHandler timer;
	/**
	 * This is the seconds elapsed in the selection window, running from 0.0 up to 16.0.
	 */
	private Double attackTimerCurrentTime;
	
	private BattleActivity battleActivity;
	private Scene battleScene;
	
	private Map<String, ITextureRegion> backgroundTextureMap;
	private Map<String, ITiledTextureRegion> characterTextureMap;
	private Map<String, Font> fontMap;
	/**
	 * Slot 3 holds the top message and slot 5 holds the execute button.
	 */
	private SparseArray<Sprite> tempSprites;
	
    
    //Flags used to determine game state
    private boolean paused = false;
    private boolean moving = false;
    private boolean confirmMove = false;
    private boolean invPaused = false;
    private boolean executeReady = false;
    private BattleCharacter selectedCharacter;
    
    
    public void startPhaseText(final String text)
    {
    	this.clearTopMessage();
    	final ITextureRegion textTexture;

    	// Any text other than "select" is taken as the execute-phase banner and ends the selection
    	// window.
    	if(!"select".equals(text))
    	{
    		textTexture = backgroundTextureMap.get("actionphase");
    		// This removes every update handler, including the AI timer, so it cannot keep picking
    		// actions into the execute phase.
    		mEngine.clearUpdateHandlers();
	    	unregisterPartyTouch();

	    	//The turn's timer is over: every ally and enemy that is ready chooses its actions now
	    	attackTimerCurrentTime = 16.0;
	    	for (BattleCharacter b : LoadedSave.getBattle().getAllies())
	    	{
	    		if (b.enemyAttackReady(battleActivity.getAttackTimerCurrentTime()))
	    		{
	    			for (int i = 0; i < b.getNumberOfAttacksThisTurn(); i++)
	    			{
	    				b.enemyChooseAction(battleActivity);
	    			}	    			
	    		}	    		
	    	}
	    	for (BattleCharacter e : LoadedSave.getBattle().getEnemies())
	    	{
	    		if (e.enemyAttackReady(battleActivity.getAttackTimerCurrentTime()))
	    		{
	    			for (int i = 0; i < e.getNumberOfAttacksThisTurn(); i++)
	    			{
	    				e.enemyChooseAction(battleActivity);
	    			}	    			
	    		}	    		
	    	}
    	}
    	else
    	{
    		textTexture = backgroundTextureMap.get("selectphase");
    	}
    	
    	final Sprite textSprite = new Sprite(256, 203, textTexture, mEngine.getVertexBufferObjectManager());
    	battleScene.attachChild(textSprite);
    	
    	IEntityModifier.IEntityModifierListener flyInListener = new IEntityModifier.IEntityModifierListener()
    	{
    		@Override
    		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    		{
    			//Do nothing
    		}
    		
    		@Override
    		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    		{
    			IEntityModifier.IEntityModifierListener flyOutListener = new IEntityModifier.IEntityModifierListener()
    			{
    				@Override
    				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    				{
    					//Do nothing
    				}
    				
    				@Override
    				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    				{
    					// The detach is deferred to the update thread so the scene is not changed
    					// while it is running this modifier.
    					battleActivity.runOnUpdateThread(new Runnable()
    					{
							@Override
							public void run()
							{
								battleScene.detachChild(textSprite);				
							}
    					});        					
    					
    					
    					if("select".equals(text))
    					{
        					for (BattleCharacter p : LoadedSave.getBattle().getParty())
        					{
        						// Magic sprites are hidden before selection begins.
        						p.getMagicSprite().setVisible(false);
        					}	
        			    	
        			    	battleActivity.startActionPhase();
    					}
    					else
    					{
        			    	battleActivity.startExecutePhase(); //The execute phase text has finished, time to execute!
    					}
    				}
    			};
    			// The banner slides from x 64 to -128 off the left edge over 0.35 s, after the
    			// 0.35 s slide in from x 256.
    			MoveModifier flyOutMod = new MoveModifier(0.35f, 64, -128, 203, 203, flyOutListener, EaseCubicIn.getInstance());
    			textSprite.registerEntityModifier(flyOutMod);    			
    		}
    	};
    	
    	if ("select".equals(text))
    	{
	    	for (BattleCharacter c : LoadedSave.getBattle().getParty())
	    	{
	    		c.readyAnimation();
	    	}
    	}
    	
    	MoveModifier flyInMod = new MoveModifier(0.35f, 256, 64, 203, 203, flyInListener, EaseCubicOut.getInstance());
    	textSprite.registerEntityModifier(flyInMod); 	
    }
    public void startActionPhase()
    {    	
    	//Clear the attacks for this round
    	LoadedSave.getBattle().setState("select");
    	LoadedSave.getBattle().getAttacksForThisTurn().clear();
    	
    	// The turn number is raised before the turn-1 checks below, so those checks see the new
    	// value.
    	LoadedSave.getBattle().setTurnNumber(LoadedSave.getBattle().getTurnNumber()+1);
    	
    	LoadedSave.getBattle().resetCanCounter();
    	LoadedSave.getBattle().resetFinalTarget();
    	
    	for (final BattleCharacter b : LoadedSave.getBattle().getParty())
    	{
    		b.turnlyReminder(battleActivity);
    		
    		if(b.getAi() != null)
    		{
    			b.setNumberOfAttacksThisTurn(b.getAi().getNumberOfAttacks());
    		}
    		
    		// Start-of-turn buffs resolve before the alive check, so a member who dies from them
    		// is not made touchable.
    		b.resolveBuffsStartOfTurn(battleActivity);
    		
    		if (b.isAlive())
    		{
    			if(LoadedSave.getBattle().getTurnNumber() == 1)
    			{
    				for(Buff buff : b.getStartingBuffs())
    				{
    					b.gainBuff(buff, battleActivity);
    				}
    				
    				// Starting buffs are granted first, so a starting "buff_scuba" prevents the
    				// drowning debuff.
    				if(LoadedSave.getBattle().getEncounter().getUnderwater() && !b.hasBuff("buff_scuba"))
    				{
    					b.gainBuff(new DebuffDrowning(), battleActivity);
    				}
    				
    				LoadedSave.getBattle().getAchievementsToEarn().addAll(LoadedSave.getBattle().getEncounter().getAchievementsToEarn());
    				
    				for (BattleCharacter b2 : LoadedSave.getBattle().getEveryone())
    				{
    					b2.updateHPMPText();
    				}
    			}
    			battleScene.registerTouchArea(b.getSprite());
    		}
    	}
    	
    	for (final BattleCharacter e : LoadedSave.getBattle().getEnemies())
    	{
    		e.turnlyReminder(battleActivity);

    		if(e.isAlive())
    		{		
    			if (LoadedSave.getBattle().getTurnNumber() == 1)
    			{				
        			// Enemy starting buffs may be null, so they are checked here; the party loop
        			// does not check.
        			if(e.getStartingBuffs() != null)
        			{
        				for(Buff buff : e.getStartingBuffs())
        				{
        					e.gainBuff(buff, battleActivity);
        				}
        			}
        			
        			if(LoadedSave.getBattle().getEncounter().getUnderwater() && !e.hasBuff("buff_scuba"))
        			{
        				e.gainBuff(new DebuffDrowning(), battleActivity);
        			}
    			}
				
				// Every living enemy must have an AI here. Party members take an attack count only
				// when they have one.
				e.setNumberOfAttacksThisTurn(e.getAi().getNumberOfAttacks());
    		}
    		
			e.resolveBuffsStartOfTurn(battleActivity);
    	}

    	//setup timer for AI    	
    	attackTimerCurrentTime = 0.0;
    	// Each tick adds 0.1 to the clock, so reaching 16.0 takes about 160 ticks. Repeated 0.1
    	// sums in a double are not exact, so the stop can fall one tick later.
    	this.timer = new TimerHandler(0.1f, new ITimerCallback()
    	{
    		@Override
    		public void onTimePassed(final TimerHandler pTimerHandler)
    		{
    	    	// With no battle loaded, the timer removes itself instead of touching battle
    	    	// state.
    	    	if(LoadedSave.getBattle() != null)
    	    	{
        			//Increment attack timer current time
        			battleActivity.setAttackTimerCurrentTime(battleActivity.getAttackTimerCurrentTime() + 0.1);
        			
    				for (BattleCharacter e : LoadedSave.getBattle().getEnemies())
    				{
    					if(e.enemyAttackReady(battleActivity.getAttackTimerCurrentTime()))
    					{
    						e.enemyChooseAction(battleActivity);
    					}
    				}
    				
    				for (BattleCharacter a : LoadedSave.getBattle().getAllies())
    				{
    					//Have allies choose their actions too
    					if (a.enemyAttackReady(battleActivity.getAttackTimerCurrentTime()))
    					{
    						a.enemyChooseAction(battleActivity);	    						
    					}
    				}
    				
    		    	//Stop the timer once it reaches 16.0
    				if (battleActivity.getAttackTimerCurrentTime() >= 16.0)
    				{
    					BattleActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
    				}
    				else
    				{
    					// A TimerHandler fires once; reset re-arms it for the next 0.1 s tick.
    					pTimerHandler.reset();
    				}
    	    	}
    	    	else
    	    	{
    	    		BattleActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);    	    		
    	    	}
    		}
    	});

    	mEngine.registerUpdateHandler(timer);
    	
    	showReadyButton();	
    }
    
    
    public void postTopMessage(final String message)
    {
    	battleActivity.runOnUpdateThread(new Runnable()
    	{
    		public void run()
    		{
    			// Slot 3 of tempSprites holds the single top message, so any older one is removed
    			// before the new one is added.
    			if(tempSprites.get(3) != null)
    			{
    				battleScene.detachChild(tempSprites.get(3));
    				tempSprites.remove(3);
    				
    				battleActivity.runOnUiThread(new Runnable()
    				{						
    					@Override
    					public void run()
    					{
				        	ButtonSpriteWithText text = new ButtonSpriteWithText(0, 0, 256, 20,
				        			backgroundTextureMap.get("button"), backgroundTextureMap.get("button"),
				        			mEngine.getVertexBufferObjectManager(),
				        			message, fontMap.get("black12"));
				
				        	text.setZIndex(Integer.MAX_VALUE);
				        	tempSprites.put(3, text);    	        	
				        	battleScene.attachChild(text);					
    					}
    				});
    	        	
    			}
    			else
    			{
    	        	ButtonSpriteWithText text = new ButtonSpriteWithText(0, 0, 256, 20,
    	        			backgroundTextureMap.get("button"), backgroundTextureMap.get("button"),
    	        			mEngine.getVertexBufferObjectManager(),
    	        			message, fontMap.get("black12"));

    	        	text.setZIndex(Integer.MAX_VALUE);
    	        	tempSprites.put(3, text);    	        	
    	        	battleScene.attachChild(text);
    			}
    		}
    	});
    }
    public void clearTopMessage()
	{
    	// The slot is checked on the calling thread, but removal happens on the update thread.
    	if(tempSprites.get(3) != null)
    	{
    		battleActivity.runOnUpdateThread(new Runnable()
        	{
    			public void run()
    			{
		        	battleScene.detachChild(tempSprites.get(3));
		        	tempSprites.remove(3);
    			}
    		});        		        	
    	}
	}	
    
    public void menu(String clickedId)
    {
    	SoundFxPlayer.select();

    	// Pausing and clearing executeReady stop execution while a character's menu is open.
    	paused = true;
    	executeReady = false;
    	
    	//Detach the execute button
    	battleActivity.runOnUpdateThread( new Runnable()
		{
			public void run()
			{
		    	battleScene.detachChild(tempSprites.get(5));
		    	battleScene.unregisterTouchArea(tempSprites.get(5));
		    	tempSprites.remove(5);
			}
		});
    	
    	
    	unregisterPartyTouch();
    	
    	selectedCharacter = LoadedSave.getBattle().getCharacterById(clickedId);

    	runOnUiThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(battleActivity);
    	    	dialogBuilder.setTitle(selectedCharacter.getName());
    	    	// The dialog cannot be cancelled, so the only way out is through an option, which
    	    	// select handles, including "Back".
    	    	dialogBuilder.setCancelable(false);
    	    	
    	    	String[] types = selectedCharacter.getMenuOptions();
    	    	    	    	    
    	    	// The clicked index is passed on, and select turns it back into a label through
    	    	// the character.
    	    	dialogBuilder.setItems(types, new DialogInterface.OnClickListener()
    	    	{
    	    		@Override
    	    		public void onClick(DialogInterface dialog, int which)
    	    		{
    	    			dialog.dismiss();
    	    			battleActivity.select(selectedCharacter, which);    	    			
    	    		}
    	    	});
    	    	
    	    	dialogBuilder.show();
    		}
    	});
    }
    
    /**
     * This resets all menu flags, makes living party members touchable again and re-checks the
     * execute button.
     */
    public void closeMenu()
    {
		paused = false;
		invPaused = false;
		moving = false;
		confirmMove = false;
		
		for (BattleCharacter p : LoadedSave.getBattle().getParty())
		{
			if(p.isAlive())
			{
				battleScene.registerTouchArea(p.getSprite());
			}
		}
		
		showReadyButton();
    }
	private void showReadyButton()
	{
		// A postemptive strike skips selection on turn 1 and goes straight to the execute text.
		if (LoadedSave.getBattle().getEncounter().isPostemptiveStrike() && LoadedSave.getBattle().getTurnNumber()==1)
		{
			battleActivity.startPhaseText("execute");
		}
		else
		{
			// The execute button appears only once the whole party is ready. It lives in
			// tempSprites slot 5, which menu and its own touch handler remove.
			if (LoadedSave.getBattle().isPartyReady())
			{
				executeReady = true;

		    	Sprite executeButtonSprite = new Sprite(102, 288, backgroundTextureMap.get("executebutton"), mEngine.getVertexBufferObjectManager())
				{				
					@Override
					public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY )
					{    		
						// Only the finger lift triggers the execute phase, but every touch on the
						// button is consumed.
						if( pSceneTouchEvent.isActionUp() )
						{              
							//Remove the execute button
							battleActivity.runOnUpdateThread( new Runnable()
							{
								@Override
								public void run()
								{
									battleScene.detachChild(tempSprites.get(5));
									battleScene.unregisterTouchArea(tempSprites.get(5));
									tempSprites.remove(5);
								}
							});
							
							//Move on to the execute phase text						
							battleActivity.startPhaseText("execute");
						}
			    		
						return true;
					}
				};
				executeButtonSprite.setZIndex(Integer.MAX_VALUE);
				battleScene.attachChild(executeButtonSprite);
				battleScene.registerTouchArea(executeButtonSprite);
				tempSprites.put(5, executeButtonSprite);
			}
		}
	}
    
    /**
     * Dispatch is by the label text, so these strings must match getMenuOptions exactly. Any label
     * not listed, such as "Back", just closes the menu.
     */
    public void select(BattleCharacter b, int selection)
    {
    	String selectionText = b.getMenuOptionFromInt(selection);

    	//sound
    	if ("Back".equals(selectionText))
    	{
    		SoundFxPlayer.cancel();
    	}
    	else
    	{
    		SoundFxPlayer.select();
    	}
    	
    	if ("Attack".equals(selectionText))
    	{
    		selectAttack(b);
    	}
    	else if ("THUNDERBLAST".equals(selectionText) ||
    			"TREBUCHET".equals(selectionText) ||
    			"STAR SHOWER".equals(selectionText))
    	{
    		selectLimitBreak(b);
    	}
    	else if ("Skills".equals(selectionText))
    	{
    		selectSkills(b);
    	}
    	else if ("Repeat".equals(selectionText))
    	{
    		selectRepeat(b);
    	}
    	else if ("Move".equals(selectionText))
    	{
    		selectMove(b);
    	}    	
    	else if ("No Move".equals(selectionText))
    	{
    		selectNoMove(b);
    	}    	
    	else if ("Defend".equals(selectionText))
    	{
    		selectDefend(b);
    	}
    	else if ("Item".equals(selectionText))
    	{
    		selectItem(b);
    	}
    	else if ("Status".equals(selectionText))
    	{
    		selectStatus(b);
    	}
    	else if ("Run".equals(selectionText))
    	{
    		selectRun(b);
    	}
    	else if ("Re-Select".equals(selectionText))
    	{
    		selectReChoose(b);
    	}
    	else
    	{
    		//Just close the menu if we pressed back
    		closeMenu();
    	}   	
    	
    }
    
    /**
     * Get all of the tiles in range, and for each, call the version of this
     * method that takes two arguments
     */
    public void selectedArea(Range range, Integer startX, Integer startY)
    {
		List<BattlePosition> positions = Battle.getPositionsInRange(range, startX, startY); 
		    		
		for(BattlePosition pos : positions)
		{
			selectedArea(pos.getBattleCoordX(), pos.getBattleCoordY());  
		}
    }    
    
    public void selectedArea(final Integer xpos, final Integer ypos)
    {
    	//No selection animation in trackie battles
    	if(!LoadedSave.getBattle().getTrackieBattle())
    	{	
    		final AnimatedSprite selectedSprite = new AnimatedSprite(12, 12, characterTextureMap.get("selected"), mEngine.getVertexBufferObjectManager());
    		selectedSprite.setScale(2, 2);
    		selectedSprite.setAlpha(0.67f);
    		selectedSprite.setZIndex(Integer.MAX_VALUE);
    		
    		((BattleTile)((SparseArray<BattleTile>)LoadedSave.getBattle().getBattleTiles().get(ypos.intValue())).get(xpos.intValue())).getTileSprite().attachChild(selectedSprite);
    		
    		IEntityModifier.IEntityModifierListener animateListener0 = new IEntityModifier.IEntityModifierListener()
    		{
    			@Override
    			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    			{
    				selectedSprite.animate( new AnimationData(new long[] {60, 60, 60, 60, 60, 60}, new int[] {1, 2, 3, 4, 5, 6}, 0));
    			}

    			@Override
    			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    			{
    				// Flipping on both axes makes the reversed frame run play as a mirrored sweep.
    				selectedSprite.setFlipped(true, true);

    				IEntityModifier.IEntityModifierListener animateListener1 = new IEntityModifier.IEntityModifierListener()
    				{
    					@Override
    					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    					{
    						selectedSprite.animate( new AnimationData(new long[] {60, 60, 60, 60, 60, 1000}, new int[] {5, 4, 3, 2, 1, 0}, 0));
    					}

    					@Override
    					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    					{
    		    			battleActivity.runOnUpdateThread(new Runnable()
    		    			{
    		    				public void run()
    		    				{
    		    					((BattleTile)((SparseArray<BattleTile>)LoadedSave.getBattle().getBattleTiles().get(ypos.intValue())).get(xpos.intValue())).getTileSprite().detachChild(selectedSprite);
    		    				}
    		    			});		        		        	
    					}
    				};

    				// The X move goes from the current X to the same X, so it only acts as a 0.36
    				// s timer for the second half: five 60 ms frames take 300 ms, and frame 0
    				// shows about 60 ms before the detach, not its full 1000 ms.
    				selectedSprite.registerEntityModifier(new MoveXModifier(0.36f, selectedSprite.getX(), selectedSprite.getX(), animateListener1));
    			}
    		};

    		// Same trick for the first half: six frames of 60 ms each are 6 × 60 = 360 ms, which
    		// matches the 0.36 s modifier, so the flip happens right after the last frame.
    		selectedSprite.registerEntityModifier(new MoveXModifier(0.36f, selectedSprite.getX(), selectedSprite.getX(), animateListener0));
    	}
    }

}

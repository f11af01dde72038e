/*
 * Shows a song menu that cannot be cancelled. When an option is tapped, it closes the menu, plays
 * the select sound and starts the music string picked by the tapped index. It then always calls
 * nextSpeech for the current NPC, so the conversation goes on whichever option is chosen.
 */
package com.galvilor.map;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

class PlaySongDialog implements Runnable {

	@Override
	public void run() {
		AlertDialog.Builder b = new AlertDialog.Builder(NpcCustomActions.activity);
		b.setTitle("Play a song?");
		b.setCancelable(false);
		// There are 34 labels, indexed 0 to 33. Each branch below matches on position in this
		// array, so inserting or reordering labels shifts which string every entry plays.
		String[] types = { "Theme Of Guy Quest",
				"In The Beginning",
				"The Highest High School Around",
				"Perdew's Theme",
				"Despair",
				"Random Battle!",
				"Victory",
				"An Epic Quest",
				"Close To Home",
				"Return To Quest",
				"Enemies",
				"Big Battle!",
				"Trackieanigans",
				"Trackie Fight!",
				"It's a Secret Passage",
				"The Ice Lands",
				"Escape From The Ice Queen's Palace",
				"Prance Prance Revolution",
				"Evil Transformed",
				"Run Away",
				"A Quest Of Great Proportions",
				"Techno City",
				"Sea Faring Adventure",
				"Of Ninjas And Pirates",
				"In The Desert",
				"Ancient Shrine",
				"The Final Dungeon",
				"King of the Nine Circles",
				"Shattered Crystals!",
				"A Fight Of Titanic Proportions!",
				"Game Over",
				"A Crystal!",
				"Credits",
				"Back"};
		b.setItems(types, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			SoundFxPlayer.select();
			// Indices 0 to 8 play the string for index plus two. For example, index 0 plays "02"
			// and index 8 plays "10".
			if(0 == which) {
			MusicPlayer.playMusic("02");
			NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (1 == which) {
				MusicPlayer.playMusic("03");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (2 == which) {
				MusicPlayer.playMusic("04");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (3 == which) {
				MusicPlayer.playMusic("05");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (4 == which) {
				MusicPlayer.playMusic("06");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (5 == which) {
				MusicPlayer.playMusic("07");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (6 == which) {
				MusicPlayer.playMusic("08");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (7 == which) {
				MusicPlayer.playMusic("09");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (8 == which) {
				MusicPlayer.playMusic("10");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (9 == which) {
				// "Return To Quest" (index 9) plays "41", out of sequence with its neighbours.
				// This is why the next range is offset by only one.
				MusicPlayer.playMusic("41");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (10 == which) {
				// Indices 10 to 27 play the string for index plus one. For example, index 10 plays
				// "11" and index 27 plays "28".
				MusicPlayer.playMusic("11");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (11 == which) {
				MusicPlayer.playMusic("12");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (12 == which) {
				MusicPlayer.playMusic("13");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (13 == which) {
				MusicPlayer.playMusic("14");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (14 == which) {
				MusicPlayer.playMusic("15");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (15 == which) {
				MusicPlayer.playMusic("16");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (16 == which) {
				MusicPlayer.playMusic("17");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (17 == which) {
				MusicPlayer.playMusic("18");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (18 == which) {
				MusicPlayer.playMusic("19");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (19 == which) {
				MusicPlayer.playMusic("20");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (20 == which) {
				MusicPlayer.playMusic("21");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (21 == which) {
				MusicPlayer.playMusic("22");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (22 == which) {
				MusicPlayer.playMusic("23");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (23 == which) {
				MusicPlayer.playMusic("24");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (24 == which) {
				MusicPlayer.playMusic("25");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (25 == which) {
				MusicPlayer.playMusic("26");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (26 == which) {
				MusicPlayer.playMusic("27");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (27 == which) {
				MusicPlayer.playMusic("28");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (28 == which) {
				// "Shattered Crystals!" (28) and "A Fight Of Titanic Proportions!" (29) both play
				// "07", the same string as "Random Battle!" (5).
				MusicPlayer.playMusic("07");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (29 == which) {
				MusicPlayer.playMusic("07");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (30 == which) {
				// Indices 30 to 32 play the string for index minus one. For example, "Game Over"
				// (30) plays "29" and "Credits" (32) plays "31".
				MusicPlayer.playMusic("29");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (31 == which) {
				MusicPlayer.playMusic("30");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else if (32 == which) {
				MusicPlayer.playMusic("31");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
			else {
				// Reached by "Back" (33) or any index outside 0 to 32. It plays "16", the same as
				// "The Ice Lands" (15), then continues the speech.
				MusicPlayer.playMusic("16");
				NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
			}
		}
		});
		b.show();
	}

}

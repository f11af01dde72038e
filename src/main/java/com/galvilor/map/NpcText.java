/*
 * Holds one line of NPC dialogue as a raw speaker and text pair. The text is word-wrapped into a
 * speech bubble each time it is read.
 */
package com.galvilor.map;

public class NpcText {
	private String speaker;
	private String text;
	
	public NpcText() {
	}
	
	public NpcText(String speaker, String text) {
		this.speaker = speaker;
		this.text = text;
	}

	/**
	 * Wraps words into lines by flushing the line whenever its length plus the next word reaches
	 * 23, or whenever the word is a "#nl#" break. For example, "a#nl#b" becomes "a \n b", which
	 * splits into "a", "\n" and "b", and the result is "a\nb".
	 */
	public static String formatTextForSpeechBubble(String unformattedText) {
		String[] t = unformattedText.replaceAll("#nl#", " \n ").split(" ");
		StringBuilder finalString = new StringBuilder();
		StringBuilder tempString = new StringBuilder();
		for (String str : t) {
			if(tempString.length() + str.length() >= 23 || str.equals("\n")) {
				finalString.append(tempString.toString().trim() + "\n");
				tempString = new StringBuilder();
			}
			tempString.append(str.trim() + " ");
		}
		finalString.append(tempString.toString().trim());
		// Markers are replaced only after wrapping. Because "#" does not split words, "x#y" wraps
		// as one word but shows as "x y". "@" becomes ">" and "`" becomes "<".
		return finalString.toString().replaceAll("#", " ").replaceAll("@", ">").replaceAll("`", "<");
	}
	
	public String getSpeaker() {
		return this.speaker;
	}
	
	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}
	
	public String getText() {
		// The stored text stays raw. Formatting is done again on every call.
		return formatTextForSpeechBubble(this.text);
	}
	
	public void setText(String text) {
		this.text = text;
	}
}

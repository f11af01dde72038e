// Stand-in for AndEngine GLES2 (org.andengine): something that changes an item over a duration.
package org.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances the modifier on its item; the first call sets the start value. */
	public void onUpdate(float pSecondsElapsed, T pItem);

	public boolean isFinished();

	public interface IModifierListener<T> {
		public void onModifierStarted(IModifier<T> pModifier, T pItem);

		public void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}

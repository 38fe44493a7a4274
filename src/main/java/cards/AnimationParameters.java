/*
 * Target state of one queued card animation, with its start delay, completion listener and table.
 */
package cards;

public class AnimationParameters {
	public int x, y, delay = -1, angle;
	public boolean opened;
	public OnActionListener listener = null;
	public CardsTable table = null;
}

package Info;

import Attr.AttrBase;

import Exception.Exceptions;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Base class for status information.
 It's possible to mark status infos as historicized (means value is logged in database). */
public abstract class InfoBase {
	public static String VERSION = "0.07.07";
	///Minimum time delta to historicize info to db
	static final int DELTA_SAVE = 3600000; //1h (msec)
	///Flag set, if value of info changed
	/** Flag changed says if value was changed so all clients need to get refreshed */
	protected boolean changed = false;
	///IsManagedExternally says if this info is managed by some external process
	/** Default for this is false
	 *  Normally the value is set by the user or no automatic action exists to overwrite it
	 *  If this is set true then it can be assumed some automatic action takes care for infos value. One can ignore infos with this attribute set if they don't seem to represent a user set value.
	 *  If non user info doesn't have this flag its value should be updated automatically. This can be used for testing purposes if info might not represent a correct in-sync value.
	*/
	protected boolean managedExternally = false;
	///Absolut time point of last historicize to db
	protected long liv = 0L;
	///Absolut time point of last information set
	protected long lwv = 0L;
	///Log name for Logging
	protected static String logName = "info";

	/** Sets the value of the info as a text.
	 * Value can be null, empty or valid.
	 * @param strValue Value as a text (aka string)
	 * @param attr Attribute information for the info
	 * @throws ValueOutOfRangeException
	 * @throws NormalizationException */
	public abstract void SetValue(String strValue, AttrBase attr) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException;

	/** Returns a text for value representation for a given representation type.
	 * @param rep Representation type
	 * @return Text with value in specific representation format.
	 */
	public abstract String ToString (byte rep);

	/**
	 * True until ResetChanged runs, meaning clients have not yet been sent the new value.
	 */
	public boolean IsChanged() { return changed; }
	///Set IsManagedExternally to value
	public void SetManagedExternally(boolean isManagedExternally) { managedExternally = isManagedExternally; }
	///Return IsManagedExternally
	public boolean IsManagedExternally() { return managedExternally; }
	/**
	 * By default every value counts as valid. Types with a null or sentinel state override this.
	 */
	public boolean IsValid() { return true; }
	///Reset marked changed flag
	public void ResetChanged() { changed = false; lwv = System.nanoTime() / 1000000; }
	///GetLWV Get last absolut write timestamp (milliseconds)
	public long GetLWV() { return lwv; }
	///SetLWV Set last absolut write timestamp
	public void SetLWV(long now) { lwv = now; }
	/**
	 * Scalar infos report 0. Array types override this with their element count.
	 */
	public int Size() { return 0; }
	///Save momentary timestamp to liv; Helper to tell value was historized to db
	public void Historicized(long now) { liv = now; }
	/**
	 * True once more than 300000 ms (5 min) have passed since lwv. For example, with lwv=1000 this
	 * first returns true at now=301001.
	 */
	public boolean NeedRefresh(long now) {
		if (now > lwv + 300000L) { return true; } //5 min.
		return false;
	}
	/**
	 * Default is an empty ValueRep. Subclasses override it with their own value and text.
	 */
	public ValueRep GetValueRep(int idx, byte rep) { return new ValueRep(); }
	public void ForceChanged() { changed = true; }

	/** Set the text for all logging services
	 * All logging should use the same text so it should be settable from outside.
	 * @param newLogName Name text to be used for logging.
	 */
	public static void SetLogName (String newLogName) { logName = newLogName; }
	/** Sets the actual log level.
	 * All logging uses the same level that can be set from outside.
	 * @param logLevel Level for logging.
	 * @see Level
	 */
	public static void SetLogLevel (Level logLevel) { Logger.getLogger (logName).setLevel (logLevel); }
}
